/*
 * Estimates seven-day discharge statistics on the caller's dispatcher, using trend points read
 * from the fragment's full power data at call time. It records the result on the fragment and in
 * the power manager cache. It then switches to the main thread to push the result into the adapter
 * and rebind the currently bound holder.
 */
package com.calvetec.analysis.ui

import android.content.Context
import com.calvetec.analysis.manager.PowerOverviewStats
import com.calvetec.analysis.util.DischargeStatsCalculator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 计算 7 天口径统计并更新 Adapter。
 */
suspend fun renderFullPowerDataSevenDays(
    fullDataAppContext: Context,
    overview: PowerOverviewStats?,
    totalCapacityWh: Float?,
    baseTs: Long,
    fragment: PowerUsageFragment
) {
    val sevenDays = DischargeStatsCalculator.estimateSevenDayStats(
        fullDataAppContext,
        current = overview,
        fullChargeEnergyWh = totalCapacityWh,
        nowMs = baseTs,
        trendPoints = fragment.fullPowerData?.trendPoints
    )
    // 先写入成员变量与缓存，再切回主线程刷新 Adapter
    fragment.baseTs = baseTs
    // These writes happen before the attachment check and off the main thread, so the fragment
    // fields and the cache keep the result even if the UI is gone.
    fragment.sevenDaysStats = sevenDays
    fragment.powerManager.cachedSevenDaysStats = sevenDays

    withContext(Dispatchers.Main) {
        if (fragment.isAdded && fragment.binding != null) {
            fragment.adapter.sevenDaysStats = sevenDays
            val holder = fragment.adapter.dischargeSpeedHolder
            // A holder is rebound only when one is bound; otherwise the adapter field alone
            // carries the stats for its next bind.
            if (holder != null) fragment.adapter.bindDischargeSpeed(holder, true, true)
        }
    }
}
