/*
 * One click listener for PowerHistoryDetailActivity that branches on a fixed action code. Code 0
 * opens a sort picker popup, code 1 closes the activity, and code 2 asks for confirmation before
 * deleting the shown record. Any other code hands the record to PowerUsageFragment and finishes
 * with result 1002. Popups and dialogs are registered with the activity, through popups and
 * showManagedDialog, so it keeps track of them.
 */
package com.calvetec.analysis.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R
import com.calvetec.analysis.model.PowerDisplayUnit
import androidx.core.content.ContextCompat

class PowerDetailClickListener(
    private val activity: PowerHistoryDetailActivity,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                // Sort picker popup anchored to the clicked view, the header sort button or the root
                val popupView = activity.layoutInflater.inflate(R.layout.popup_power_sort_picker, null)
                val density = activity.resources.displayMetrics.density
                // The width is 170 dp converted to pixels; for example, at density 3.0 it is 510
                // px. The final true makes the popup focusable.
                val popup = PopupWindow(popupView, (170 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true)
                // The popup is added to the activity's list, and its dismiss listener is given the
                // same popup, so the activity can match the dismissal to the entry.
                activity.popups.add(popup)
                popup.setOnDismissListener(PopupDismissListener(activity, popup, 0))
                popup.isOutsideTouchable = true
                popup.isFocusable = true
                popup.animationStyle = R.style.Animation_PopupTopRight
                val energyOption = popupView.findViewById<TextView>(R.id.tv_sort_energy)
                // The energy option's label follows the activity's display unit, showing mAh or
                // Wh.
                energyOption.text = activity.getString(
                    if (activity.displayUnit == PowerDisplayUnit.MAH) R.string.power_sort_mah else R.string.power_sort_wh
                )
                // The list order defines the sort indices 0 to 3: duration, power, energy, name.
                // It must stay in step with activity.sortIndex.
                val options = listOf(
                    popupView.findViewById<TextView>(R.id.tv_sort_duration),
                    popupView.findViewById<TextView>(R.id.tv_sort_power),
                    energyOption,
                    popupView.findViewById<TextView>(R.id.tv_sort_name)
                )
                val normalColor = ContextCompat.getColor(activity, R.color.popup_item_text)
                val selectedColor = Color.parseColor("#2196F3")
                // Only the option whose index equals the current sortIndex is highlighted. Each
                // option's listener carries its own index and the popup.
                options.forEachIndexed { index, option ->
                    option.setTextColor(if (index == activity.sortIndex) selectedColor else normalColor)
                    option.setOnClickListener(SortOptionClickListener(activity, index, popup, 0))
                }
                // Without a clicked view, the header sort button is used as the anchor, then the
                // activity root.
                val anchor: View = v ?: activity.headerBinding?.btnSceneSort ?: activity.binding.root
                // The popup drops 4 dp below the anchor, aligned to its end edge.
                popup.showAsDropDown(anchor, 0, (4 * density).toInt(), Gravity.END)
            }
            1 -> {
                activity.finish()
            }
            2 -> {
                val record = activity.record
                // With no record loaded, the delete click does nothing.
                if (record != null) {
                    val dialogView = activity.layoutInflater.inflate(R.layout.dialog_custom_delete_confirm, null)
                    val titleView = dialogView.findViewById<TextView>(R.id.tv_dialog_delete_title)
                    val descView = dialogView.findViewById<TextView>(R.id.tv_dialog_delete_desc)
                    val categoryView = dialogView.findViewById<TextView>(R.id.tv_preview_cat)
                    val timeView = dialogView.findViewById<TextView>(R.id.tv_preview_time)
                    val summaryView = dialogView.findViewById<TextView>(R.id.tv_preview_summary)
                    val cancelButton: View = dialogView.findViewById<TextView>(R.id.btn_dialog_delete_cancel)
                    val confirmButton: View = dialogView.findViewById<TextView>(R.id.btn_dialog_delete_confirm)
                    titleView.text = activity.getString(R.string.dialog_delete_snapshot_title)
                    descView.text = activity.getString(R.string.dialog_delete_snapshot_desc)
                    // The category shows "Shizuku" for records from Shizuku data and the system
                    // mode label otherwise.
                    categoryView.text = if (record.isShizukuRealData) "Shizuku" else activity.getString(R.string.power_mode_system)
                    timeView.text = record.recordTime
                    summaryView.text =
                        "\ud83d\udd0b " + record.levelPercent + "%   \u2022   \u23f1\ufe0f " + record.totalDurationText
                    val dialog = AlertDialog.Builder(activity).setView(dialogView).create()
                    // Cancel only acts on the dialog, through code 11. Confirm passes the record
                    // to MultiActionClickListener2 with code 3.
                    cancelButton.setOnClickListener(DismissDialogClickListener(dialog, 11))
                    confirmButton.setOnClickListener(MultiActionClickListener2(3, activity, record))
                    activity.showManagedDialog(dialog)
                    // The window is adjusted after the dialog is shown. Its width is 88% of the
                    // screen, so 1080 px becomes 950 px, centred on a transparent background.
                    val window = dialog.window
                    if (window != null) {
                        window.setWindowAnimations(R.style.Animation_Dialog_CenterPop)
                        window.setBackgroundDrawableResource(android.R.color.transparent)
                        window.setLayout((activity.resources.displayMetrics.widthPixels * 0.88).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                        window.setGravity(Gravity.CENTER)
                    }
                }
            }
            else -> {
                val record = activity.record
                if (record != null) {
                    // The record is passed through a static field on PowerUsageFragment rather
                    // than the result intent. Result code 1002 tells the caller to pick it up.
                    PowerUsageFragment.pendingLoadRecord = record
                    activity.setResult(1002)
                    activity.finish()
                }
            }
        }
    }
}
