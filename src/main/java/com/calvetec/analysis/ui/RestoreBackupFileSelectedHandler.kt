/*
 * Handles the result of reading a backup file. On success it fills a confirmation dialog with the
 * backup time, app version, per-type record counts and the setting groups the backup carries, then
 * shows it; on failure it shows a long toast. The confirm button gets a
 * RestoreConfirmClickListener holding the overwrite radio button, the settings checkbox, the
 * backup data and the dialog, so the user's choices reach the restore step through those views.
 * Cancel only dismisses the dialog.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R
import com.calvetec.analysis.model.BackupData

internal class RestoreBackupFileSelectedHandler(
    private val ctx: Context,
    private val fragment: SettingsFragment,
) : (Result<BackupData>) -> Unit {
    override fun invoke(result: Result<BackupData>) {
        result.onSuccess { data: BackupData ->
            fragment.context?.let { pctx ->
                val dialogView =
                    fragment.layoutInflater.inflate(R.layout.dialog_restore_backup_confirm, null)
                val tvTime = dialogView.findViewById<TextView>(R.id.tv_restore_backup_time)
                val tvVersion = dialogView.findViewById<TextView>(R.id.tv_restore_app_version)
                val tvRecords = dialogView.findViewById<TextView>(R.id.tv_restore_records_count)
                val tvSettingsInfo = dialogView.findViewById<TextView>(R.id.tv_restore_settings_info)
                val rbOverwrite = dialogView.findViewById<RadioButton>(R.id.rb_restore_overwrite)
                val cbSettings = dialogView.findViewById<CheckBox>(R.id.cb_restore_settings)
                val btnCancel = dialogView.findViewById<TextView>(R.id.btn_dialog_restore_cancel)
                val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_dialog_restore_confirm)
                // A blank backup time shows the localized unknown label instead of an empty field.
                val displayTime =
                    data.backupTime.ifBlank { fragment.getString(R.string.unknown) }
                tvTime.text = displayTime
                // The version is shown with a "v" prefix, e.g. "2.1" becomes "v2.1".
                tvVersion.text = "v${data.appVersion}"
                tvRecords.text =
                    fragment.getString(
                        R.string.restore_preview_records_format,
                        data.historyRecords.size,
                        data.chargingRecords.size,
                        data.powerUsageRecords.size,
                    )
                // Each setting group adds its label once when any of its fields is non-null. The
                // preview therefore names groups present in the backup, not their values.
                val settingsParts = ArrayList<String>()
                val settings = data.settings
                if (settings.languageMode != null) {
                    val v = fragment.getString(R.string.setting_language)
                    settingsParts.add(v)
                }
                if (settings.themeMode != null) {
                    val v = fragment.getString(R.string.setting_follow_system_theme)
                    settingsParts.add(v)
                }
                if (settings.chargeDischargeStatsEnabled != null) {
                    val v = fragment.getString(R.string.setting_charge_discharge_stats)
                    settingsParts.add(v)
                }
                if (settings.chargingKeepScreenOn != null) {
                    val v = fragment.getString(R.string.setting_charging_keep_screen_on)
                    settingsParts.add(v)
                }
                if (settings.powerStatsMode != null) {
                    val v = fragment.getString(R.string.setting_power_mode)
                    settingsParts.add(v)
                }
                // The four keep-alive fields share one label. For example, a backup with only
                // screenOffIntervalMs set still lists the keep-alive category.
                if (settings.notificationDisplayEnabled != null || settings.screenOnIntervalMs != null || settings.screenOffIntervalMs != null || settings.batteryServiceEnabled != null) {
                    val v = fragment.getString(R.string.settings_keep_alive_category)
                    settingsParts.add(v)
                }
                if (settings.bootAutoStartEnabled != null) {
                    val v = fragment.getString(R.string.settings_boot_start_title)
                    settingsParts.add(v)
                }
                // Any one of the eight floating-window fields being non-null adds the floating
                // window label.
                if (settings.floatingEnabled != null || settings.floatingShowPower != null || settings.floatingShowTemp != null || settings.floatingOpacity != null || settings.floatingFontSize != null || settings.floatingFontBold != null || settings.floatingPosPercentX != null || settings.floatingPosPercentY != null) {
                    val v = fragment.getString(R.string.setting_restore_floating_window)
                    settingsParts.add(v)
                }
                if (settings.currentCalibrationMultiplier != null || settings.currentCalibrationDualCell != null || settings.currentCalibrationInvertPolarity != null || settings.currentCalibrationCoulombFallback != null) {
                    val v = fragment.getString(R.string.setting_restore_current_calibration)
                    settingsParts.add(v)
                }
                if (settings.powerDisplayUnit != null || settings.enableBackgroundStats != null || settings.powerUnitDialogDoNotShow != null) {
                    val v = fragment.getString(R.string.setting_restore_power_usage_pref)
                    settingsParts.add(v)
                }
                // Timeline metrics need a non-null, non-empty list. The other checks test only for
                // null.
                if (!settings.timelineSavedMetrics.isNullOrEmpty() || !settings.timelineSavedChargingMetrics.isNullOrEmpty()) {
                    val v = fragment.getString(R.string.setting_restore_timeline_metrics)
                    settingsParts.add(v)
                }
                cbSettings.text = fragment.getString(R.string.dialog_restore_sync_settings)
                // Labels are joined with the ideographic comma. With no groups, the info shows a
                // dash and the checkbox is unchecked and disabled, so the user cannot tick it.
                if (settingsParts.isNotEmpty()) {
                    val summary = settingsParts.joinToString("、")
                    tvSettingsInfo.text = summary
                    cbSettings.isEnabled = true
                    cbSettings.isChecked = true
                } else {
                    tvSettingsInfo.text = "—"
                    cbSettings.isEnabled = false
                    cbSettings.isChecked = false
                }
                // The dialog is created before the listeners are attached, so both buttons can
                // capture it for dismissal.
                val dialog = AlertDialog.Builder(pctx).setView(dialogView).create()
                btnCancel.setOnClickListener { dialog.dismiss() }
                // The views themselves are passed, not their current state. Whatever the radio
                // button and checkbox hold when confirm is clicked is what the listener sees.
                btnConfirm.setOnClickListener(
                    RestoreConfirmClickListener(
                        rbOverwrite,
                        cbSettings,
                        fragment,
                        pctx,
                        data,
                        dialog,
                    )
                )
                fragment.showDialog(dialog)
                // configureDialog is applied after showDialog has been called on the dialog.
                SettingsFragment.configureDialog(fragment, dialog)
            }
        }
        // The failure toast uses ctx from the constructor, so it does not depend on the fragment's
        // context.
        result.onFailure { e: Throwable ->
            Toast.makeText(
                ctx,
                ctx.getString(R.string.toast_restore_failed, e.message),
                Toast.LENGTH_LONG,
            ).show()
        }
    }
}
