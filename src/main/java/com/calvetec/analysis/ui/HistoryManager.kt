/*
 * The history screen's access to the stored snapshots (HistoryActivity.historyManager): clearing
 * them all goes through the activity's view model, which deletes the rows and empties the list.
 */
package com.calvetec.analysis.ui

import android.content.Context
import com.calvetec.analysis.viewmodel.BatteryViewModel

class HistoryManager(private val viewModel: BatteryViewModel) {
    fun clearAllHistory(context: Context) {
        viewModel.deleteAllRecords(context)
    }
}
