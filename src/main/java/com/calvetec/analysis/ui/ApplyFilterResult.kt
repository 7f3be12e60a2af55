/*
 * Main-thread end of the filter path, reached from applyFilterAndSubmitCoroutine inside
 * Dispatchers.Main, passing both values unchanged to submitList.
 */
package com.calvetec.analysis.ui

import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.ChargingHistorySummary

internal fun ChargingHistoryActivity.applyFilterResult(
    filteredList: List<ChargingHistoryRecord>,
    filteredSummary: ChargingHistorySummary
) {
    submitList(filteredList, filteredSummary)
}
