/*
 * Computes seven-day statistics from only the context, capacity and timestamp, with no overview
 * stats or trend points, and applies them to the adapter on the main thread. Unlike the full-data
 * path, it leaves the fragment fields and the power manager cache untouched.
 */
package com.calvetec.analysis.ui

import android.content.Context
import com.calvetec.analysis.util.DischargeStatsCalculator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 兜底：不传 overviewStats 与 trendPoints 计算 7 天口径统计并刷新 Adapter。
 */
suspend fun renderFullPowerDataFallback(
    fullDataAppContext: Context,
    totalCapacityWh: Float?,
    baseTs: Long,
    fragment: PowerUsageFragment
) {
    val sevenDays = DischargeStatsCalculator.estimateSevenDayStats(
        fullDataAppContext,
        current = null,
        fullChargeEnergyWh = totalCapacityWh,
        nowMs = baseTs,
        trendPoints = null
    )

    withContext(Dispatchers.Main) {
        if (fragment.isAdded && fragment.binding != null) {
            fragment.adapter.sevenDaysStats = sevenDays
            val holder = fragment.adapter.dischargeSpeedHolder
            // The first flag is false here, whereas the full-data path passes true for it.
            if (holder != null) fragment.adapter.bindDischargeSpeed(holder, false, true)
        }
    }
}
