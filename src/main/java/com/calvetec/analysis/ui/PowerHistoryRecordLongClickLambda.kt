/*
 * Function object that shows a delete-confirmation dialog for a record. It fills in a preview of
 * the record's source, time, level and total duration. Cancel gets a DialogDismissClickListener,
 * and confirm gets a ChoiceClickListener that holds the activity, the record and the dialog. After
 * it is shown, the dialog is passed to activity.trackDialog.
 */
package com.calvetec.analysis.ui

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R
import com.calvetec.analysis.model.PowerUsageRecord

class PowerHistoryRecordLongClickLambda(private val activity: PowerHistoryActivity) : (PowerUsageRecord) -> Unit {
    override fun invoke(record: PowerUsageRecord) {
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_custom_delete_confirm, null)

        dialogView.findViewById<TextView>(R.id.tv_dialog_delete_title).setText(activity.getString(R.string.dialog_delete_snapshot_title))
        dialogView.findViewById<TextView>(R.id.tv_dialog_delete_desc).setText(activity.getString(R.string.dialog_delete_snapshot_desc))

        // The source label is "Shizuku" when isShizukuRealData is true; otherwise it is the system
        // power-mode string.
        dialogView.findViewById<TextView>(R.id.tv_preview_cat).text = if (record.isShizukuRealData) "Shizuku" else activity.getString(R.string.power_mode_system)
        dialogView.findViewById<TextView>(R.id.tv_preview_time).text = record.recordTime
        dialogView.findViewById<TextView>(R.id.tv_preview_summary).text = "🔋 ${record.levelPercent}%   •   ⏱️ ${record.totalDurationText}"

        // The dialog is created before the buttons are wired, because both listeners take it as an
        // argument.
        val dialog = AlertDialog.Builder(activity).setView(dialogView).create()
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_dialog_delete_cancel)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_dialog_delete_confirm)

        btnCancel.setOnClickListener(DismissDialogClickListener(dialog, 8))
        btnConfirm.setOnClickListener(ActionClickListener(activity, record, dialog, 3))

        dialog.show()
        activity.trackDialog(dialog)
    }
}
