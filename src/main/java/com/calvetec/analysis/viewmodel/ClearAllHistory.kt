/*
 * Clears all stored history and publishes an empty list rather than rereading the database.
 */
package com.calvetec.analysis.viewmodel

import android.content.Context

import com.calvetec.analysis.db.HistoryDbHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 清空所有历史：删除库中全部记录，再刷新列表（须在协程中调用）。
 */
internal suspend fun BatteryViewModel.runClearAllHistory(appCtx: Context) {
    HistoryDbHelper.getInstance(appCtx).clearAll()
    // Only this state write switches to Main.
    withContext(Dispatchers.Main) { _historyRecords.value = emptyList() }
}
