/*
 * Queries charging app events between startTs and endTs on the caller's dispatcher, then applies
 * them on the main thread.
 */
package com.calvetec.analysis.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PowerUsageFragment.refreshChargingAppEvents(startTs: Long, endTs: Long) {
    val list = powerManager.queryChargingAppTimelineEvents(startTs, endTs)
    withContext(Dispatchers.Main) { applyChargingAppEvents(list) }
}
