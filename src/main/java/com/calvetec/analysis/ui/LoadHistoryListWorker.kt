/*
 * Blocking worker for the IO thread that reads all records, applies the current filter, builds the
 * summary and pre-reads formatted text, returning (full, filtered, summary) for the caller to
 * destructure.
 */
package com.calvetec.analysis.ui

import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.ChargingHistorySummary

internal fun ChargingHistoryActivity.loadHistoryListWorker(): Triple<List<ChargingHistoryRecord>, List<ChargingHistoryRecord>, ChargingHistorySummary> {
    val fullList = dbHelper.getAllRecords()
    // Filter is read once into a local so the null check and the lambda use the same value.
    val selectedFilter = gainFilter
    val filteredList = if (selectedFilter == null) fullList else fullList.filter { selectedFilter.matches(it.levelGain) }
    val filteredSummary = ChargingHistorySummary.calculate(filteredList, applicationContext)
    filteredList.forEach {
        it.formattedTimeRange
        it.formattedDurationAndGain
    }
    return Triple(fullList, filteredList, filteredSummary)
}
