/*
 * Reads every stored history record in the calling coroutine's context, then applies them to the
 * view model on the main dispatcher.
 */
package com.calvetec.analysis.viewmodel

import android.content.Context
import com.calvetec.analysis.db.HistoryDbHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BatteryViewModel.runLoadHistoryRecords(appCtx: Context) {
    val records = HistoryDbHelper.getInstance(appCtx).allRecords
    withContext(Dispatchers.Main) {
        publishHistoryRecords(records)
    }
}
