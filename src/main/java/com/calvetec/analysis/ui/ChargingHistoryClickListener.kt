/*
 * Handles the back, delete and select-all buttons of the charging history screen, picked by type,
 * and all of them depend on the adapter's selection mode. Back leaves selection mode when it is on
 * and otherwise finishes the activity. Delete works in two stages. The first press enters
 * selection mode, reveals the select-all row and reports the current selected count. A later press
 * with a selection opens a confirmation dialog, which deletes the chosen ids in the background.
 * Select all toggles between every id in the adapter's current list and none, changing the
 * adapter's selected-id collection directly.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.calvetec.analysis.R
import com.calvetec.analysis.model.ChargingHistoryRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listeners for ChargingHistoryActivity.
 *
 * @param activity The host activity
 * @param type Type identifier: 0 (back), 1 (delete), any other value (select all)
 */
class ChargingHistoryClickListener(
    private val activity: ChargingHistoryActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                if (activity.adapter.selectionMode) {
                    activity.exitSelectionMode()
                } else {
                    activity.finish()
                }
            }
            1 -> {
                val f = activity
                if (!f.adapter.selectionMode) {
                    // With no records, selection mode is never entered, so the delete button only
                    // shows a toast.
                    if (f.recordList.isEmpty()) {
                        android.widget.Toast.makeText(f, f.getString(R.string.toast_no_records_to_delete), android.widget.Toast.LENGTH_SHORT).show()
                    } else {
                        f.adapter.setSelectionMode(true)
                        f.binding.layoutSelectAll.visibility = View.VISIBLE
                        f.updateSelectAllState(f.adapter.selectedIds.size, f.adapter.itemCount)
                    }
                } else {
                    // The ids are copied into a new set, so confirming deletes exactly what was
                    // selected when the dialog opened, even if the adapter's selection changes
                    // while the dialog is showing.
                    val selectedIds = f.adapter.selectedIds.toSet()
                    if (selectedIds.isEmpty()) {
                        android.widget.Toast.makeText(f, f.getString(R.string.toast_select_records_first), android.widget.Toast.LENGTH_SHORT).show()
                    } else {
                        val dialogView = f.layoutInflater.inflate(R.layout.dialog_custom_delete_confirm, null)
                        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_dialog_delete_title)
                        val tvDesc = dialogView.findViewById<TextView>(R.id.tv_dialog_delete_desc)
                        val layoutPreview = dialogView.findViewById<View>(R.id.layout_delete_item_preview)
                        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_dialog_delete_cancel)
                        val btnConfirm = dialogView.findViewById<TextView>(R.id.btn_dialog_delete_confirm)

                        // The title takes the selected count as a format argument, and the
                        // single-item preview is hidden because several records are being deleted.
                        tvTitle.text = f.getString(R.string.dialog_delete_multi_snapshots_title, selectedIds.size)
                        tvDesc.text = f.getString(R.string.dialog_delete_multi_snapshots_desc)
                        layoutPreview.visibility = View.GONE

                        val dialog = AlertDialog.Builder(f).setView(dialogView).create()

                        btnCancel.setOnClickListener { dialog.dismiss() }
                        // Confirm requests the delete, closes the dialog and then leaves selection
                        // mode. Cancel only closes the dialog, so the selection is kept.
                        btnConfirm.setOnClickListener {
                            f.lifecycleScope.launch(Dispatchers.IO) { f.batchDeleteCoroutine(dialog, selectedIds) }
                            dialog.dismiss()
                            f.exitSelectionMode()
                        }

                        dialog.show()
                        f.registerDialog(dialog)
                    }
                }
            }
            else -> {
                // Only ids in the adapter's current list count here. Example: with 5 items and 3
                // selected, a press selects all 5, and a second press clears the selection to 0.
                val currentList = activity.adapter.currentList
                val currentListIds = currentList.map { (it as ChargingHistoryRecord).id }

                if (activity.adapter.areAllSelected(currentListIds)) {
                    // The selected-id collection is changed in place, so every row is redrawn and
                    // onSelectionChanged is invoked by hand with the new count and the item total.
                    // The safe call skips the report when no callback is set.
                    activity.adapter.selectedIds.clear()
                    activity.adapter.notifyDataSetChanged()
                    activity.adapter.onSelectionChanged?.invoke(activity.adapter.selectedIds.size, activity.adapter.itemCount)
                } else {
                    // Clearing before adding keeps the collection free of duplicates and of ids
                    // that are no longer in the current list.
                    activity.adapter.selectedIds.clear()
                    activity.adapter.selectedIds.addAll(currentListIds)
                    activity.adapter.notifyDataSetChanged()
                    activity.adapter.onSelectionChanged?.invoke(activity.adapter.selectedIds.size, activity.adapter.itemCount)
                }
            }
        }
    }
}
