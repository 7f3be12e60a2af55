/*
 * The app's jobs that start from the main screen, each run from MainActivity as the launcher starts it.
 */
package com.calvetec.analysis

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.robolectric.RuntimeEnvironment
import com.calvetec.analysis.manager.AppLifecycleTracker
import com.calvetec.analysis.manager.FloatingWindowManager
import com.calvetec.analysis.receiver.BatteryUnplugReceiver
import com.calvetec.analysis.service.BatteryMonitorService
import com.calvetec.analysis.service.BatteryServiceController
import com.calvetec.analysis.stubs.ShizukuServerStub
import com.calvetec.analysis.ui.MainPagerAdapter
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Kept so tearDown can close the activity a test launched; stays null when a test never calls
     * launch.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun battery() {
        // Every test starts unplugged at 60 % unless it resets the battery before launching.
        setBattery(plugged = false)
    }

    @After
    fun tearDown() {
        // Some tests destroy the activity themselves, so it is only taken down while still alive.
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // The floating window, ShizukuServerStub and the unplug callback live in static state, so
        // they are reset here to keep them out of the next test.
        FloatingWindowManager.hideFloatingWindow(app)
        ShizukuServerStub.uninstall()
        BatteryUnplugReceiver.unplugCallback = null
        // Runs whatever the resets posted to the main looper.
        idle()
    }

    /**
     * Runs every task already queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun setBattery(plugged: Boolean) {
        // Plugged means AC, charging and +1_000_000 µA; unplugged means no plug, discharging and
        // −500_000 µA, so the sign of the current follows the charger too.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 60).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, if (plugged) BatteryManager.BATTERY_PLUGGED_AC else 0)
                .putExtra(
                    BatteryManager.EXTRA_STATUS,
                    if (plugged) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING
                )
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
        )
        val bm = app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, if (plugged) 1_000_000 else -500_000)
    }

    private fun statsOn() {
        // commit writes synchronously, so the setting is stored before the next read; this flag
        // decides whether the Power page exists.
        app.getSharedPreferences("battery_service_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("pref_charge_discharge_stats_enabled", true).commit()
    }

    /**
     * Starts MainActivity from the launch intent, keeps the controller for tearDown and drains the
     * looper so start-up work has run.
     */
    private fun launch(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller!!.get()
    }

    /**
     * Stable ids of the pager's pages in order; in these tests 0 is Power, while 1 and 2 exist in
     * both states.
     */
    private fun pageIds(a: MainActivity) = (a.binding.mainViewPager.adapter as MainPagerAdapter).itemIds.toList()

    @Test
    fun launchShowsPagesAndBarWithoutPowerWhileStatsOff() {
        val a = launch()
        // Launch leaves night mode following the system and sets no action bar.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        assertEquals(null, a.supportActionBar)
        // With statistics off only ids 1 and 2 exist and the Power item is hidden, so Detection is
        // selected.
        assertEquals(listOf(1L, 2L), pageIds(a))
        assertFalse(a.binding.bottomNavigation.menu.findItem(R.id.nav_power).isVisible)
        assertEquals(R.id.nav_detection, a.binding.bottomNavigation.selectedItemId)

        // A tap on Settings switches the pager to the settings page.
        a.binding.bottomNavigation.selectedItemId = R.id.nav_settings
        // Settings is index 1 while only two pages exist.
        assertEquals(1, a.binding.mainViewPager.currentItem)

        // Statistics turned on live: the Power page comes in front, Settings stays selected.
        statsOn()
        // refreshPowerTab re-reads the setting; adding Power in front shifts Settings from index 1
        // to 2, and the pager follows so Settings stays on screen.
        a.refreshPowerTab(true)
        assertEquals(listOf(0L, 1L, 2L), pageIds(a))
        assertTrue(a.binding.bottomNavigation.menu.findItem(R.id.nav_power).isVisible)
        assertEquals(2, a.binding.mainViewPager.currentItem)
    }

    @Test
    fun insetsPadPagerAndBarAndBarSlidesAway() {
        val a = launch()
        var relayed = -1
        // The listener receives the bottom inset the activity relays, 48 here.
        a.addInsetsListener { relayed = it }
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 80, 0, 0))
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48))
            .build()
        // Dispatching to the root applies the status-bar top of 80 to the pager and the
        // navigation-bar bottom of 48 to the bar's container.
        ViewCompat.dispatchApplyWindowInsets(a.binding.root, insets)
        assertEquals(80, a.binding.mainViewPager.paddingTop)
        assertEquals(48, a.binding.layoutBottomNavContainer.paddingBottom)
        assertEquals(48, relayed)

        // Hiding animates the bar downward; idleFor advances the looper clock 500 ms so the
        // animation runs, giving a positive translationY, and showing it brings it back to 0.
        a.setBottomNavVisible(false)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertTrue(a.binding.layoutBottomNavContainer.translationY > 0f)
        a.setBottomNavVisible(true)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertEquals(0f, a.binding.layoutBottomNavContainer.translationY)
    }

    @Test
    fun powerTabShowsChargingWhilePluggedIn() {
        // Both are set before launch, statistics on and charger in, so start-up selects the Power
        // page under the charging label.
        statsOn()
        setBattery(plugged = true)
        val a = launch()
        val item = a.binding.bottomNavigation.menu.findItem(R.id.nav_power)
        assertEquals(R.id.nav_power, a.binding.bottomNavigation.selectedItemId)
        assertEquals(a.getString(R.string.nav_charging), item.title.toString())
    }

    @Test
    fun startAppliesLanguageMigratesAfterUpgradeAndTracksForeground() {
        // language_mode 2 is expected to give an English locale at launch.
        app.getSharedPreferences("battery_app_settings", Context.MODE_PRIVATE).edit().putInt("language_mode", 2).commit()
        // A leftover update.apk in the cache must be gone after launch.
        val leftover = File(app.cacheDir, "update.apk").apply { writeText("x") }
        val a = launch()
        assertEquals(Locale.ENGLISH.language, a.resources.configuration.locales[0].language)
        assertFalse(leftover.exists())
        assertTrue(AppLifecycleTracker.isInForeground)
        // Pausing and stopping is enough for the tracker to report the app as not in the
        // foreground.
        controller!!.pause().stop()
        assertFalse(AppLifecycleTracker.isInForeground)
    }

    @Test
    fun shizukuStatusFollowsServerPermissionAndBinder() {
        val a = launch()
        // With no server the status reads "not running".
        assertEquals(a.getString(R.string.shizuku_status_not_running), a.viewModel.shizukuStatus.value)

        // A server that has not granted yet but will grant on request moves the status to
        // unauthorized once its state reaches the activity.
        val server = ShizukuServerStub.install(app.packageName, granted = false, grantOnRequest = true)
        idle()
        assertEquals(a.getString(R.string.shizuku_status_unauthorized), a.viewModel.shizukuStatus.value)

        // shizukuRequestCode is the activity's own code, so its result listener handles the
        // answer: a success toast, authorized status and the granted flag.
        rikka.shizuku.Shizuku.requestPermission(a.shizukuRequestCode)
        idle()
        assertEquals(a.getString(R.string.toast_shizuku_success), ShadowToast.getTextOfLatestToast())
        assertEquals(a.getString(R.string.shizuku_status_authorized), a.viewModel.shizukuStatus.value)
        assertTrue(a.viewModel.isShizukuGranted.value)

        // When the server dies the status falls back to "not running".
        server.die()
        idle()
        assertEquals(a.getString(R.string.shizuku_status_not_running), a.viewModel.shizukuStatus.value)
    }

    @Test
    fun shizukuRefusalShowsDeniedToast() {
        val a = launch()
        // grantOnRequest = false makes the request come back refused: denied toast, status still
        // unauthorized.
        ShizukuServerStub.install(app.packageName, granted = false, grantOnRequest = false)
        idle()
        rikka.shizuku.Shizuku.requestPermission(a.shizukuRequestCode)
        idle()
        assertEquals(a.getString(R.string.toast_shizuku_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(a.getString(R.string.shizuku_status_unauthorized), a.viewModel.shizukuStatus.value)
    }

    @Test
    fun plugBroadcastsRunTheUnplugCallbackWhileTheActivityLives() {
        launch()
        var calls = 0
        // The receiver calls this static callback; tearDown clears it.
        BatteryUnplugReceiver.unplugCallback = { calls++ }
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        idle()
        assertEquals(1, calls)
        // After destroy, the connect broadcast must not reach the callback, so the count stays at
        // 1.
        controller!!.pause().stop().destroy()
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle()
        assertEquals(1, calls)
    }

    @Test
    fun monitorServiceStartsAfterNotificationPermissionAndRunsInForeground() {
        val a = launch()
        // API 33+: the notification permission is asked for first, nothing is started yet.
        val request = shadowOf(a).lastRequestedPermission
        // Start-up asks only for POST_NOTIFICATIONS and starts no service until the answer
        // arrives.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        assertEquals(null, shadowOf(app).peekNextStartedService())

        // The grant is recorded in the shadow first, then the result is delivered, which starts
        // BatteryMonitorService.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val started = shadowOf(app).nextStartedService
        assertEquals(BatteryMonitorService::class.java.name, started.component!!.className)

        // Creating the service from the started intent must put it in the foreground under
        // NOTIFICATION_ID, set isRunning and schedule an alarm.
        val service = Robolectric.buildService(BatteryMonitorService::class.java, started).create().get()
        assertEquals(BatteryMonitorService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
        assertTrue(BatteryMonitorService.isRunning)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertNotNull(alarms.nextScheduledAlarm)

        // Screen off saves the checkpoint; screen on clears it.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        val prefs = app.getSharedPreferences("battery_service_prefs", Context.MODE_PRIVATE)
        assertTrue(prefs.contains("pref_last_screen_off_realtime"))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle()
        assertFalse(prefs.contains("pref_last_screen_off_realtime"))

        // The update-display action, with start id 2, must leave a notification posted under
        // NOTIFICATION_ID.
        service.onStartCommand(
            Intent(app, BatteryMonitorService::class.java).setAction(BatteryMonitorService.ACTION_UPDATE_NOTIFICATION_DISPLAY), 0, 2
        )
        assertNotNull(shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).getNotification(BatteryMonitorService.NOTIFICATION_ID))
        // onDestroy clears isRunning.
        service.onDestroy()
        assertFalse(BatteryMonitorService.isRunning)
    }

    @Test
    fun monitorServiceStopsWhenNothingNeedsIt() {
        // Monitoring is disabled and the permission granted up front, so launch neither prompts
        // nor starts the service and stops it instead.
        BatteryServiceController.setBatteryServiceEnabled(app, false)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        launch()
        assertEquals(null, shadowOf(app).peekNextStartedService())
        assertEquals(BatteryMonitorService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun heartbeatAndBootRestartTheMonitorOnlyWhileItShouldRun() {
        // Called directly, with nothing disabling monitoring: the heartbeat starts the monitor and
        // schedules the next alarm.
        com.calvetec.analysis.receiver.HeartbeatAlarmReceiver().onReceive(
            app, Intent(com.calvetec.analysis.receiver.HeartbeatAlarmReceiver.ACTION_HEARTBEAT_ALARM)
        )
        assertEquals(BatteryMonitorService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertNotNull(shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)

        // Boot completion starts the monitor the same way while it should run.
        com.calvetec.analysis.receiver.BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(BatteryMonitorService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // After stopBatteryService, boot completion must start nothing.
        BatteryServiceController.stopBatteryService(app)
        com.calvetec.analysis.receiver.BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(null, shadowOf(app).peekNextStartedService())
    }

    @Test
    fun floatingWindowShownOnResumeWhenEnabledAndPermitted() {
        // Both conditions are set before launch, the stored enable flag and overlay permission;
        // the window must appear on resume and add a view to the WindowManager.
        app.getSharedPreferences("floating_window_prefs", Context.MODE_PRIVATE).edit().putBoolean("floating_enabled", true).commit()
        ShadowSettings.setCanDrawOverlays(true)
        launch()
        assertTrue(FloatingWindowManager.isShowing)
        val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Shadow.extract yields the ShadowWindowManagerImpl, whose views list holds the added
        // windows.
        assertTrue(org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(wm).views.isNotEmpty())
    }

    @Test
    fun resumeReconcilesTheChargingStateAndRelabelsThePowerTab() {
        val a = launch()
        // Unplugged at launch, so the stats manager is not charging.
        assertFalse(com.calvetec.analysis.manager.ChargingStatsManager.getInstance(a).isCharging())

        // Statistics on and the charger in while the app was away: onResume reconciles and relabels.
        statsOn()
        setBattery(plugged = true)
        // A full leave-and-return cycle ends in onResume, which must notice the charger and
        // relabel the Power tab.
        controller!!.pause().stop().restart().start().resume()
        assertTrue(com.calvetec.analysis.manager.ChargingStatsManager.getInstance(a).isCharging())
        val item = a.binding.bottomNavigation.menu.findItem(R.id.nav_power)
        assertEquals(a.getString(R.string.nav_charging), item.title.toString())
    }
}
