/*
 * Handles every button on the history screen through one click listener, choosing the work by the
 * integer action code passed at construction. Codes 0 and 1 save all snapshots and set the
 * activity's pendingScrollToTop flag, which HistoryScrollRunnable later consumes. Codes 2 to 5
 * open decay statistics for a period, 6 to 9 change the category filter, 10 closes the screen, and
 * any other code asks for confirmation before deleting every record.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R

class HistoryActionListener(
    private val activity: HistoryActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: android.view.View) {
        with(activity) {
            // The same action code always yields the same branch, so each listener instance is
            // bound to exactly one button's behaviour.
            when (action) {
                0 -> {
                    // The flag is set before saving so the list can jump to the top once the saved
                    // snapshots appear.
                    pendingScrollToTop = true
                    viewModel.saveAllSnapshots(this@with, HistorySaveAllCallback(this))
                }
                1 -> {
                    pendingScrollToTop = true
                    viewModel.saveAllSnapshots(this@with, HistorySaveAllCallback(this))
                }
                2 -> {
                    showDecayStatistics(viewModel.decayStatistics.value, "DAY")
                }
                3 -> {
                    showDecayStatistics(viewModel.decayStatistics.value, "DAY")
                }
                4 -> {
                    showDecayStatistics(viewModel.decayStatistics.value, "MONTH")
                }
                5 -> {
                    showDecayStatistics(viewModel.decayStatistics.value, "YEAR")
                }
                // Each code passes a fixed category label to the view model, which filters the
                // history list by it.
                6 -> viewModel.setSelectedCategory("全部")
                7 -> viewModel.setSelectedCategory("系统api")
                8 -> viewModel.setSelectedCategory("Shizuku")
                9 -> viewModel.setSelectedCategory("错误报告")
                10 -> finish()
                else -> {
                    // With no records there is nothing to clear, so a toast is shown and
                    // return@with leaves the handler without building a dialog.
                    if (viewModel.historyRecords.value.isEmpty()) {
                        Toast.makeText(this@with, getString(R.string.empty_history_title), Toast.LENGTH_SHORT).show()
                        return@with
                    }
                    val totalCount = viewModel.historyRecords.value.size
                    val dView = layoutInflater.inflate(R.layout.dialog_custom_delete_confirm, null)
                    val tvTitle = dView.findViewById<TextView>(R.id.tv_dialog_delete_title)
                    val tvDesc = dView.findViewById<TextView>(R.id.tv_dialog_delete_desc)
                    val layoutPreview = dView.findViewById<android.view.View>(R.id.layout_delete_item_preview)
                    val btnCancel = dView.findViewById<TextView>(R.id.btn_dialog_delete_cancel)
                    val btnConfirm = dView.findViewById<TextView>(R.id.btn_dialog_delete_confirm)
                    tvTitle.text = getString(R.string.dialog_clear_all_title)
                    tvDesc.text = getString(R.string.dialog_clear_all_desc, totalCount)
                    // The single-item preview is hidden because this dialog confirms clearing all
                    // records, not one.
                    layoutPreview.visibility = android.view.View.GONE
                    btnConfirm.text = getString(R.string.clear_all)
                    val alertDialog = AlertDialog.Builder(this@with)
                        .setView(dView)
                        .create()
                    btnCancel.setOnClickListener { alertDialog.dismiss() }
                    // Records are deleted only when the confirm button is pressed; cancelling
                    // just dismisses the dialog.
                    btnConfirm.setOnClickListener(MultiActionClickListener2(9, this@with, alertDialog))
                    alertDialog.show()
                    // The window is adjusted after show(), so these settings are not replaced when
                    // the dialog first lays itself out. The width is 92% of the screen, for
                    // example 1080 px gives 993 px.
                    alertDialog.window?.let { dialogWindow ->
                        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
                        dialogWindow.setLayout(
                            (resources.displayMetrics.widthPixels * 0.92).toInt(),
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        dialogWindow.setGravity(android.view.Gravity.CENTER)
                    }
                }
            }
        }
    }
}
