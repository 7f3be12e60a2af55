/*
 * Handles the result of a backup restore. On success, when settings were included, it re-syncs the
 * settings screen's switches and sections with the restored preferences and applies the restored
 * night mode. It then shows a toast with the summary counts, labelled overwrite or merge, and
 * dismisses the dialog. On failure it shows the error message and leaves the dialog open.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.model.BackupRestoreSummary
import com.calvetec.analysis.service.BatteryServiceController

import kotlin.Result

internal class RestoreConfirmResultAction(
    private val restoreSettings: Boolean,
    private val fragment: SettingsFragment,
    private val isOverwrite: Boolean,
    private val ctx: Context,
    private val dialog: AlertDialog
) : (Result<BackupRestoreSummary>) -> Unit {
    override fun invoke(res: Result<BackupRestoreSummary>) {
        if (res.isSuccess) {
            val summary = res.getOrThrow()
            if (restoreSettings) {
                // The theme is re-read from the fragment's preferences and defaults to
                // follow-system when the key is absent. Both flags derive from one value, so at
                // most one switch ends up checked.
                val themeMode = fragment.prefs.getInt("theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                val followSystem = themeMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                val darkMode = themeMode == AppCompatDelegate.MODE_NIGHT_YES
                // Listeners are cleared first so that the isChecked assignments below do not
                // trigger their change handlers.
                fragment.binding.switchFollowSystem.setOnCheckedChangeListener(null)
                fragment.binding.switchDarkMode.setOnCheckedChangeListener(null)
                fragment.binding.switchFollowSystem.isChecked = followSystem
                fragment.binding.switchDarkMode.isChecked = darkMode
                // Dark mode can only be toggled when the app is not following the system, and the
                // dimmed row mirrors that disabled state.
                fragment.binding.switchDarkMode.isEnabled = !followSystem
                fragment.binding.layoutDarkMode.alpha = if (followSystem) 0.5f else 1.0f
                fragment.refreshThemeControls()
                fragment.updateMonitorControls()
                fragment.updateDataControls()

                fragment.binding.switchChargeDischargeStats.isChecked = BatteryServiceController.isChargeDischargeStatsEnabled(fragment.requireContext())
                (fragment.activity as? MainActivity)?.refreshPowerTab(fragment.binding.switchChargeDischargeStats.isChecked)
                fragment.updatePowerModeUi(PowerUsageManager.getInstance(fragment.requireContext()).selectedMode)
                fragment.binding.switchKeepAliveService.isChecked = BatteryServiceController.isNotificationDisplayEnabled(fragment.requireContext())
                fragment.binding.switchBootAutoStart.isChecked = BatteryServiceController.isBootAutoStartEnabled(fragment.requireContext())
                fragment.updateBootControls()
                fragment.updateStatsControls()
                fragment.updateAboutControls()
                // Applied after every control is synced, because changing the default night mode
                // may recreate the activity.
                AppCompatDelegate.setDefaultNightMode(themeMode)
            }
            val modeName = fragment.getString(if (isOverwrite) R.string.dialog_restore_mode_overwrite else R.string.dialog_restore_mode_merge)
            Toast.makeText(
                ctx,
                fragment.getString(
                    R.string.toast_restore_success,
                    modeName,
                    summary.historyCount,
                    summary.chargingCount,
                    summary.powerUsageCount
                ),
                Toast.LENGTH_LONG,
            ).show()
            dialog.dismiss()
        }
        // Evaluated separately from the success branch. A successful Result has no exception, so
        // each call shows exactly one toast.
        res.exceptionOrNull()?.let { error ->
            Toast.makeText(ctx, ctx.getString(R.string.toast_restore_failed, error.message), Toast.LENGTH_LONG).show()
        }
    }
}
