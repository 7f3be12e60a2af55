/*
 * Shows freshly loaded power data on the main thread and stops the swipe-refresh spinner.
 */
package com.calvetec.analysis.ui

import com.calvetec.analysis.manager.FullPowerDataPackage
import app.timeline.TimelineState

internal fun PowerUsageFragment.applyLoadedData(
    fullPackage: FullPowerDataPackage,
    timelineState: TimelineState
) {
    // A null binding means the views are gone, so the result is dropped.
    if (_binding == null) return

    resetChartViews()
    bindPowerData(fullPackage, timelineState)
    binding!!.swipeRefreshLayout.isRefreshing = false
}
