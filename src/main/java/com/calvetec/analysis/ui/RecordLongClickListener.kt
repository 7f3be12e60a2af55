/*
 * Long-press handling of the history lists, in two roles. Built with (adapter, payload, kind) it is
 * a row's View.OnLongClickListener: it passes the record to HistoryRecordAdapter's
 * onRecordLongClick (kind 0 a ChargingHistoryRecord, any other kind a PowerUsageRecord) and always
 * consumes the press. Built with the charging history activity it is that adapter's long-click
 * lambda: it inflates a delete-confirmation dialog, fills a preview of the record
 * (charge type, time, gain, start and end level, duration), wires cancel and confirm, shows it and
 * registers it with the activity. The deletion itself is left to ActionClickListener.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.PowerUsageRecord

class RecordLongClickListener(val adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>?, val payload: Any?, val kind: Int) : (ChargingHistoryRecord) -> Unit, View.OnLongClickListener {
    private lateinit var activity: ChargingHistoryActivity

    constructor(activity: ChargingHistoryActivity) : this(null, null, 0) {
        this.activity = activity
    }

    override fun onLongClick(view: View): Boolean {
        return when (kind) {
            0 -> { (adapter as HistoryRecordAdapter).onRecordLongClick(payload as ChargingHistoryRecord); true }
            else -> { (adapter as HistoryRecordAdapter).onRecordLongClick(payload as PowerUsageRecord); true }
        }
    }

    override fun invoke(rec: ChargingHistoryRecord) {
        val dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_custom_delete_confirm, null)
        val titleView = dialogView.findViewById<TextView>(R.id.tv_dialog_delete_title)
        val descView = dialogView.findViewById<TextView>(R.id.tv_dialog_delete_desc)
        val previewCatView = dialogView.findViewById<TextView>(R.id.tv_preview_cat)
        val previewTimeView = dialogView.findViewById<TextView>(R.id.tv_preview_time)
        val previewSummaryView = dialogView.findViewById<TextView>(R.id.tv_preview_summary)
        val cancelButton = dialogView.findViewById<TextView>(R.id.btn_dialog_delete_cancel)
        val confirmButton = dialogView.findViewById<TextView>(R.id.btn_dialog_delete_confirm)
        titleView.setText(activity.getString(R.string.dialog_delete_charge_title))
        descView.setText(activity.getString(R.string.dialog_delete_charge_desc))

        // 渲染记录预览摘要
        previewCatView.setText(rec.getLocalizedChargeType(activity))
        previewTimeView.setText(rec.getRecordTime())

        // The preview uses the record's effective end level and gain, not values computed here
        // from the start level.
        val endLevelScaled = rec.getEffectiveEndLevel()
        val levelGainCount = rec.getEffectiveLevelGain()
        // Non-negative gains get a "+", negatives keep their own minus: 15 gives "+15%", 0 gives
        // "+0%", -3 gives "-3%".
        val gainStr = (if (levelGainCount >= 0) "+" else "") + levelGainCount + "%"
        // E.g. gain 15 from 40 to 55 yields "⚡ +15% (40% → 55%)   •   ⏱️ " followed by the
        // formatted duration.
        val summaryStr = "⚡ " + gainStr + " (" + rec.getStartLevel() + "% → " + endLevelScaled + "%)   •   ⏱️ " + rec.getFormattedDuration()
        previewSummaryView.setText(summaryStr)

        val dialog = AlertDialog.Builder(activity).setView(dialogView).create()
        cancelButton.setOnClickListener(DismissDialogClickListener(dialog, 2))
        // Confirm receives the record and this dialog so the listener can act on both; cancel only
        // dismisses.
        confirmButton.setOnClickListener(ActionClickListener(activity, rec, dialog, 0))
        dialog.show()
        // Registration happens after show(), handing the open dialog to the activity.
        activity.registerDialog(dialog)
    }
}
