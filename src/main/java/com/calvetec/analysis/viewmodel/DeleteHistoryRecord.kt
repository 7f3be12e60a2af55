/*
 * Deletes one record by id, then rereads all records and publishes them on the main thread.
 */
package com.calvetec.analysis.viewmodel

import android.content.Context

import com.calvetec.analysis.db.HistoryDbHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BatteryViewModel.runDeleteHistoryRecord(appCtx: Context, id: Long) {
    val db = HistoryDbHelper.getInstance(appCtx)
    db.deleteRecord(id)
    // This read runs in the caller's context, before switching to Main.
    val all = db.allRecords
    withContext(Dispatchers.Main) { _historyRecords.value = all }
}
