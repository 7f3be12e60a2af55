/*
 * Energy conversions shared by the history summaries.
 */
package com.calvetec.analysis.util

import android.content.Context
import app.battery.FullChargeRuntimeResult
import app.battery.PowerSample
import app.battery.RuntimeEstimate
import app.discharge.PowerEstimator
import app.discharge.RemainingRuntimeEstimator
import app.discharge.TripleRuntimeResult
import com.calvetec.analysis.R
import com.calvetec.analysis.domain.estimator.EstimatorProfile
import com.calvetec.analysis.domain.estimator.model.ScreenPowerState
import com.calvetec.analysis.manager.PowerOverviewStats
import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.PowerDisplayUnit
import com.calvetec.analysis.model.SevenDaysDischargeStats
import java.util.Locale

object EnergyFormatter {
    /** The nominal cell voltage used to turn charge into energy where no measured one is at hand. */
    const val NOMINAL_VOLTAGE = 3.85f

    /** Energy at the nominal voltage for a charge: 4000 mAh gives 15.4 Wh. */
    @JvmStatic
    fun estimateWhFromMah(mah: Float): Float = mah * NOMINAL_VOLTAGE / 1000f

    /**
     * An energy in the display unit: "1.235Wh", or in mAh at the nominal voltage ("320.8mAh" for
     * 1.235 Wh).
     */
    @JvmStatic
    fun formatEnergy(wh: Float, unit: PowerDisplayUnit): String = when (unit) {
        PowerDisplayUnit.MAH -> String.format(Locale.getDefault(), "%.1fmAh", wh * 1000f / NOMINAL_VOLTAGE)
        else -> String.format(Locale.getDefault(), "%.3fWh", wh)
    }

    /**
     * One line of the power-history detail's energy bubble: the part [ratio] (0..1) of the full
     * battery [info], as a share, in Wh and in mAh, then where the full figure comes from, e.g.
     * "Screen on: 12.3% × 19.25Wh = 2.368Wh (615.0mAh)\n(design capacity)". [ratioText] is shown
     * for the share when given.
     */
    @JvmStatic
    fun formatEnergyLine(label: String, ratio: Float, ratioText: String?, info: BatteryTotalEnergyInfo): String {
        val share = ratioText ?: String.format(Locale.getDefault(), "%.1f%%", ratio * 100f)
        val wh = ratio * info.totalWh
        return "$label: $share × ${String.format(Locale.getDefault(), "%.2fWh", info.totalWh)} = " +
            "${formatEnergy(wh, PowerDisplayUnit.WH)} (${formatEnergy(wh, PowerDisplayUnit.MAH)})\n(${info.sourceDescription})"
    }

    /**
     * Converts a charge in mAh to energy in Wh at the given voltage: 4000 mAh at 3.85 V is 15.4 Wh.
     * A missing or non-positive charge or voltage gives null.
     */
    @JvmStatic
    fun mahToWh(mah: Float?, volts: Float): Float? {
        if (mah == null || mah <= 0f || volts <= 0f) return null
        return mah * volts / 1000f
    }

    // ---------------------------------------------------------------- Power tab texts and runtimes

    /** Remaining runtimes from the current energy (else the level's share of the full charge), see [runtimeTriple]. */
    @JvmStatic
    fun estimateTriple(
        overviewStats: PowerOverviewStats?,
        sevenDayStats: SevenDaysDischargeStats?,
        currentLevel: Float?,
        currentEnergyWh: Float?,
        totalEnergyWh: Float?,
        temperature: Float?,
        trendPoints: List<PowerDischargePoint>?,
    ): TripleRuntimeResult {
        val remainingWh = currentEnergyWh?.takeIf { it > 0f }?.toDouble()
            ?: if (currentLevel != null && totalEnergyWh != null && totalEnergyWh > 0f) (currentLevel / 100.0 * totalEnergyWh) else null
        return runtimeTriple(remainingWh, currentLevel, overviewStats, sevenDayStats, totalEnergyWh, temperature, trendPoints.orEmpty())
    }

    /**
     * The same estimate for the discharge-speed card: the remaining energy comes from the latest
     * trend point's level (samples) and the full-charge energy (fullWh).
     */
    @JvmStatic
    fun estimateRuntimes(
        sevenDay: PowerOverviewStats?,
        dischargeAgg: SevenDaysDischargeStats?,
        dischargeRate: Float?,
        avgPowerW: Float?,
        fullWh: Float?,
        totalDurationMs: Float?,
        samples: List<*>?,
    ): TripleRuntimeResult {
        val points = samples.orEmpty().filterIsInstance<PowerDischargePoint>()
        val level = points.lastOrNull()?.batteryLevel?.toFloat()
        val remainingWh = if (level != null && fullWh != null && fullWh > 0f) level / 100.0 * fullWh else null
        return runtimeTriple(remainingWh, level, sevenDay, dischargeAgg, fullWh, null, points)
    }

