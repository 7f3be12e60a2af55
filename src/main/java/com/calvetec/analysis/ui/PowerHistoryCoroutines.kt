/*
 * Extension functions on PowerHistoryActivity that load, filter and delete power usage records and
 * push the results to the list. loadHistoryList works on the IO dispatcher: it may checkpoint the
 * current discharge session, reads every record, applies the duration filter, builds the summary
 * and precomputes each record's display text, then stores the full list in records and submits the
 * filtered one. applyFilterAndSubmit filters the stored records again without reading the
 * database, so it only sees what the last load put in records. The delete functions call dbHelper
 * in the caller's context and switch to Main only for the UI work.
 */
package com.calvetec.analysis.ui

import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.model.PowerHistorySummary
import com.calvetec.analysis.model.PowerUsageRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PowerHistoryActivity.loadHistoryList() {
        try {
            // Everything in this block runs on IO and returns the full list, the filtered list and
            // the summary together as one Triple.
            val (all, filtered, summary) = withContext(Dispatchers.IO) {
                // 未在充电且已记录拔电时间时，在后台线程为当前放电会话保存检查点
                try {
                    // A checkpoint failure is caught and printed here, so the list still loads.
                    PowerUsageManager.getInstance(applicationContext).let { m ->
                        if (!m.getCurrentBatteryStatus().isCharging && m.lastUnplugTime > 0)
                            m.checkpointDischargeSession(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val a = dbHelper.allRecords
                // A null durationFilter keeps every record; otherwise a record stays only when the
                // filter matches its screenOnDurationMs.
                val f = durationFilter?.let { a.filter { r -> it.matches(r.screenOnDurationMs) } } ?: a
                // 在后台线程完成统计和格式化
                val s = PowerHistorySummary.calculate(f, applicationContext)
                // 预先访问各格式化属性（时间范围、时长与电量等），使其在后台线程完成计算
                f.forEach { r ->
                    r.formattedTimeRange
                    r.formattedDurationAndLevel
                    r.displayScreenOnDuration
                }
                Triple(a, f, s)
            }
            // records holds the unfiltered list, so applyFilterAndSubmit can filter again later
            // without a database read.
            records = all
            updateList(filtered, summary)
        } finally {
            // This finally block runs on success and on error, so the loading flag and the refresh
            // spinner are always cleared; an exception still reaches the caller.
            isLoading = false
            binding.swipeRefresh.isRefreshing = false
        }
}

internal suspend fun PowerHistoryActivity.showDeleteRecordDialog(record: PowerUsageRecord, dialog: AlertDialog) {
        dbHelper.deleteRecord(record.id)
        // The list is refreshed with the loading view before the dialog is dismissed.
        withContext(Dispatchers.Main) { refreshList(showLoadingView = true); dialog.dismiss() }
}

internal suspend fun PowerHistoryActivity.showBatchDeleteConfirmDialog(dialog: AlertDialog, selectedIds: Set<Long>) {
        dbHelper.deleteRecords(selectedIds)
        withContext(Dispatchers.Main) {
            exitSelectionMode()
            refreshList(showLoadingView = true)
            dialog.dismiss()

            // The count in the toast is selectedIds.size, the number of ids that were passed in.
            android.widget.Toast.makeText(
                this@showBatchDeleteConfirmDialog,
                getString(R.string.toast_deleted_count, selectedIds.size),
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
}

internal suspend fun PowerHistoryActivity.applyFilterAndSubmit(filter: PowerHistoryActivity.DurationFilterType?) {
        // There is no withContext here, so filtering, the summary and the text precomputation run
        // on the caller's dispatcher; only updateList moves to Main.
        val src = filter?.let { records.filter { r -> it.matches(r.screenOnDurationMs) } } ?: records
        val summary = PowerHistorySummary.calculate(src, applicationContext)
        // 预先访问各格式化属性，使其在切回主线程前完成计算
        src.forEach { r -> r.formattedTimeRange; r.formattedDurationAndLevel; r.displayScreenOnDuration }
        withContext(Dispatchers.Main) { updateList(src, summary) }
}
