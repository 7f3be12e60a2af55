/*
 * Routes each toggle on the settings screen to the preference or action it controls, choosing the
 * branch by the fixed index given at construction. Dark-mode toggles read and write "theme_mode"
 * through the fragment's prefs and apply it with AppCompatDelegate. Service toggles write booleans
 * to the "battery_service_prefs" file and then notify MainActivity or BatteryServiceController.
 * The stats and notification branches first compare with the current state, so a change that
 * already matches the saved flag does nothing.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.FloatingWindowManager
import com.calvetec.analysis.service.BatteryServiceController

/**
 * One instance is bound per switch; the same class serves every switch, and only switchIndex tells
 * the branches apart.
 */
class SettingsSwitchListener(
    private val fragment: SettingsFragment,
    private val switchIndex: Int
) : CompoundButton.OnCheckedChangeListener {
    
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (switchIndex) {
            0 -> {
                // Index 0 shares this handler with index 6, so both switches drive the same
                // fragment method.
                fragment.applySwitchState(isChecked)
            }
            1 -> { // Show power
                FloatingWindowManager.setShowPower(fragment.requireContext(), isChecked)
            }
            2 -> { // Show temp
                FloatingWindowManager.setShowTemp(fragment.requireContext(), isChecked)
            }
            3 -> { // View charge/discharge stats
                val enabled = BatteryServiceController.isChargeDischargeStatsEnabled(fragment.requireContext())
                // This equality guard is what stops a repeated or matching check event from
                // re-saving the flag, rebuilding the power tab and showing the toast again.
                if (enabled != isChecked) {
                    fragment.requireContext().getSharedPreferences("battery_service_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("pref_charge_discharge_stats_enabled", isChecked)
                        .apply()
                    
                    (fragment.activity as? MainActivity)?.refreshPowerTab(isChecked)
                    
                    val message = if (isChecked) {
                        fragment.getString(R.string.toast_charge_discharge_stats_enabled)
                    } else {
                        fragment.getString(R.string.toast_charge_discharge_stats_disabled)
                    }
                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
            4 -> { // Follow system dark mode
                // 自动切换时，禁用手动选择
                fragment.binding.switchDarkMode.isEnabled = !isChecked
                fragment.binding.layoutDarkMode.alpha = if (isChecked) 0.5f else 1.0f
                
                // When following is switched off, the manual switch's current state decides the
                // mode; for example, unchecking while switchDarkMode is checked yields
                // MODE_NIGHT_YES.
                val newMode = when {
                    isChecked -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    fragment.binding.switchDarkMode.isChecked -> AppCompatDelegate.MODE_NIGHT_YES
                    else -> AppCompatDelegate.MODE_NIGHT_NO
                }
                // The stored mode defaults to FOLLOW_SYSTEM, so unchecking on a fresh install with
                // the manual switch off stores MODE_NIGHT_NO. When the value is unchanged, the
                // mode is not applied again.
                if (newMode != fragment.prefs.getInt("theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)) {
                    fragment.prefs.edit().putInt("theme_mode", newMode).apply()
                    AppCompatDelegate.setDefaultNightMode(newMode)
                }
            }
            5 -> { // Dark mode selection
                // The manual switch only ever produces YES or NO. It relies on index 4 disabling
                // this switch while FOLLOW_SYSTEM is active.
                val newMode = if (isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                if (newMode != fragment.prefs.getInt("theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)) {
                    fragment.prefs.edit().putInt("theme_mode", newMode).apply()
                    AppCompatDelegate.setDefaultNightMode(newMode)
                }
            }
            6 -> {
                fragment.applySwitchState(isChecked)
            }
            7 -> { // Show battery notification
                val enabled = BatteryServiceController.isNotificationDisplayEnabled(fragment.requireContext())
                if (enabled != isChecked) {
                    fragment.requireContext().getSharedPreferences("battery_service_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("pref_notification_display_enabled", isChecked)
                        .apply()
                    if (isChecked) {
                        // 如果要显示通知，确保服务正在运行
                        BatteryServiceController.startBatteryService(fragment.requireContext())
                    }
                    // The display is refreshed on both enable and disable, after the flag is
                    // saved, so the controller reads the new value.
                    BatteryServiceController.refreshNotificationDisplay(fragment.requireContext())
                }
            }
            else -> { // Boot auto-start
                // Any index not matched above, including negatives, lands here. The flag is
                // written on every event without comparing it first.
                fragment.requireContext().getSharedPreferences("battery_service_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("pref_battery_boot_auto_start", isChecked)
                    .apply()
            }
        }
    }
}
