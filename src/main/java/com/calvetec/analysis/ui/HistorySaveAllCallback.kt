/*
 * Called by BatteryViewModel.saveAllSnapshots with the number of snapshots saved: says so in a
 * toast and, once the list has the new rows, scrolls it to the top (HistoryScrollRunnable 1 uses
 * the activity's pendingScrollToTop flag that the save buttons set).
 */
package com.calvetec.analysis.ui

import android.widget.Toast
import com.calvetec.analysis.R

class HistorySaveAllCallback(private val activity: HistoryActivity) : (Int) -> Unit {
    override fun invoke(savedCount: Int) {
        val text = if (savedCount > 0) {
            activity.getString(R.string.toast_snapshots_saved, savedCount)
        } else {
            activity.getString(R.string.toast_no_snapshot_to_save)
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        activity.binding.rvHistory.post(HistoryScrollRunnable(activity, 1))
    }
}
