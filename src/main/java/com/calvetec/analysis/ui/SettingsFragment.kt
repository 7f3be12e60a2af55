/*
 * The Settings page of MainPagerAdapter. It binds every row of fragment_settings to the current
 * stored value and registers the row and switch listeners (SettingsClickListener,
 * SettingsSwitchListener, IntervalPickerClickListener …) that change them. It also owns the
 * activity-result launchers (backup export, restore, overlay permission) and tracks the dialogs
 * and popups it shows so they close with the view.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.R
import com.calvetec.analysis.daemon.DaemonManager
import com.calvetec.analysis.databinding.DialogCustomIntervalBinding
import com.calvetec.analysis.databinding.DialogDaemonAdbGuideBinding
import com.calvetec.analysis.databinding.DialogFloatingPermissionBinding
import com.calvetec.analysis.databinding.FragmentSettingsBinding
import com.calvetec.analysis.databinding.PopupPowerModePickerBinding
import com.calvetec.analysis.manager.CurrentCalibrationManager
import com.calvetec.analysis.manager.FloatingWindowManager
import com.calvetec.analysis.manager.LanguageManager
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.model.BackupData
import com.calvetec.analysis.service.BatteryServiceController
import com.calvetec.analysis.service.FloatingBatteryService
import com.calvetec.analysis.service.KeepAliveAccessibilityService
import com.calvetec.analysis.viewmodel.BatteryViewModel
import com.google.android.material.materialswitch.MaterialSwitch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class SettingsFragment : Fragment() {
    /**
     * Non-null only from onCreateView until onDestroyView; code that can run after the view is
     * gone checks this field (`_binding ?: return`) instead of touching binding.
     */
    var _binding: FragmentSettingsBinding? = null
    /**
     * The !! makes any access while no view exists throw a NullPointerException, so only call it
     * from code that runs while the view is alive.
     */
    val binding: FragmentSettingsBinding
        get() = _binding!!

    /** The app settings file that holds theme_mode (MainActivity applies it at start). */
    lateinit var prefs: SharedPreferences

    /**
     * Scoped to the hosting activity, so the same BatteryViewModel outlives this fragment's view
     * and is shared with anything else that asks the activity for one.
     */
    val viewModel: BatteryViewModel by activityViewModels()

    /**
     * Cached floating-window state that updateFloatingToggle draws from; updateMonitorControls
     * sets it from stored flag plus overlay permission, applySwitchState from the user's choice.
     */
    var floatingEnabled = false

    /** Null until the user first expands or collapses the floating sub-settings. */
    var floatingSubSettingsExpanded: Boolean? = null

    /**
     * Filled by registerDialog and popped by the dismiss listeners; onDestroyView closes whatever
     * is left so no dialog or popup outlives the view.
     */
    val activeDialogs: MutableList<AppCompatDialog> = mutableListOf()
    val popups: MutableList<PopupWindow> = mutableListOf()

    /**
     * Each launcher routes its result to its own SettingsResultHandler, told apart by the code 0,
     * 1 or 2; registration happens in property initialisers because AndroidX requires
     * registerForActivityResult before the fragment is created.
     */
    private val exportResultHandler = SettingsResultHandler(this, 0)
    /**
     * CreateDocument is launched with a suggested file name and returns the chosen Uri, or null
     * when the user cancels.
     */
    val createDocumentLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { exportResultHandler.onActivityResult(it) }

    private val restoreResultHandler = SettingsResultHandler(this, 1)
    /**
     * OpenDocument is launched with an array of MIME types and returns the picked Uri, or null on
     * cancel.
     */
    val restoreLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { restoreResultHandler.onActivityResult(it) }

    private val overlayResultHandler = SettingsResultHandler(this, 2)
    val overlayPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { overlayResultHandler.onActivityResult(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = requireContext()
        prefs = ctx.getSharedPreferences("battery_app_settings", Context.MODE_PRIVATE)
        // Attached before reloadSettings, which through updateBootControls and refreshDaemonStatus
        // reads DaemonManager state.
        DaemonManager.attach(ctx)
        // Runs before the block below; setSilently already attaches listeners, and the block then
        // replaces them with equal fresh instances.
        reloadSettings()

        val b = binding
        // The integer given to each SettingsSwitchListener or SettingsClickListener selects its
        // action; the refresh methods below create switch listeners with the same codes, so a code
        // changed here must change there too, or a refresh will swap behaviour.
        b.switchFollowSystem.setOnCheckedChangeListener(SettingsSwitchListener(this, 4))
        b.switchDarkMode.setOnCheckedChangeListener(SettingsSwitchListener(this, 5))
        b.layoutDarkMode.setOnClickListener(SwitchToggleClickListener(b.switchDarkMode, 0))
        b.switchChargeDischargeStats.setOnCheckedChangeListener(SettingsSwitchListener(this, 3))
        b.layoutChargeDischargeStatsSetting.setOnClickListener(SettingsClickListener(this, 6))
        b.switchKeepAliveService.setOnCheckedChangeListener(SettingsSwitchListener(this, 7))
        b.switchBootAutoStart.setOnCheckedChangeListener(SettingsSwitchListener(this, 8))
        b.switchFloatingWindow.setOnCheckedChangeListener(SettingsSwitchListener(this, 0))
        b.layoutFloatingWindowSetting.setOnClickListener(SettingsClickListener(this, 3))
        b.switchFloatingShowPower.setOnCheckedChangeListener(SettingsSwitchListener(this, 1))
        b.layoutFloatingShowPower.setOnClickListener(SettingsClickListener(this, 4))
        b.switchFloatingShowTemp.setOnCheckedChangeListener(SettingsSwitchListener(this, 2))
        b.layoutFloatingShowTemp.setOnClickListener(SettingsClickListener(this, 5))
        b.layoutFloatingPositionSetting.setOnClickListener(SettingsClickListener(this, 0))
        b.layoutCurrentCalibrationSetting.setOnClickListener(SettingsClickListener(this, 1))
        b.layoutExportBackup.setOnClickListener(SettingsClickListener(this, 2))
        b.layoutRestoreBackup.setOnClickListener(SettingsClickListener(this, 7))
        // This switch writes to charging_stats_prefs through ChargingSwitchListener rather than
        // through the fragment; updateStatsControls rebuilds the same pairing.
        b.switchChargingKeepScreenOn.setOnCheckedChangeListener(ChargingSwitchListener(1, chargingPrefs(requireContext())))
        b.layoutChargingKeepScreenOnSetting.setOnClickListener(SettingsClickListener(this, 8))
        b.layoutLanguageSetting.setOnClickListener(SettingsClickListener(this, 9))
        b.layoutHealthCalcInfo.setOnClickListener(SettingsClickListener(this, 10))
        b.cardAccessibilityKeepAlive.setOnClickListener(SettingsClickListener(this, 11))
        b.btnAccessibilityToggle.setOnClickListener(SettingsClickListener(this, 12))
        b.btnDaemonToggle.setOnClickListener(SettingsClickListener(this, 13))
        b.btnDaemonAdbGuide.setOnClickListener(SettingsClickListener(this, 14))
        b.layoutBatteryOptimization.setOnClickListener(SettingsClickListener(this, 15))
        b.layoutLockRecentsGuide.setOnClickListener(SettingsClickListener(this, 16))
        // The preset list is handed over whole, so its order must match the picker layout named in
        // the companion comments.
        b.layoutScreenOnInterval.setOnClickListener(IntervalPickerClickListener(this, SCREEN_ON_INTERVALS, 0))
        b.layoutScreenOffInterval.setOnClickListener(IntervalPickerClickListener(this, SCREEN_OFF_INTERVALS, 1))
        b.layoutPowerModeSetting.setOnClickListener { showPowerModePopup() }
        // The cast yields null when the host is not MainActivity, and null is passed on unchanged.
        b.layoutShizukuAuth.setOnClickListener(MultiActionClickListener2(13, this, activity as? MainActivity))
        // versionName() is read once here, when the view is bound.
        b.llAppVersion.setOnClickListener(MultiActionClickListener2(12, this, versionName()))

        b.scrollView.setOnScrollChangeListener(TabScrollListener(this, 1))
        // A fresh Ref.FloatRef is a mutable float box that this touch listener keeps across touch
        // events.
        b.scrollView.setOnTouchListener(TabTouchListener(Ref.FloatRef(), this, 1))

        // The coroutine runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectShizukuStatus() }
    }

    override fun onResume() {
        super.onResume()
        // Permissions and services may have changed in the system screens the rows open.
        if (_binding != null) view?.post(SettingsRefreshRunnable(this, 0))
    }

    override fun onDestroyView() {
        // Iterating a copy matters because dismissing fires the dismiss listener, which removes
        // the entry from the list being walked; clear() then drops anything left.
        activeDialogs.toList().forEach { it.dismiss() }
        activeDialogs.clear()
        popups.toList().forEach { it.dismiss() }
        popups.clear()
        // Cleared only after the dialogs close; from here on binding throws, which is why later
        // callbacks guard with _binding.
        _binding = null
        super.onDestroyView()
    }

    /**
     * A second preferences file, separate from prefs, opened on each call.
     */
    private fun chargingPrefs(ctx: Context): SharedPreferences = ctx.getSharedPreferences("charging_stats_prefs", Context.MODE_PRIVATE)


    /** Re-reads every stored setting into the page without firing the switches' listeners. */
    fun reloadSettings() {
        // Lets callbacks that arrive after onDestroyView call this harmlessly; every update below
        // reads binding without its own guard.
        if (_binding == null) return
        refreshThemeControls()
        updateMonitorControls()
        updateDataControls()
        updateStatsControls()
        updateBootControls()
        updateAboutControls()
    }

    /** Sets a switch from stored state with its listener detached, then re-attaches it. */
    private fun setSilently(switch: MaterialSwitch, checked: Boolean, listener: android.widget.CompoundButton.OnCheckedChangeListener) {
        // Without detaching, setting isChecked would fire the listener and treat a refresh as a
        // user toggle; a new listener instance is attached each time, so callers must pass one
        // with the code used in onViewCreated.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = checked
        switch.setOnCheckedChangeListener(listener)
    }

    fun refreshThemeControls() {
        val b = binding
        // An unset theme_mode counts as follow-system. Example: MODE_NIGHT_NO gives both switches
        // off, the dark switch enabled and the row at full opacity.
        val themeMode = prefs.getInt("theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        val followSystem = themeMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        setSilently(b.switchFollowSystem, followSystem, SettingsSwitchListener(this, 4))
        setSilently(b.switchDarkMode, themeMode == AppCompatDelegate.MODE_NIGHT_YES, SettingsSwitchListener(this, 5))
        // While following the system the dark switch is disabled and its row dimmed to half
        // opacity.
        b.switchDarkMode.isEnabled = !followSystem
        b.layoutDarkMode.alpha = if (followSystem) 0.5f else 1.0f
        b.tvCurrentLanguage.text = LanguageManager.getLanguageTitle(requireContext(), LanguageManager.getLanguageMode(requireContext()))
    }

    /** The floating-window section. */
    fun updateMonitorControls() {
        val ctx = requireContext()
        val b = binding
        // Both must hold, so if the overlay permission was revoked in system settings the switch
        // shows off even when the stored flag is still true.
        floatingEnabled = FloatingWindowManager.isFloatingEnabled(ctx) && FloatingWindowManager.canDrawOverlays(ctx)
        updateFloatingToggle()
        setSilently(b.switchFloatingShowPower, FloatingWindowManager.isShowPower(ctx), SettingsSwitchListener(this, 1))
        setSilently(b.switchFloatingShowTemp, FloatingWindowManager.isShowTemp(ctx), SettingsSwitchListener(this, 2))
        // Align codes 0, 1 and 2 are left, centre and right; any other value shows the raw X
        // offset, e.g. code 5 with offset 40 shows "40 px".
        val align = when (FloatingWindowManager.getHorizontalAlign(ctx)) {
            0 -> getString(R.string.floating_horizontal_align_left)
            1 -> getString(R.string.floating_horizontal_align_center)
            2 -> getString(R.string.floating_horizontal_align_right)
            else -> "${FloatingWindowManager.getOffsetX(ctx)} px"
        }
        // Arguments go in the order Y, alignment, font size, opacity and must match the
        // placeholders of floating_position_summary_format.
        b.tvFloatingPositionSummary.text = getString(
            R.string.floating_position_summary_format,
            FloatingWindowManager.getPosY(ctx), align, FloatingWindowManager.getFontSize(ctx), FloatingWindowManager.getOpacity(ctx)
        )
    }

    /** Shows floatingEnabled on the switch and the sub-settings it unlocks. */
    fun updateFloatingToggle() {
        val b = _binding ?: return
        setSilently(b.switchFloatingWindow, floatingEnabled, SettingsSwitchListener(this, 0))
        // Until the user expands or collapses once, the sub-settings follow the switch; after that
        // the user's choice wins even when the window is off.
        val expanded = floatingSubSettingsExpanded ?: floatingEnabled
        b.layoutFloatingSubSettings.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    /** The current-calibration summary. */
    fun updateDataControls() {
        val ctx = requireContext()
        val m = CurrentCalibrationManager.getMultiplier(ctx)
        // Whole multipliers drop the decimal: 2.0 shows "2", 1.5 shows "1.5".
        val parts = mutableListOf(getString(R.string.calibration_summary_format, if (m == m.toInt().toFloat()) m.toInt().toString() else m.toString()))
        if (CurrentCalibrationManager.isDualCellEnabled(ctx)) parts.add(getString(R.string.calibration_summary_dual_cell))
        if (CurrentCalibrationManager.isInvertPolarity(ctx)) parts.add(getString(R.string.calibration_summary_inverted))
        if (CurrentCalibrationManager.isCoulombFallbackEnabled(ctx)) parts.add(getString(R.string.calibration_summary_coulomb))
        // E.g. multiplier 2 with dual cell and inverted polarity gives three parts joined by " ·
        // ".
        binding.tvCurrentCalibrationSummary.text = parts.joinToString(" · ")
    }

    /** Statistics: the power tab switch, keep-screen-on, sampling intervals and power mode. */
    fun updateStatsControls() {
        val ctx = requireContext()
        val b = binding
        setSilently(b.switchChargeDischargeStats, BatteryServiceController.isChargeDischargeStatsEnabled(ctx), SettingsSwitchListener(this, 3))
        // Reads pref_charging_keep_screen_on from charging_stats_prefs, false when unset.
        setSilently(b.switchChargingKeepScreenOn, chargingPrefs(ctx).getBoolean("pref_charging_keep_screen_on", false), ChargingSwitchListener(1, chargingPrefs(ctx)))
        updateIntervalText()
        updatePowerModeUi(PowerUsageManager.getInstance(ctx).selectedMode)
    }

    fun updateIntervalText() {
        // Guarded, so calling it without a view does nothing.
        val b = _binding ?: return
        b.tvCurrentScreenOnInterval.text = intervalLabel(BatteryServiceController.getScreenOnIntervalMs(requireContext()))
        b.tvCurrentScreenOffInterval.text = intervalLabel(BatteryServiceController.getScreenOffIntervalMs(requireContext()))
    }

    /**
     * -1 shows never and 60000 always shows smart eco, even when entered as a custom 60 s;
     * anything else shows seconds with a trailing ".0" removed: 3000 gives "3", 1500 gives "1.5".
     */
    private fun intervalLabel(ms: Long): String = when (ms) {
        -1L -> getString(R.string.interval_never)
        SMART_ECO_INTERVAL_MS -> getString(R.string.interval_smart_eco)
        else -> getString(R.string.interval_custom_format, (ms / 1000.0).toString().removeSuffix(".0"))
    }

    fun updatePowerModeUi(mode: Int) {
        val b = _binding ?: return
        // Only mode 0 counts as Shizuku; every other value shows normal.
        b.tvCurrentPowerMode.text = getString(if (mode == 0) R.string.power_mode_shizuku else R.string.power_mode_normal)
    }

    /** Keep-alive: notification, boot start, accessibility, daemon and battery optimisation. */
    fun updateBootControls() {
        val ctx = requireContext()
        val b = binding
        setSilently(b.switchKeepAliveService, BatteryServiceController.isNotificationDisplayEnabled(ctx), SettingsSwitchListener(this, 7))
        setSilently(b.switchBootAutoStart, BatteryServiceController.isBootAutoStartEnabled(ctx), SettingsSwitchListener(this, 8))
        val accessibilityOn = KeepAliveAccessibilityService.isEnabled(ctx)
        b.tvAccessibilityStatus.text = getString(if (accessibilityOn) R.string.accessibility_status_on else R.string.accessibility_status_off)
        // The button always shows the open label, whatever the accessibility status.
        b.btnAccessibilityToggle.text = getString(R.string.accessibility_action_open)
        b.tvBatteryOptimizationStatus.text = getString(
            if (isBatteryOptimizationIgnored()) R.string.battery_optimization_ignored else R.string.battery_optimization_restricted
        )
        // Also callable on its own, guarded by _binding, to refresh just the daemon part.
        refreshDaemonStatus()
    }

    fun updateAboutControls() {
        // An empty versionName shows just "v".
        binding.tvAppVersion.text = "v${versionName()}"
    }

    private fun versionName(): String {
        val ctx = requireContext()
        // A null versionName and any exception, such as NameNotFoundException, both give "".
        return try {
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun refreshDaemonStatus() {
        val b = _binding ?: return
        val running = DaemonManager.daemonStatus.isRunning
        b.tvDaemonStatus.text = getString(if (running) R.string.daemon_status_running else R.string.daemon_status_stopped)
        b.btnDaemonToggle.text = getString(if (running) R.string.daemon_action_stop else R.string.daemon_action_start)
        b.tvDaemonInfo.text = getString(
            when {
                // Root is checked before Shizuku; the ADB text shows only when neither is
                // available.
                DaemonManager.isRootAvailable() -> R.string.daemon_info_root
                DaemonManager.isShizukuAvailable() -> R.string.daemon_info_shizuku
                else -> R.string.daemon_info_adb
            }
        )
    }

    fun isBatteryOptimizationIgnored(): Boolean {
        val ctx = requireContext()
        val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(ctx.packageName)
    }

    /** The ADB guide: the commands that start and stop the daemon by hand, each with a copy button. */
    fun showPermissionGuide() {
        // Uses context rather than requireContext, so a detached fragment shows nothing.
        val ctx = context ?: return
        val guide = DialogDaemonAdbGuideBinding.inflate(layoutInflater)
        val startCmd = DaemonManager.getAdbStartCommand(ctx)
        val stopCmd = DaemonManager.getAdbStopCommand(ctx)
        guide.tvDaemonAdbCmdPreview.text = startCmd
        guide.tvDaemonAdbStopCmdPreview.text = stopCmd
        val dialog = AlertDialog.Builder(ctx).setView(guide.root).create()
        // Codes 0 and 1 tell the start and stop copy buttons apart.
        guide.btnCopyAdbCmd.setOnClickListener(AdbCommandCopyListener(this, startCmd, ctx, 0))
        guide.btnCopyAdbStopCmd.setOnClickListener(AdbCommandCopyListener(this, stopCmd, ctx, 1))
        guide.btnDialogClose.setOnClickListener(DismissDialogClickListener(dialog, 0))
        showDialog(dialog)
        // Sized after show(), since the dialog window is laid out on show and an earlier setLayout
        // could be replaced.
        configureDialog(dialog, guide.root, widthRatio = 0.92)
    }

    /** The floating-window switch: turn the window on (asking for the overlay permission first when needed) or off. */
    fun applySwitchState(isChecked: Boolean) {
        val ctx = requireContext()
        // Enabling without overlay permission only shows the permission dialog and returns:
        // nothing is stored and floatingEnabled is unchanged.
        if (isChecked && !FloatingWindowManager.canDrawOverlays(ctx)) {
            val permission = DialogFloatingPermissionBinding.inflate(layoutInflater)
            val dialog = AlertDialog.Builder(ctx).setView(permission.root).create()
            permission.btnDialogPermissionGrant.setOnClickListener(SettingsDialogClickListener(this, dialog, 0))
            permission.btnDialogPermissionCancel.setOnClickListener(SettingsDialogClickListener(this, dialog, 1))
            dialog.setOnCancelListener(SettingsCancelListener(1, this))
            showDialog(dialog)
            configureDialog(dialog, permission.root, widthRatio = 0.92)
            return
        }
        // The flag is stored and the UI updated before the service receives
        // ACTION_TOGGLE_FLOATING, so the stored value is already current when the intent is sent,
        // for both on and off.
        FloatingWindowManager.setFloatingEnabled(ctx, isChecked)
        floatingEnabled = isChecked
        updateFloatingToggle()
        ctx.startService(Intent(ctx, FloatingBatteryService::class.java).setAction(FloatingBatteryService.ACTION_TOGGLE_FLOATING))
        (activity as? MainActivity)?.ensureMonitorService()
    }

    /** The permission dialog's grant button: open the system overlay-permission screen for this app. */
    fun onFloatingWindowDialogConfirmed() {
        val ctx = requireContext()
        // The package: URI opens this app's own entry in the overlay-permission screen.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${ctx.packageName}"))
        try {
            // If launching throws, such as when no activity handles the intent,
            // FloatingWindowManager.requestOverlayPermission is tried instead.
            overlayPermissionLauncher.launch(intent)
        } catch (e: Exception) {
            FloatingWindowManager.requestOverlayPermission(ctx)
        }
    }

    fun onExportBackupResult(context: Context, result: Result<*>) {
        // The cast is unchecked: Result's type argument is erased, so the value passes to
        // ExportBackupResultHandler as is.
        @Suppress("UNCHECKED_CAST")
        ExportBackupResultHandler(context).invoke(result as Result<com.calvetec.analysis.model.BackupRestoreSummary>)
    }

    fun onRestoreBackupPreviewRead(context: Context, result: Result<Any?>) {
        // Same unchecked cast; the result goes on to RestoreBackupFileSelectedHandler together
        // with this fragment.
        @Suppress("UNCHECKED_CAST")
        RestoreBackupFileSelectedHandler(context, this).invoke(result as Result<BackupData>)
    }

    /** The custom sampling-interval dialog, for screen-on (true) or screen-off (false) sampling. */
    fun onToggleOptionSelected(isScreenOn: Boolean) {
        val ctx = context ?: return
        val custom = DialogCustomIntervalBinding.inflate(layoutInflater)
        val current = if (isScreenOn) BatteryServiceController.getScreenOnIntervalMs(ctx) else BatteryServiceController.getScreenOffIntervalMs(ctx)
        // Only positive intervals prefill the field, so never (-1) leaves it empty; 3000 ms
        // prefills "3.0", unlike the label, which strips ".0".
        if (current > 0) custom.etIntervalSeconds.setText((current / 1000.0).toString())
        val dialog = AlertDialog.Builder(ctx).setView(custom.root).create()
        custom.btnDialogIntervalCancel.setOnClickListener(DismissDialogClickListener(dialog, 0))
        // SaveIntervalClickListener gets the field, the dialog and which side is being set.
        custom.btnDialogIntervalConfirm.setOnClickListener(SaveIntervalClickListener(custom.etIntervalSeconds, ctx, this, isScreenOn, dialog))
        showDialog(dialog)
        configureDialog(dialog, custom.root, widthRatio = 0.92)
    }

    /** The power statistics mode popup (Shizuku or normal). */
    private fun showPowerModePopup() {
        val ctx = requireContext()
        val powerManager = PowerUsageManager.getInstance(ctx)
        val picker = PopupPowerModePickerBinding.inflate(layoutInflater)
        val density = resources.displayMetrics.density
        // 130 dp wide, e.g. 357 px at density 2.75; focusable, so the popup takes touch focus and
        // back closes it.
        val popup = PopupWindow(picker.root, (130 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Registered before it is shown, so onDestroyView can close it.
        registerPopup(popup)
        popup.isOutsideTouchable = true
        popup.animationStyle = R.style.Animation_PopupTopRight
        val installed = powerManager.isShizukuInstalled()
        val normalColor = androidx.core.content.ContextCompat.getColor(ctx, R.color.popup_item_text)
        // Fixed highlight colour for the selected mode.
        val highlight = Color.parseColor("#2196F3")
        val mode = powerManager.selectedMode
        picker.tvModeShizuku.text = getString(if (installed) R.string.power_mode_shizuku else R.string.power_mode_shizuku_not_installed)
        picker.tvModeShizuku.alpha = if (installed) 1.0f else 0.5f
        // Shizuku is highlighted only when selected and installed; normal is highlighted when
        // selected or when Shizuku is missing, so mode 0 without Shizuku highlights normal.
        picker.tvModeShizuku.setTextColor(if (mode == 0 && installed) highlight else normalColor)
        picker.tvModeNormal.setTextColor(if (mode == 1 || !installed) highlight else normalColor)
        // One PowerModeSelectionHandler, holding the popup, serves both items.
        val select = PowerModeSelectionHandler(powerManager, this, popup)
        picker.tvModeShizuku.setOnClickListener(ActionClickListener(powerManager, this, select, 6))
        picker.tvModeNormal.setOnClickListener(CardClickListener(2, select))
        // Dropped below the row, aligned to its end, with a 4 dp gap.
        popup.showAsDropDown(binding.layoutPowerModeSetting, 0, (4 * density).toInt(), Gravity.END)
    }

    /** Tracks a dialog so it is closed with the view, and forgets it once dismissed. */
    fun registerDialog(dialog: AlertDialog) {
        activeDialogs.add(dialog)
        dialog.setOnDismissListener(DialogDismissListener(this, dialog, 2))
    }

    fun showDialog(dialog: AlertDialog) {
        // The contains check keeps a dialog shown again from being registered twice.
        if (!activeDialogs.contains(dialog)) registerDialog(dialog)
        dialog.show()
    }

    /** Tracks a popup so it is closed with the view, and forgets it once dismissed. */
    fun registerPopup(popup: PopupWindow) {
        // Replaces any dismiss listener the popup already had.
        popups.add(popup)
        popup.setOnDismissListener(PopupDismissListener(this, popup, 2))
    }

    companion object {
        /** Screen-on presets in the order of popup_interval_picker: never, 1, 3, 5, 10 and 30 s. */
        val SCREEN_ON_INTERVALS = listOf(-1L, 1_000L, 3_000L, 5_000L, 10_000L, 30_000L)

        /** The screen-off "smart eco" preset: one sample a minute. */
        const val SMART_ECO_INTERVAL_MS = 60_000L

        /** Screen-off presets in the order of popup_screen_off_interval_picker. */
        val SCREEN_OFF_INTERVALS = listOf(-1L, SMART_ECO_INTERVAL_MS, 1_000L, 3_000L, 5_000L, 10_000L, 30_000L)

        /** Runs action on press, then every 50 ms from 350 ms on while the view is held. */
        @JvmStatic
        fun bindRepeatListener(view: View, action: () -> Unit) {
            val repeating = Ref.BooleanRef()
            val handler = Handler(Looper.getMainLooper())
            // The flag and handler are shared by the touch listener and HandlerTask; the
            // main-looper handler runs action on the UI thread, and any touch listener the view
            // already had is replaced.
            view.setOnTouchListener(RepeatTouchListener(action, repeating, handler, HandlerTask(repeating, action, handler)))
        }

        @JvmStatic
        fun showDialog(fragment: SettingsFragment, dialog: AlertDialog) = fragment.showDialog(dialog)

        /** Sizes a shown dialog to 92 % of the screen width on a transparent window. */
        @JvmStatic
        fun configureDialog(fragment: SettingsFragment, dialog: AlertDialog) {
            // The decor view only supplies display metrics; the ratio is fixed at 0.92, and
            // nothing happens without a window.
            dialog.window?.decorView?.let { configureDialog(dialog, it, widthRatio = 0.92) }
        }

        /**
         * The calibration preview: raw is the uncalibrated reading in mA, multiplier the chosen
         * factor; with dual cell on the doubled figure is shown too.
         */
        @JvmStatic
        fun updateCurrentPreview(dualCell: MaterialSwitch, rawMa: Ref.FloatRef, multiplier: Ref.FloatRef, tvRaw: TextView, tvCalibrated: TextView) {
            val ctx = tvRaw.context
            // mA to A, e.g. 1500 mA gives 1.5 A; a multiplier of 2 gives 3.0, and with dual cell
            // 6.0 as well; the Ref boxes let callers change the inputs between calls.
            val rawA = rawMa.element / 1000f
            tvRaw.text = ctx.getString(R.string.format_raw_current_amps, rawA)
            val calibrated = rawA * multiplier.element
            // A zero calibrated value falls back to the single-figure format even with dual cell
            // checked.
            tvCalibrated.text = if (dualCell.isChecked && kotlin.math.abs(calibrated) > 0) {
                ctx.getString(R.string.format_calibrated_dual_cell, calibrated, calibrated * 2.0f)
            } else {
                ctx.getString(R.string.format_calibrated_current_amps, calibrated)
            }
        }
    }
}

/** Sizes a shown dialog to widthRatio of the screen width, on a transparent window background. */
fun configureDialog(dialog: AlertDialog, view: View, widthRatio: Double = 0.92) {
    // With no window the call changes nothing.
    val window = dialog.window ?: return
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // E.g. 1080 px × 0.92 = 993.6, truncated to 993 px.
    val width = (view.resources.displayMetrics.widthPixels * widthRatio).toInt()
    window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}
