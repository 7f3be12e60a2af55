/*
 * Turns the newest stored bug-report record into a BugreportResult with no parsed sections. Its
 * raw text is a snapshot header followed by the record's full details. The result is published on
 * the main dispatcher and copied to the companion cache, unless a result with real data is already
 * shown.
 */
package com.calvetec.analysis.viewmodel

import android.content.Context
import com.calvetec.analysis.R
import com.calvetec.analysis.db.HistoryDbHelper
import com.calvetec.analysis.model.BugreportResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BatteryViewModel.runLoadLatestBugreportFromHistory(appCtx: Context) {
    val record = HistoryDbHelper.getInstance(appCtx)
        .getLatestRecordByCategory("错误报告") ?: return
    val batteryInfo = record.toBatteryInfo(
        appCtx.getString(R.string.tab_bugreport) + " (" + appCtx.getString(R.string.nav_history) + ")"
    )
    // A missing capture time leaves the header timestamp empty.
    val snapshotTimestamp = record.captureTime ?: ""
    val rawLines = appCtx.getString(R.string.bugreport_snapshot_header_format, snapshotTimestamp)
        .plus(record.formatFullDetails(appCtx))
    val cachedBugreport = BugreportResult(
        sections = emptyList(),
        rawLines = rawLines,
        hasRealData = true,
        batteryInfo = batteryInfo
    )
    withContext(Dispatchers.Main) {
        // A result holding real data is not replaced by the history snapshot
        if (_bugreportResult.value?.hasRealData == true) return@withContext
        _bugreportResult.value = cachedBugreport
        BatteryViewModel.cachedBugreportResult = cachedBugreport
        _bugreportStatus.value = appCtx.getString(
            R.string.bugreport_status_auto_loaded,
            snapshotTimestamp
        )
    }
}
