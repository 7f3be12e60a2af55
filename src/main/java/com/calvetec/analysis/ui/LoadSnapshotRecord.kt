/*
 * Turns a saved history record into a full power package and a timeline state, then shows them on
 * the main thread.
 */
package com.calvetec.analysis.ui

import com.calvetec.analysis.model.PowerUsageRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PowerUsageFragment.loadSnapshotRecord(record: PowerUsageRecord) {
    val fullPackage = record.toFullPowerPackage(requireContext())
    // This is flagged as a snapshot, unlike the live load in loadDataInBackground.
    val timelineState = powerManager.buildTimelineState(
        fullPackage,
        isSnapshot = true
    )
    withContext(Dispatchers.Main) {
        applySnapshot(fullPackage, timelineState)
    }
}
