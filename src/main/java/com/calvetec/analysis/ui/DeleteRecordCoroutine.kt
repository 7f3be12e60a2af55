/*
 * Deletes one record by id on the caller's dispatcher, then switches to Main so the reload and
 * dismissal run on the UI thread.
 */
package com.calvetec.analysis.ui

import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.model.ChargingHistoryRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 删除单条充电记录：从数据库中清除，再切回主线程收尾
internal suspend fun ChargingHistoryActivity.deleteRecordCoroutine(rec: ChargingHistoryRecord, dialog: AlertDialog) {
    // If deletion throws, the Main block never runs and the dialog remains shown.
    dbHelper.deleteRecord(rec.getId())
    withContext(Dispatchers.Main) {
        deleteRecordMainCoroutine(dialog)
    }
}
