/*
 * Hosts the app's main screen: a ViewPager2 that changes pages only through the bottom navigation
 * bar, with the power page and its menu entry present only while charge/discharge statistics are
 * enabled. onCreate wires insets, theme, a power-plug receiver and three Shizuku listeners, and
 * onDestroy removes them. onResume and onPause toggle the monitor service's visibility flag, and
 * onStop and onTrimMemory shed caches. Bottom-inset values flow from MainActivityCallbacks into
 * bottomInset and on to registered listeners. Shizuku state is recomputed by refreshShizukuStatus
 * from several entry points and pushed into the shared view model.
 */
package com.calvetec.analysis

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.usage.chart.AppIconCache
import com.calvetec.analysis.databinding.ActivityMainBinding
import com.calvetec.analysis.manager.AppLifecycleTracker
import com.calvetec.analysis.manager.AppUpgradeManager
import com.calvetec.analysis.manager.ChargingStatsManager
import com.calvetec.analysis.manager.FloatingWindowManager
import com.calvetec.analysis.manager.LanguageManager
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.manager.ShizukuManager
import com.calvetec.analysis.receiver.BatteryUnplugReceiver
import com.calvetec.analysis.service.BatteryMonitorService
import com.calvetec.analysis.service.BatteryServiceController
import com.calvetec.analysis.ui.MainPagerAdapter
import com.calvetec.analysis.util.ResourceCache
import com.calvetec.analysis.viewmodel.BatteryViewModel
import rikka.shizuku.Shizuku

class MainActivity : AppCompatActivity() {

  lateinit var binding: ActivityMainBinding
  /**
   * Assigned in onCreate before its first read of theme_mode, so any earlier use throws.
   */
  private lateinit var prefs: SharedPreferences
  val viewModel: BatteryViewModel by viewModels()
  /**
   * ShizukuPermissionListener ignores results whose request code differs from this value.
   */
  val shizukuRequestCode = 1001

  private val unplugReceiver = BatteryUnplugReceiver()

  /**
   * Starts null so the first updatePowerMenuItem call always sets the title and icon.
   */
  private var lastChargingState: Boolean? = null

  /** Bottom inset */
  var bottomInset = 0
  /**
   * Each entry receives the bottom inset in pixels whenever MainActivityCallbacks gets new insets.
   */
  val insetsListeners: MutableList<(Int) -> Unit> = mutableListOf()

  private val shizukuPermissionListener = ShizukuPermissionListener(this)
  private val shizukuBinderListener = ShizukuBinderListener(this)
  private val shizukuDeadListener = ShizukuBinderDeadListener(this)

  /**
   * Registered in a field initializer so it exists before the activity starts, as the Activity
   * Result API requires. The callback starts the service only if the permission was granted and
   * the service is still enabled at that moment.
   */
  private val permissionLauncher =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { ok: Boolean ->
      if (ok && BatteryServiceController.isBatteryServiceEnabled(this)) {
        BatteryServiceController.startBatteryService(this)
      }
    }

