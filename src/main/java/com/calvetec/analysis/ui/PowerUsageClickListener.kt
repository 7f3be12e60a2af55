/*
 * Handles a metric tap by resolving total energy and equivalent capacity through a chain of
 * fallbacks. It then picks the seven-day rate, durations and runtime estimate for the tapped mode
 * and formats them into a summary. The summary is shown highlighted in a popup anchored to the
 * tapped view. All inputs are read from the fragment's full power data, power manager and adapter
 * at click time, and nothing is written back.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.util.EnergyFormatter

/**
 * 点击指标后弹出带 7 天口径统计的指标详情。
 */
class PowerUsageClickListener(
    private val fragment: PowerUsageFragment
) : (View, Int) -> Unit {

    override fun invoke(anchorView: View, mode: Int) {
        val data = fragment.fullPowerData
        val overviewStats = data?.overviewStats

        // 优先使用 snapshot，没有时回退到 powerManager
        val totalEnergyInfo = data?.batterySnapshot?.totalEnergyInfo ?: fragment.powerManager.totalEnergyInfo
        // The lookup order is snapshot Wh, then the energy info's Wh, then the manager's Wh, then
        // a conversion from device capacity when it is positive; the result can still be null.
        val totalEnergyWh = data?.batterySnapshot?.totalEnergyWh
            ?: if (totalEnergyInfo != null) {
                totalEnergyInfo.totalWh
            } else {
                fragment.powerManager.totalEnergyWh
                    ?: fragment.powerManager.effectiveDeviceCapacityMah.takeIf { it > 0f }
                        ?.let { EnergyFormatter.estimateWhFromMah(it) }
            }
        // Without energy info, a positive device capacity wins; otherwise capacity comes from Wh,
        // so 15 Wh gives 15 × 1000 / 3.85 ≈ 3896 mAh, and null or non-positive Wh yields null.
        val equivalentMah = if (totalEnergyInfo != null) {
            totalEnergyInfo.equivalentMah
        } else {
            fragment.powerManager.effectiveDeviceCapacityMah.takeIf { it > 0f }
                ?: if (totalEnergyWh != null && totalEnergyWh > 0f) {
                    totalEnergyWh * 1000f / 3.85f
                } else null
        }

        val sevenDayStats = fragment.adapter.sevenDaysStats
        val speedValue = PowerUsageFormatter.pickSpeed(mode, totalEnergyWh, overviewStats, sevenDayStats)
        // mode：0 亮屏，1 锁屏，2 全局
        val rateInfo: Triple<Float?, Long?, Long?> = when (mode) {
            0 -> Triple(
                sevenDayStats?.screenOnDischargeRatePercentPerHour,
                sevenDayStats?.screenOnDurationMs,
                sevenDayStats?.fullChargeScreenOnDurationMs
            )
            1 -> Triple(
                sevenDayStats?.screenOffDischargeRatePercentPerHour,
                sevenDayStats?.screenOffDurationMs,
                sevenDayStats?.fullChargeScreenOffDurationMs
            )
            2 -> Triple(
                sevenDayStats?.globalDischargeRatePercentPerHour,
                sevenDayStats?.globalDurationMs,
                sevenDayStats?.fullChargeGlobalDurationMs
            )
            else -> Triple(null, null, null)
        }
        // In every mode, the second and third values are that mode's own duration and full-charge
        // duration despite the screen-on names; an unknown mode leaves all three null.
        val (ratePercentPerHour, screenOnDurationMs, fullChargeScreenOnDurationMs) = rateInfo

        val levelPercent = data?.batterySnapshot?.levelPercent?.toFloat()
        val energyWh = data?.batterySnapshot?.energyWh
        // Adapter 已有估时结果时直接复用，否则重新估算
        val tripleResult = fragment.adapter.speedState ?: EnergyFormatter.estimateTriple(
            overviewStats = overviewStats,
            sevenDayStats = sevenDayStats,
            currentLevel = levelPercent,
            currentEnergyWh = energyWh,
            totalEnergyWh = totalEnergyWh,
            temperature = data?.batterySnapshot?.temperature,
            trendPoints = data?.trendPoints
        )
        // An adapter speed state takes precedence over a fresh estimate, so the snapshot inputs
        // matter only when none exists; a mode outside 0 to 2 gets no estimate and no remaining
        // time.
        val runtimeEstimate = when (mode) {
            0 -> tripleResult.screenOnEstimate
            1 -> tripleResult.screenOffEstimate
            2 -> tripleResult.globalEstimate
            else -> null
        }
        val remainingRuntimeMs = runtimeEstimate?.remainingMs

        val (prefix, overviewDuration) = PowerUsageFormatter.pickRateAndDuration(
            mode = mode,
            totalEnergyWh = totalEnergyWh,
            overviewStats = overviewStats
        )
        // The scene screen-on ratio and composite full-charge duration are passed only in global
        // mode; other modes pass null for both.
        val summary = EnergyFormatter.formatSummary(
            mode,
            speedValue,
            ratePercentPerHour,
            screenOnDurationMs,
            fullChargeScreenOnDurationMs,
            totalEnergyWh,
            equivalentMah,
            if (mode == 2) sevenDayStats?.sceneScreenOnRatio else null,
            if (mode == 2) sevenDayStats?.fullChargeSceneCompositeDurationMs else null,
            remainingRuntimeMs,
            sevenDayStats?.v2Result,
            runtimeEstimate,
            fragment.unitLabel,
            prefix,
            overviewDuration,
            fragment.requireContext()
        )
        // A blank summary means no popup is shown at all.
        if (summary.isBlank()) return

        // 高亮关键指标后弹出详情
        val highlighted = PowerUsageFormatter.highlightMetrics(summary)
        PowerUsageFragment.showMetricsPopup(fragment, anchorView, highlighted, 44)
    }
}
