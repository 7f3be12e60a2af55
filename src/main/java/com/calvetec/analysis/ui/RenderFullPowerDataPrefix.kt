/*
 * Computes a cursor-sample prefix from the timeline state, overview stats and capacity on the
 * calling dispatcher, then hands it to the fragment on the main thread.
 */
package com.calvetec.analysis.ui

import binder.BatteryInfoBinder
import app.timeline.TimelineState
import com.calvetec.analysis.manager.PowerOverviewStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 先用 [BatteryInfoBinder.buildCursorSample] 计算 prefix，再切回主线程写入 Fragment。
 */
suspend fun renderFullPowerDataPrefix(
    timelineState: TimelineState,
    overview: PowerOverviewStats?,
    capWh: Float?,
    fragment: PowerUsageFragment
) {
    val prefix = BatteryInfoBinder.buildCursorSample(
        timelineState,
        overviewStats = overview,
        trueCapacityMah = capWh
    )

    withContext(Dispatchers.Main) {
        // The prefix is dropped when the fragment was detached or its binding cleared while the
        // computation ran.
        if (fragment.isAdded && fragment.binding != null) {
            fragment.prefix = prefix
        }
    }
}