  private var navVisible = true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    LanguageManager.initLanguage(this)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      WindowCompat.setDecorFitsSystemWindows(window, false)
    } else {
      WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    configureSystemBars()

    binding = ActivityMainBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // MainActivityCallbacks derives padding for the pager and the bottom bar container from these
    // insets.
    ViewCompat.setOnApplyWindowInsetsListener(binding.root, MainActivityCallbacks(this))

    // Bottom nav: we handle insets ourselves.
    ViewCompat.setOnApplyWindowInsetsListener(binding.bottomNavigation) { _, insets -> insets }
    // The container is padded by the bottom inset in MainActivityCallbacks, so padding here as
    // well would double the gap.
    binding.bottomNavigation.setPadding(0, 0, 0, 0)

    prefs = getSharedPreferences("battery_app_settings", Context.MODE_PRIVATE)
    AppLifecycleTracker.init(application)

    // 升级/覆盖安装后执行数据迁移
    AppUpgradeManager.getInstance(this)
      .checkAndPerformMigration()

    // Falls back to following the system when no theme_mode was saved, and must run after prefs is
    // assigned.
    AppCompatDelegate.setDefaultNightMode(
      prefs.getInt(
        "theme_mode",
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
      )
    )

    // Setup ViewPager2
    val showPower =
      BatteryServiceController.isChargeDischargeStatsEnabled(this)
    val adapter = MainPagerAdapter(this, showPower)
    binding.mainViewPager.adapter = adapter
    // Swiping is disabled; pages change only through the bottom navigation.
    binding.mainViewPager.isUserInputEnabled = false
    binding.mainViewPager.offscreenPageLimit = 1

    // Setup menu visibility based on stats toggle
    binding.bottomNavigation.menu.findItem(R.id.nav_power)?.isVisible = showPower

    // Setup Listeners
    binding.bottomNavigation.setOnItemSelectedListener(MainActivityCallbacks(this))

    // Initial Selection
    binding.bottomNavigation.selectedItemId = if (showPower) R.id.nav_power else R.id.nav_detection

    // Initial Charging Icon Check
    if (showPower) {
      // Sets the charging title and icon on the power tab from the start.
      updatePowerMenuItem(ChargingStatsManager.getInstance(this).isCharging())
    }

    Shizuku.addRequestPermissionResultListener(shizukuPermissionListener)
    // The sticky variant also fires at once if a binder is already present, so a running Shizuku
    // is picked up without waiting.
    Shizuku.addBinderReceivedListenerSticky(shizukuBinderListener)
    Shizuku.addBinderDeadListener(shizukuDeadListener)

    // 注册广播接收器以接收电源插拔事件
    val filter =
      IntentFilter().apply {
        addAction(Intent.ACTION_POWER_DISCONNECTED)
        addAction(Intent.ACTION_POWER_CONNECTED)
      }
    registerReceiver(unplugReceiver, filter)

    refreshShizukuStatus()
    viewModel.refreshNormalApi(this)

    if (
      BatteryServiceController.isChargeDischargeStatsEnabled(this)
    ) {
      // Runs only with statistics on, and runs again on every onResume.
      ChargingStatsManager.getInstance(this)
        .checkAndReconcileChargingState()
      PowerUsageManager.getInstance(this)
        .checkAndReconcileDischargeState()
    }

    ensureMonitorService()
  }

  // Starts or stops the monitor service; on Android 13+ asks for the notification permission first.
  fun ensureMonitorService() {
    if (!BatteryServiceController.shouldKeepServiceRunning(this)) {
      BatteryServiceController.stopBatteryService(this)
      return
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
              this,
              Manifest.permission.POST_NOTIFICATIONS,
            ) !=
              PackageManager.PERMISSION_GRANTED
    ) {
      permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    } else {
      BatteryServiceController.startBatteryService(this)
    }
  }

  /**
   * Maps a menu item to a Long page id, then to that id's position in the adapter's itemIds, so
   * the index follows whichever pages the adapter holds now. Unknown menu ids, or ids the adapter
   * lacks, give -1.
   */
  fun getPageIndexForMenuId(itemId: Int): Int =
    when (itemId) {
      R.id.nav_power -> 0L
      R.id.nav_detection -> 1L
      R.id.nav_settings -> 2L
      else -> -1L
    }.let { id ->
      if (id == -1L) -1 else {
        (binding.mainViewPager.adapter as? MainPagerAdapter)?.itemIds?.indexOf(id) ?: -1
      }
    }

  /**
   * The selected menu id is read before the adapter changes so the same page can be reselected at
   * its new index. If that page is gone, for example the power page was just removed,
   * nav_detection is selected instead.
   */
  fun refreshPowerTab(showPower: Boolean) {
    val adapter = binding.mainViewPager.adapter as? MainPagerAdapter ?: return
    val currentMenuId = binding.bottomNavigation.selectedItemId

    val hadPower = adapter.itemCount > 2
    adapter.populateItems(showPower)
    // Only the Power page comes or goes; a full data-set change would rebind the visible page in place.
    if (showPower && !hadPower) adapter.notifyItemInserted(0) else if (!showPower && hadPower) adapter.notifyItemRemoved(0)

    binding.bottomNavigation.menu.findItem(R.id.nav_power)?.isVisible = showPower

    if (showPower) {
      updatePowerMenuItem(ChargingStatsManager.getInstance(this).isCharging())
      // Statistics are ON: always-on monitoring should be active.
      ensureMonitorService()
    } else {
      // Statistics are OFF: stop monitoring.
      BatteryServiceController.stopBatteryService(this)
    }

    // Restore selection if possible, else use default
    val index = getPageIndexForMenuId(currentMenuId)
    if (index >= 0) {
      binding.mainViewPager.setCurrentItem(index, false)
    } else {
      binding.bottomNavigation.selectedItemId = R.id.nav_detection
    }
  }

  /**
   * Invokes the new listener at once when a bottom inset above zero is already known, so late
   * listeners still get a value. An equal listener is never added twice.
   */
  fun addInsetsListener(listener: (Int) -> Unit) {
    if (!insetsListeners.contains(listener)) {
      insetsListeners.add(listener)
    }
    if (bottomInset > 0) {
      listener.invoke(bottomInset)
    }
  }

  /**
   * Releases the decor view's hardware resources through reflection.
   * Called when the Activity stops or memory is trimmed with the UI hidden.
   */
  private fun clearHardwareLayers() {
    try {
      val decor = window?.peekDecorView() ?: return
      // Walks up from the decor view's runtime class toward Object and calls the first declared
      // destroyHardwareResources found. NoSuchMethodException moves to the superclass, and any
      // other failure ends the attempt silently.
      var clazz: Class<*>? = decor.javaClass
      while (clazz != null && clazz != Any::class.java) {
        try {
          val m = clazz.getDeclaredMethod("destroyHardwareResources")
          m.isAccessible = true
          m.invoke(decor)
          break
        } catch (_: NoSuchMethodException) {
          clazz = clazz.superclass
        }
      }
    } catch (_: Throwable) {
      // No-op
    }
  }

  /**
   * Slides the bottom bar container down out of view or back to rest. A call with the current
   * state returns early, so an animation in flight is not restarted.
   */
  fun setBottomNavVisible(visible: Boolean) {
    if (navVisible == visible) return
    navVisible = visible

    // Uses the measured height. Before layout the height is 0, so it estimates 60dp plus 150 px,
    // e.g. 165 + 150 = 315 px at density 2.75.
    val lp =
      binding.layoutBottomNavContainer.height.takeIf { it > 0 }?.toFloat()
        ?: (60f * resources.displayMetrics.density + 150f)

    val target = if (visible) 0f else lp

    // Cancels the running animation first, so a quick show/hide ends at the latest target.
    binding.layoutBottomNavContainer.animate()
      .cancel()

    binding.layoutBottomNavContainer.animate()
      .translationY(target)
      .setDuration(220)
      .setInterpolator(FastOutSlowInInterpolator())
      .start()
  }

  fun removeInsetsListener(listener: (Int) -> Unit) {
    insetsListeners.remove(listener)
  }

  private fun updatePowerMenuItem(isCharging: Boolean) {
    // Skips menu work when the charging state hasn't changed since the last call.
    if (lastChargingState == isCharging) return
    lastChargingState = isCharging

    val item = binding.bottomNavigation.menu.findItem(R.id.nav_power) ?: return
    if (isCharging) {
      item.title = getString(R.string.nav_charging)
      item.setIcon(R.drawable.ic_bolt)
    } else {
      item.title = getString(R.string.nav_power)
      item.setIcon(R.drawable.ic_nav_power)
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    configureSystemBars()
  }

  /**
   * Undoes onCreate's registrations. Failures while unregistering the receiver or releasing the
   * cache are ignored.
   */
  override fun onDestroy() {
    super.onDestroy()
    try {
      unregisterReceiver(unplugReceiver)
    } catch (_: Exception) {
      // No-op
    }

    Shizuku.removeRequestPermissionResultListener(shizukuPermissionListener)
    Shizuku.removeBinderReceivedListener(shizukuBinderListener)
    Shizuku.removeBinderDeadListener(shizukuDeadListener)

    // 释放缓存资源
    try {
      ResourceCache.release()
    } catch (_: Exception) {
      // No-op
    }
  }

  override fun onResume() {
    super.onResume()

    // The flag is true only between onResume and onPause.
    BatteryMonitorService.isVisible = true

    refreshShizukuStatus()

    if (
      BatteryServiceController.isChargeDischargeStatsEnabled(this)
    ) {
      ChargingStatsManager.getInstance(this)
        .checkAndReconcileChargingState()
      PowerUsageManager.getInstance(this)
        .checkAndReconcileDischargeState()
      // Reconciliation may change the charging state, so the tab label is refreshed after it.
      updatePowerMenuItem(ChargingStatsManager.getInstance(this).isCharging())
    }

    // 悬浮窗：已开启且有权限时显示
    if (FloatingWindowManager.isFloatingEnabled(this) &&
            FloatingWindowManager.canDrawOverlays(this)
    ) {
      // Shown only when the feature is enabled and overlay permission is held; nothing here hides
      // it.
      FloatingWindowManager.show(this)
    }
  }

  override fun onPause() {
    super.onPause()
    BatteryMonitorService.isVisible = false
  }

  override fun onStart() {
    super.onStart()
    refreshShizukuStatus()
  }

  override fun onStop() {
    super.onStop()
    clearHardwareLayers()
    // 保守地清理图标缓存，降低后台内存占用
    AppIconCache.trimMemory(TRIM_MEMORY_UI_HIDDEN)
    PowerUsageManager.getInstance(this).trimMemory(TRIM_MEMORY_UI_HIDDEN)

    if (
      BatteryServiceController.isChargeDischargeStatsEnabled(this)
    ) {
      // Saves the current charging session in the background while the screen is stopped.
      ChargingStatsManager.getInstance(this)
        .flushChargingSessionToPrefsAsync()
    }
  }

  @Suppress("DEPRECATION")
  override fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    AppIconCache.trimMemory(level)
    PowerUsageManager.getInstance(this).trimMemory(level)
    // Hardware resources are released only at UI-hidden or higher levels; lower levels just trim
    // the two caches.
    if (level >= TRIM_MEMORY_UI_HIDDEN) clearHardwareLayers()
  }

  /**
   * Checks in a fixed order. The user-disabled flag reports unauthorized without touching Shizuku.
   * Then a dead binder reports not running. Then the permission check picks authorized (true) or
   * unauthorized (false).
   */
  fun refreshShizukuStatus() {
    if (ShizukuManager.isUserDisabled(this)) {
      val status = getString(R.string.shizuku_status_unauthorized)
      viewModel.updateShizukuStatus(status, false)
      return
    }
    if (!Shizuku.pingBinder()) {
      val status = getString(R.string.shizuku_status_not_running)
      viewModel.updateShizukuStatus(status, false)
    } else {
      if (Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED) {
        val status = getString(R.string.shizuku_status_authorized)
        viewModel.updateShizukuStatus(status, true)
      } else {
        val status = getString(R.string.shizuku_status_unauthorized)
        viewModel.updateShizukuStatus(status, false)
      }
    }
  }

  /**
   * Makes both system bars transparent and sets their icon appearance through the insets controller. Both final
   * calls receive false in dark mode and true otherwise. It runs again on configuration changes,
   * so it follows night-mode switches.
   */
  private fun configureSystemBars() {
    // 1. 状态栏和导航栏设为透明
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT

    // 2. Android 10 (API 29) 及以上：关闭导航栏和状态栏的对比度保护
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      window.isNavigationBarContrastEnforced = false
      window.isStatusBarContrastEnforced = false
    }

    // 3. 控制图标颜色适配
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    val isDarkMode =
      (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
              Configuration.UI_MODE_NIGHT_YES
    controller.isAppearanceLightStatusBars = !isDarkMode
    controller.isAppearanceLightNavigationBars = !isDarkMode
  }
}