    /**
     * Each mode's runtime from a PowerEstimator of its profile: seeded with the period's measured
     * average over the mode's observed time, fed that mode's trend points (all of them for the
     * global one), with the seven-day rate (%/h) turned into watts with the full-charge energy as
     * its aux baseline. RemainingRuntimeEstimator.estimateCurrentRuntime then gives the runtime, its
     * band from the points' highest and lowest power, and its confidence, with the sampled time
     * (gaps up to 5 min) over the observed time as coverage.
     */
    private fun runtimeTriple(
        remainingWh: Double?,
        levelPercent: Float?,
        stats: PowerOverviewStats?,
        sevenDays: SevenDaysDischargeStats?,
        fullWh: Float?,
        temperature: Float?,
        points: List<PowerDischargePoint>,
    ): TripleRuntimeResult {
        fun one(profile: EstimatorProfile, modePoints: List<PowerDischargePoint>, measuredW: Float?, observedMs: Long?, rate: Float?): RuntimeEstimate {
            val estimator = PowerEstimator(profile)
            if (measuredW != null && observedMs != null) estimator.seed(observedMs, measuredW)
            estimator.ingest(modePoints.map {
                PowerSample(it.timestamp, it.voltageVolts, null, it.powerWatts, it.batteryLevel.toFloat(),
                    if (it.isScreenOn) ScreenPowerState.SCREEN_ON else ScreenPowerState.SCREEN_OFF)
            })
            estimator.setAuxPower(if (rate != null && fullWh != null) rate / 100.0 * fullWh else null)
            val times = modePoints.map { it.timestamp }.sorted()
            val sampledMs = times.zipWithNext { a, b -> (b - a).coerceAtMost(300_000L) }.sum()
            val periodMs = observedMs?.takeIf { it > 0L } ?: ((times.lastOrNull() ?: 0L) - (times.firstOrNull() ?: 0L))
            val watts = modePoints.map { it.powerWatts.toDouble() }.filter { it > 0.0 }
            return RemainingRuntimeEstimator.estimateCurrentRuntime(remainingWh, estimator, levelPercent,
                watts.maxOrNull(), watts.minOrNull(), temperature, if (periodMs > 0L) sampledMs.toDouble() / periodMs else 0.0)
        }
        return TripleRuntimeResult(
            one(EstimatorProfile.SCREEN_ON, points.filter { it.isScreenOn }, stats?.screenOnPowerWatts, stats?.screenOnDurationMs,
                sevenDays?.screenOnDischargeRatePercentPerHour),
            one(EstimatorProfile.SCREEN_OFF, points.filterNot { it.isScreenOn }, stats?.screenOffPowerWatts, stats?.screenOffDurationMs,
                sevenDays?.screenOffDischargeRatePercentPerHour),
            one(EstimatorProfile.GLOBAL, points, stats?.avgPowerWatts, stats?.totalDurationMs, sevenDays?.globalDischargeRatePercentPerHour),
        )
    }

