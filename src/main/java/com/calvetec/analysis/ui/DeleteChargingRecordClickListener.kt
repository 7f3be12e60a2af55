/*
 * One listener class serves the detail screen and its own confirmation dialog. The dialog mode
 * inflates a custom delete-confirm layout that previews the record and wires its confirm button to
 * a new mode-0 instance of this class. That instance starts the record deletion on the IO
 * dispatcher inside the activity's lifecycleScope, so the work is cancelled if the activity is
 * destroyed first.
 */
package com.calvetec.analysis.ui

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.calvetec.analysis.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// mode 0: confirm deletion, 1: close the screen, otherwise: show the delete confirmation dialog
class DeleteChargingRecordClickListener(val activity: ChargingHistoryDetailActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    activity.deleteChargingRecordInBackground()
                }
            }
            1 -> activity.finish()
            else -> {
                // With no record loaded, the click does nothing and no dialog appears.
                val rRecord = activity.record ?: return
                val dialogView = activity.layoutInflater.inflate(R.layout.dialog_custom_delete_confirm, null)
                val tvTitle = dialogView.findViewById<TextView>(R.id.tv_dialog_delete_title)
                val tvDesc = dialogView.findViewById<TextView>(R.id.tv_dialog_delete_desc)
                val tvPreviewCat = dialogView.findViewById<TextView>(R.id.tv_preview_cat)
                val tvPreviewTime = dialogView.findViewById<TextView>(R.id.tv_preview_time)
                val tvPreviewGraphic = dialogView.findViewById<TextView>(R.id.tv_preview_summary)
                val btnCancel = dialogView.findViewById<TextView>(R.id.btn_dialog_delete_cancel)
                val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_dialog_delete_confirm)
                tvTitle.text = activity.getString(R.string.dialog_delete_charge_title)
                tvDesc.text = activity.getString(R.string.dialog_delete_charge_desc)
                tvPreviewCat.text = rRecord.getLocalizedChargeType(activity)
                tvPreviewTime.text = rRecord.recordTime
                val displayEnd = rRecord.getEffectiveEndLevel()
                val actualGain = rRecord.getEffectiveLevelGain()
                // A non-negative gain gets an explicit plus sign, so 25 gives "+25%" and 0 gives
                // "+0%". A negative gain keeps its own sign, so -3 gives "-3%".
                val gainText = if (actualGain >= 0) "+${actualGain}%" else "${actualGain}%"
                // With start level 40, effective end 65 and gain 25, the summary reads "⚡ +25%
                // (40% → 65%)" followed by the duration.
                tvPreviewGraphic!!.text = ("⚡ $gainText (${rRecord.startLevel}% → $displayEnd%)   •   ⏱️ ${rRecord.formattedDuration}")
                val dialog = AlertDialog.Builder(activity)
                        .setView(dialogView)
                        .create()
                // Cancel uses the shared dismiss listener, and confirm gets a mode-0 instance of
                // this class, which starts the background deletion.
                btnCancel.setOnClickListener(DismissDialogClickListener(dialog, 3))
                btnConfirm.setOnClickListener(DeleteChargingRecordClickListener(activity, 0))
                dialog.show()
                dialog.window?.let { win ->
                    win.setWindowAnimations(R.style.Animation_Dialog_CenterPop)
                    win.setBackgroundDrawableResource(android.R.color.transparent)
                    // The dialog takes 92% of the screen width, truncated, so a 1080 px wide
                    // display gives 993 px. The transparent background removes the default dialog
                    // frame around the inflated layout.
                    val width = (activity.resources.displayMetrics.widthPixels * 0.92).toInt()
                    win.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                    win.setGravity(Gravity.CENTER)
                }
            }
        }
    }
}
