/*
 * Loads power data for the current tab, builds its timeline state from it, then switches to the
 * main dispatcher to apply both to the views.
 */
package com.calvetec.analysis.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PowerUsageFragment.loadDataInBackground(isBgStatsEnabled: Boolean) {
    // The Shizuku grant runs only on tab 0 with authorization, and always before the data is
    // loaded.
    if (selectedTab == 0 && powerManager.isShizukuAuthorized()) {
        powerManager.grantUsageStatsPermissionViaShizuku()
    }

    val fullPackage = powerManager.loadPowerData(selectedTab, isBgStatsEnabled)
    val timelineState = powerManager.buildTimelineState(fullPackage)

    withContext(Dispatchers.Main) {
        applyLoadedData(fullPackage, timelineState)
    }
}