    /**
     * The popup of a discharge-speed row (mode 0 screen on, 1 screen off, 2 global): current speed,
     * the seven-day rate and what a full charge lasts at it, the remaining runtime and the battery
     * figures. Lines without a value are left out; nothing known gives "".
     */
    @JvmStatic
    fun formatSummary(
        mode: Int,
        speed: Float?,
        ratePercentPerHour: Float?,
        rateDurationMs: Long?,
        fullChargeDurationMs: Long?,
        totalEnergyWh: Float?,
        equivalentMah: Float?,
        sceneScreenOnRatio: Float?,
        sceneFullChargeDurationMs: Long?,
        remainingRuntimeMs: Long?,
        v2Result: FullChargeRuntimeResult?,
        runtimeEstimate: RuntimeEstimate?,
        unitLabel: String,
        periodRate: Float?,
        periodDurationMs: Long?,
        context: Context,
    ): String {
        val lines = mutableListOf<String>()
        fun rate(r: Float) = String.format(Locale.getDefault(), "%.2f%%/h", r)
        fun dur(ms: Long) = DurationFormatter.formatDuration(ms)
        speed?.let { lines += context.getString(R.string.energy_summary_speed, rate(it)) }
        if (periodRate != null && periodDurationMs != null && periodDurationMs > 0L) {
            lines += context.getString(R.string.energy_summary_period, rate(periodRate), dur(periodDurationMs))
        }
        if (ratePercentPerHour != null) {
            lines += context.getString(R.string.energy_summary_seven_days, rate(ratePercentPerHour), dur(rateDurationMs ?: 0L))
        }
        val full = fullChargeDurationMs ?: when (mode) {
            0 -> v2Result?.screenOnFullRuntimeMs
            1 -> v2Result?.screenOffFullRuntimeMs
            else -> v2Result?.fullRuntimeMs
        }
        full?.let { lines += context.getString(R.string.energy_summary_full_charge, dur(it)) }
        if (mode == 2 && sceneScreenOnRatio != null) {
            lines += context.getString(R.string.energy_summary_scene, String.format(Locale.getDefault(), "%.0f%%", sceneScreenOnRatio * 100f),
                sceneFullChargeDurationMs?.let { dur(it) } ?: "--")
        }
        if (remainingRuntimeMs != null) {
            val level = runtimeEstimate?.confidenceLevel?.name?.lowercase(Locale.ROOT) ?: "--"
            lines += context.getString(R.string.energy_summary_remaining, dur(remainingRuntimeMs), level)
        }
        if (totalEnergyWh != null) {
            val mah = equivalentMah?.let { String.format(Locale.getDefault(), " ≈ %.0f mAh", it) } ?: ""
            lines += context.getString(R.string.energy_summary_battery, String.format(Locale.getDefault(), "%.2f Wh", totalEnergyWh) + mah, unitLabel)
        }
        if (lines.isEmpty()) return ""
        val title = context.getString(when (mode) {
            0 -> R.string.energy_title_screen_on
            1 -> R.string.energy_title_screen_off
            else -> R.string.energy_title_global
        })
        return (listOf(title) + lines).joinToString("\n")
    }

    /** Screen-on energy popup: energy, time, average power and the share of a full charge. */
    @JvmStatic
    fun formatSummary(stats: PowerOverviewStats, totalWh: Float?, context: Context): String =
        block(context, R.string.energy_title_screen_on, stats.screenOnEnergyWh, stats.screenOnDurationMs, totalWh)

    /** Screen-off energy popup, with its awake and deep-sleep parts when they were measured. */
    @JvmStatic
    fun formatDetail(stats: PowerOverviewStats, totalWh: Float?, context: Context): String {
        val base = block(context, R.string.energy_title_screen_off, stats.screenOffEnergyWh, stats.screenOffDurationMs, totalWh)
        if (!stats.isScreenOffDecomposedAvailable) return base + "\n" + context.getString(R.string.energy_detail_not_split)
        return base + "\n" + context.getString(R.string.energy_detail_awake, wh(stats.screenOffAwakeEnergyWh), DurationFormatter.formatDuration(stats.screenOffAwakeDurationMs)) +
            "\n" + context.getString(R.string.energy_detail_deep_sleep, wh(stats.screenOffDeepSleepEnergyWh), DurationFormatter.formatDuration(stats.screenOffDeepSleepDurationMs))
    }

    /** Whole-period energy popup: total, the screen-on / screen-off split and the share of a full charge. */
    @JvmStatic
    fun formatShare(stats: PowerOverviewStats, totalWh: Float?, context: Context): String {
        val base = block(context, R.string.energy_title_global, stats.totalEnergyWh, stats.totalDurationMs, totalWh)
        val total = stats.totalEnergyWh
        if (total <= 0f) return base
        return base + "\n" + context.getString(R.string.energy_share_split,
            String.format(Locale.getDefault(), "%.1f%%", stats.screenOnEnergyWh / total * 100f),
            String.format(Locale.getDefault(), "%.1f%%", stats.screenOffEnergyWh / total * 100f))
    }

    private fun wh(v: Float) = String.format(Locale.getDefault(), "%.3f Wh", v)

    private fun block(context: Context, title: Int, energyWh: Float, durationMs: Long, totalWh: Float?): String {
        val avg = if (durationMs > 0L) String.format(Locale.getDefault(), "%.2f W", energyWh * 3_600_000f / durationMs) else "--"
        val share = if (totalWh != null && totalWh > 0f) String.format(Locale.getDefault(), "%.1f%%", energyWh / totalWh * 100f) else "--"
        return context.getString(title) + "\n" + context.getString(R.string.energy_block, wh(energyWh), DurationFormatter.formatDuration(durationMs), avg, share)
    }
}
