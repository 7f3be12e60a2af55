/*
 * Runs deleteRecords on the caller's dispatcher, with no switch to IO here, then moves to Main for
 * cleanup.
 */
package com.calvetec.analysis.ui

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 批量删除：从数据库清除所选记录，再切回主线程收尾
internal suspend fun ChargingHistoryActivity.batchDeleteCoroutine(dialog: AlertDialog, selectedIds: Set<Long>) {
    // If this throws, the Main block is skipped and the dialog stays open.
    dbHelper.deleteRecords(selectedIds)
    withContext(Dispatchers.Main) {
        batchDeleteMainCoroutine(dialog, selectedIds)
    }
}
