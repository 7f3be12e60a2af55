/*
 * Filters the cached full record list by the chosen gain range, computes the summary and pre-reads
 * formatted text on the calling dispatcher, then switches to Main to submit both; a null filter
 * keeps every record.
 */
package com.calvetec.analysis.ui

import com.calvetec.analysis.model.ChargingHistorySummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChargingHistoryActivity.applyFilterAndSubmitCoroutine(selectedFilter: ChargingHistoryActivity.ChargingGainFilterType?) {
    // 按增量区间筛选并计算统计，完成后切回主线程提交
    val filteredList = if (selectedFilter == null) recordList else recordList.filter { selectedFilter.matches(it.levelGain) }
    val filteredSummary = ChargingHistorySummary.calculate(filteredList, applicationContext)
    // The values are discarded; the reads only serve to precompute each record's formatted text
    // before the list reaches the UI.
    filteredList.forEach {
        it.formattedTimeRange
        it.formattedDurationAndGain
    }
    
    withContext(Dispatchers.Main) {
        applyFilterResult(filteredList, filteredSummary)
    }
}
