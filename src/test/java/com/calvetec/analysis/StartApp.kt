/*
 * The start command (see README): runs the app in Robolectric the way a phone would and writes a
 * screenshot of each main page to target/screenshots/. Not part of the normal test run (surefire
 * excludes it); run it with
 *   mvn -B -o test -Dtest=StartApp [-Dshizuku=on|refused|off] [-Dstats=on|off]
 * shizuku: on = the Shizuku stand-in (stubs/) is running and has granted the app, refused = it runs
 * but refuses, off = no Shizuku server. stats: charge/discharge statistics (the Power page).
 */
package com.calvetec.analysis

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.BatteryManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.calvetec.analysis.service.BatteryMonitorService
import com.calvetec.analysis.stubs.ShizukuServerStub
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        setPlausibleBattery(app)
        app.getSharedPreferences("battery_service_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("pref_charge_discharge_stats_enabled", System.getProperty("stats", "on") == "on")
            .commit()
        when (System.getProperty("shizuku", "on")) {
            "on" -> ShizukuServerStub.install(app.packageName, granted = true)
            "refused" -> ShizukuServerStub.install(app.packageName, granted = false, grantOnRequest = false)
            else -> ShizukuServerStub.uninstall()
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)

        // As the launcher does: the package's MAIN/LAUNCHER activity in a new task.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val activity = controller.get()

        // The service the app asked for is created, as the system would.
        var service: org.robolectric.android.controller.ServiceController<BatteryMonitorService>? = null
        while (true) {
            val started = shadowOf(app).nextStartedService ?: break
            if (started.component?.className == BatteryMonitorService::class.java.name) {
                service = Robolectric.buildService(BatteryMonitorService::class.java, started).create()
                    .startCommand(0, 1)
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        println("StartApp: monitor service " + if (service != null) "running" else "not requested")
        println("StartApp: Shizuku status '" + activity.viewModel.shizukuStatus.value + "'")

        val out = File(System.getProperty("user.dir"), "target/screenshots").apply { mkdirs() }
        out.listFiles()?.forEach { it.delete() }
        val pages = listOf(R.id.nav_power to "power", R.id.nav_detection to "detection", R.id.nav_settings to "settings")
        for ((id, name) in pages) {
            val item = activity.binding.bottomNavigation.menu.findItem(id)
            if (item == null || !item.isVisible) continue
            activity.binding.bottomNavigation.selectedItemId = id
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(out, "$name.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("StartApp: wrote " + file)
        }
        controller.pause().stop().destroy()
        service?.destroy()
        ShizukuServerStub.uninstall()
    }

    /**
     * 76 %, discharging at 450 mA, 3.87 V, 31.2 °C, 3800 mAh left on the charge counter; with
     * -Dcharger=on, charging from an AC charger at 1.8 A instead.
     */
    private fun setPlausibleBattery(app: Application) {
        val charging = System.getProperty("charger", "off") == "on"
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, if (charging) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, if (charging) BatteryManager.BATTERY_PLUGGED_AC else 0)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3870)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
        )
        val bm = app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76)
        shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, if (charging) 1_800_000 else -450_000)
        shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 3_800_000)
        shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE, -430_000)
    }
}
