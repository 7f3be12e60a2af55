/*
 * Exports a backup by reading every record from the history, charging and power-usage databases,
 * handing the three lists to the backup manager to write to the given URI, and reporting the
 * result on the main thread.
 */
package com.calvetec.analysis.viewmodel

import android.content.Context
import android.net.Uri

import com.calvetec.analysis.db.ChargingHistoryDbHelper
import com.calvetec.analysis.db.HistoryDbHelper
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.manager.BackupManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 从三个数据库读取全部数据，经 [BackupManager] 导出到给定的 URI，回调结果在主线程。
 */
internal suspend fun BatteryViewModel.runExportBackup(
    appCtx: Context,
    uri: Uri,
    onResult: (Result<*>) -> Unit,
) {
    val historyDb = HistoryDbHelper.getInstance(appCtx)
    val chargingDb = ChargingHistoryDbHelper.getInstance(appCtx)
    val powerDb = PowerUsageDbHelper.getInstance(appCtx)
    val history = historyDb.allRecords
    val charging = chargingDb.allRecords
    val power = powerDb.allRecords
    // The returned result is passed to onResult unchanged, whether it holds success or failure.
    val r: Result<*> =
        BackupManager.getInstance().exportBackupToUri(appCtx, uri, history, charging, power)
    withContext(Dispatchers.Main) { onResult(r) }
}
