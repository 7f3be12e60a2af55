/*
 * Computes a cursor-sample prefix from the timeline state, overview stats and capacity on the
 * calling dispatcher, then hands it to the fragment on the main thread.
 */
package com.calvetec.analysis.ui

import app.timeline.CursorStats
import app.timeline.TimelineState
import com.calvetec.analysis.manager.PowerOverviewStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 先用 [CursorStats.buildCursorSample] 计算 prefix，再切回主线程写入 Fragment。
 */
suspend fun renderFullPowerDataPrefix(
    timelineState: TimelineState,
    overview: PowerOverviewStats?,
    capWh: Float?,
    fragment: PowerUsageFragment
) {
    val prefix = CursorStats.buildCursorSample(
        timelineState,
        overviewStats = overview,
        fullChargeWh = capWh
    )

    withContext(Dispatchers.Main) {
        // The prefix is dropped when the fragment was detached or its binding cleared while the
        // computation ran.
        if (fragment.isAdded && fragment.binding != null) {
            fragment.cursor = prefix
        }
    }
}
