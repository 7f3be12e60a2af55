/*
 * Turns the current discharge session and up to seven days of stored discharge records into drain
 * rates in percent per hour and full-charge runtimes for screen-on, screen-off and overall use.
 * estimateSevenDayStats feeds energy and duration pairs into three window accumulators, from
 * current first and then from stored records, and stops at the seven-day cutoff or once every
 * accumulator is full. Each accumulator's sums pass through dischargeRatePerHour and then
 * fullChargeRuntimeMs. A screen-on ratio, weighted by what the total accumulator accepts, blends
 * the two screen rates into one mixed estimate. A separate workload-based full-charge model runs
 * on collected samples, and both results are written to the debug log; parseDurationMs supplies
 * durations when the numeric fields are empty.
 */
package com.calvetec.analysis.util

import android.content.Context
import android.util.Log
import app.battery.FullChargeEnergyEstimate
import app.battery.FullChargeRuntimeEstimator
import app.battery.FullChargeRuntimeResult
import app.common.parseTrendPoints
import app.discharge.StandbyEstimator
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.domain.estimator.model.EnergySource
import com.calvetec.analysis.manager.PowerOverviewStats
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.SevenDaysDischargeStats
import java.util.Locale
import kotlin.text.Regex

object DischargeStatsCalculator {

    /**
     * Converts a drain rate into the time to go from 100% to empty: 100 divided by the rate gives
     * hours, which are then turned into milliseconds. At 10 %/h that is 10 h, or 36,000,000 ms. A
     * null, zero or negative rate gives null, and so does any result that rounds to 0 ms.
     */
    @JvmStatic
    fun fullChargeRuntimeMs(dischargeRatePerHour: Float?): Long? {
        if (dischargeRatePerHour == null || dischargeRatePerHour <= 0f) return null
        return Math.round(100.0 / dischargeRatePerHour * 3_600.0 * 1_000.0).takeIf { it > 0 }
    }

    /**
     * Turns energy used over a span into percent of a full charge per hour: average watts is Wh
     * divided by hours, and that is divided by the full-charge Wh. For example, 2 Wh over
     * 3,600,000 ms on a 16 Wh battery is 2 W, or 12.5 %/h. Returns null when any input is zero or
     * negative.
     */
    @JvmStatic
    fun dischargeRatePerHour(totalWh: Double, durationMs: Long, fullChargeEnergyWh: Float): Float? {
        if (durationMs <= 0L || totalWh <= 0.0 || fullChargeEnergyWh <= 0f) return null
        val avgPowerWatts = totalWh / (durationMs / 3_600_000.0)
        val percentPerHour = avgPowerWatts / fullChargeEnergyWh.toDouble() * 100.0
        return percentPerHour.takeIf { it > 0.0 }?.toFloat()
    }

    /**
     * Returns an empty SevenDaysDischargeStats when the full-charge energy is missing or not
     * positive, because every rate divides by it. Otherwise current is counted before any stored
     * record.
     */
    @JvmStatic
    fun estimateSevenDayStats(
        context: Context,
        current: PowerOverviewStats?,
        fullChargeEnergyWh: Float?,
        nowMs: Long,
        trendPoints: List<*>?
    ): SevenDaysDischargeStats {
        if (fullChargeEnergyWh == null || fullChargeEnergyWh <= 0f) {
            return SevenDaysDischargeStats()
        }

        // Each accumulator collects energy and duration pairs for one state, and they fill
        // independently, so one can be full while the others still take records.
        val screenOnAcc = WeeklyWindowAccumulator()
        val screenOffAcc = WeeklyWindowAccumulator()
        val totalAcc = WeeklyWindowAccumulator()
        // Screen-on and screen-off milliseconds, each scaled by the weight totalAcc returns for
        // the same entry; only their ratio is used later.
        var logScreenOnMs: Long = 0L
        var logScreenOffMs: Long = 0L

        if (current != null) {
            // Each measure prefers its numeric field and falls back to parsing its text. Energy
            // prefers the stored Wh, then power times hours, so 1.5 W over 7,200,000 ms gives 3
            // Wh; otherwise it is 0.
            val currentTotalMs = if (current.totalDurationMs > 0L) current.totalDurationMs else parseDurationMs(current.totalDurationText)
            val currentTotalWh = if (current.totalEnergyWh > 0f) {
                current.totalEnergyWh.toDouble()
            } else if (current.avgPowerWatts > 0f && currentTotalMs > 0L) {
                current.avgPowerWatts.toDouble() * (currentTotalMs.toDouble() / 3_600_000.0)
            } else {
                0.0
            }
            val currentWeight = totalAcc.accumulate(currentTotalWh, currentTotalMs)

            val currentScreenMs = if (current.screenOnDurationMs > 0L) current.screenOnDurationMs else parseDurationMs(current.screenOnDurationText)
            val currentScreenWh = if (current.screenOnEnergyWh > 0f) {
                current.screenOnEnergyWh.toDouble()
            } else if (current.screenOnPowerWatts > 0f && currentScreenMs > 0L) {
                current.screenOnPowerWatts.toDouble() * (currentScreenMs.toDouble() / 3_600_000.0)
            } else {
                0.0
            }
            screenOnAcc.accumulate(currentScreenWh, currentScreenMs)

            val currentScreenOffMs = if (current.screenOffDurationMs > 0L) current.screenOffDurationMs else parseDurationMs(current.screenOffDurationText)
            val currentScreenOffWh = if (current.screenOffEnergyWh > 0f) {
                current.screenOffEnergyWh.toDouble()
            } else if (current.screenOffPowerWatts > 0f && currentScreenOffMs > 0L) {
                currentScreenOffMs.toDouble() / 3_600_000.0 * current.screenOffPowerWatts.toDouble()
            } else {
                0.0
            }
            screenOffAcc.accumulate(currentScreenOffWh, currentScreenOffMs)

            // Only entries that totalAcc actually weighted add to the screen-on ratio.
            if (currentWeight > 0.0) {
                logScreenOnMs = (currentScreenMs.toDouble() * currentWeight).toLong()
                logScreenOffMs = (currentScreenOffMs.toDouble() * currentWeight).toLong()
            }
        }

        val records = PowerUsageDbHelper.getInstance(context).allRecords
        // Observation window covers the last seven days
        val cutoffMs = nowMs - 604_800_000L

        // Discharge records that started no later than one minute after now
        val streamableRecords = records
            .filter { r -> !r.isCharging && r.effectiveStartTimeMs <= nowMs + 60_000L }
            .sortedWith(PowerUsageEndTimeComparator())

        for (record in streamableRecords) {
            // When current is present, unfinished records are skipped, so the ongoing session's
            // figures come only from current.
            if (!record.isCompleted && current != null) continue
            val recordEndMs = record.effectiveEndTimeMs
            val recordStartMs = record.effectiveStartTimeMs
            // The loop stops at the first record that ends at or before the cutoff.
            if (recordEndMs <= cutoffMs) break
            // Once all three accumulators report full, no further record can change any sum.
            if (screenOnAcc.isWindowFull() && screenOffAcc.isWindowFull() && totalAcc.isWindowFull()) break
            var recordDurationMs = record.durationMs
            // Uses the same energy fallback as for current: stored Wh, else average power times
            // duration, else 0. A value of 0 later keeps the record out of that accumulator.
            val recordTotalWh = when {
                record.totalEnergyWh > 0f -> record.totalEnergyWh.toDouble()
                record.avgPowerWatts > 0f && recordDurationMs > 0L -> record.avgPowerWatts.toDouble() * (recordDurationMs.toDouble() / 3_600_000.0)
                else -> 0.0
            }
            var recordScreenMs = record.screenOnDurationMs
            val recordScreenWh = when {
                record.screenOnEnergyWh > 0f -> record.screenOnEnergyWh.toDouble()
                record.screenOnPowerWatts > 0f && recordScreenMs > 0L -> record.screenOnPowerWatts.toDouble() * (recordScreenMs.toDouble() / 3_600_000.0)
                else -> 0.0
            }
            var recordScreenOffMs = record.screenOffDurationMs
            val recordScreenOffWh = when {
                record.screenOffEnergyWh > 0f -> record.screenOffEnergyWh.toDouble()
                record.screenOffPowerWatts > 0f && recordScreenOffMs > 0L -> recordScreenOffMs.toDouble() / 3_600_000.0 * record.screenOffPowerWatts.toDouble()
                else -> 0.0
            }
            // A record that straddles the window start only counts with its in-window fraction
            if (recordStartMs < cutoffMs) {
                // The fraction is the part after the cutoff divided by the larger of the observed
                // span and the recorded duration, clamped to 0..1. A record starting 1 h before
                // the cutoff and ending 3 h after, with a 4 h duration, gives 0.75; a recorded
                // duration of 5 h gives 0.6 instead.
                val observedSpanMs = recordEndMs - recordStartMs
                val outsideSpanMs = recordEndMs - cutoffMs
                val inWindowFraction = if (recordDurationMs > 0L) {
                    (outsideSpanMs.toDouble() / observedSpanMs.coerceAtLeast(recordDurationMs).toDouble()).coerceIn(0.0, 1.0)
                } else {
                    1.0
                }

                // Durations and Wh scale by the same fraction, so average power is kept. The total
                // duration stays at least 1 ms, while screen durations may truncate to 0 and then
                // skip their accumulators.
                recordDurationMs = if (inWindowFraction < 1.0) {
                    (recordDurationMs.toDouble() * inWindowFraction).toLong().coerceAtLeast(1L)
                } else {
                    recordDurationMs
                }
                val effectiveTotalWh = recordTotalWh * inWindowFraction
                recordScreenMs = if (inWindowFraction < 1.0) {
                    (recordScreenMs.toDouble() * inWindowFraction).toLong()
                } else {
                    recordScreenMs
                }
                val effectiveScreenWh = recordScreenWh * inWindowFraction
                recordScreenOffMs = if (inWindowFraction < 1.0) {
                    (recordScreenOffMs.toDouble() * inWindowFraction).toLong()
                } else {
                    recordScreenOffMs
                }
                val effectiveScreenOffWh = recordScreenOffWh * inWindowFraction

                if (!totalAcc.isWindowFull() && recordDurationMs > 0L && effectiveTotalWh > 0.0) {
                    val recordWeight = totalAcc.accumulate(effectiveTotalWh, recordDurationMs)
                    if (recordWeight > 0.0) {
                        logScreenOnMs += (recordScreenMs.toDouble() * recordWeight).toLong()
                        logScreenOffMs += (recordScreenOffMs.toDouble() * recordWeight).toLong()
                    }
                }
                if (!screenOnAcc.isWindowFull() && recordScreenMs > 0L && effectiveScreenWh > 0.0) {
                    screenOnAcc.accumulate(effectiveScreenWh, recordScreenMs)
                }
                if (!screenOffAcc.isWindowFull() && recordScreenOffMs > 0L && effectiveScreenOffWh > 0.0) {
                    screenOffAcc.accumulate(effectiveScreenOffWh, recordScreenOffMs)
                }
                // A straddling record is the last one used; no record further back is read.
                break
            }
            // A record is added only while its accumulator has room and the record carries both a
            // positive duration and positive energy.
            if (!totalAcc.isWindowFull() && recordDurationMs > 0L && recordTotalWh > 0.0) {
                val recordWeight =
                    totalAcc.accumulate(recordTotalWh, recordDurationMs)
                if (recordWeight > 0.0) {
                    logScreenOnMs += (recordScreenMs.toDouble() * recordWeight).toLong()
                    logScreenOffMs += (recordScreenOffMs.toDouble() * recordWeight).toLong()
                }
            }
            if (!screenOnAcc.isWindowFull() && recordScreenMs > 0L && recordScreenWh > 0.0) {
                screenOnAcc.accumulate(recordScreenWh, recordScreenMs)
            }
            if (!screenOffAcc.isWindowFull() && recordScreenOffMs > 0L && recordScreenOffWh > 0.0) {
                screenOffAcc.accumulate(recordScreenOffWh, recordScreenOffMs)
            }
        }

        // A rate is null when its accumulator got no positive energy or duration, and each null
        // rate gives a null runtime.
        val screenOnPercentPerHour = dischargeRatePerHour(
            screenOnAcc.weightedTotal,
            screenOnAcc.elapsedMs,
            fullChargeEnergyWh
        )
        val screenOffPercentPerHour = dischargeRatePerHour(
            screenOffAcc.weightedTotal,
            screenOffAcc.elapsedMs,
            fullChargeEnergyWh
        )
        val totalPercentPerHour = dischargeRatePerHour(
            totalAcc.weightedTotal,
            totalAcc.elapsedMs,
            fullChargeEnergyWh
        )

        val screenOnFullRuntimeMs = fullChargeRuntimeMs(screenOnPercentPerHour)
        val screenOffFullRuntimeMs = fullChargeRuntimeMs(screenOffPercentPerHour)
        val totalFullRuntimeMs = fullChargeRuntimeMs(totalPercentPerHour)

        // The ratio is weighted screen-on time over screen-on plus screen-off time, so 2 h on and
        // 6 h off at weight 1 gives 0.25.
        val totalWeightedMs = logScreenOnMs + logScreenOffMs
        val observedScreenOnRatio = if (totalWeightedMs > 0L && logScreenOnMs >= 0L)
            (logScreenOnMs.toDouble() / totalWeightedMs).toFloat()
        else
            null

        // Blends the two screen rates by that ratio: 20 %/h on and 4 %/h off at 0.25 gives 8 %/h
        // and a runtime of 12.5 h, or 45,000,000 ms. All three inputs must be present; otherwise
        // both values are null.
        val (predictedScreenOnPercentPerHour, standbyEstimatedFullRuntimeMs) =
            if (screenOnPercentPerHour != null && screenOffPercentPerHour != null && observedScreenOnRatio != null) {
                val predictedMixedPerHour =
                    screenOnPercentPerHour * observedScreenOnRatio + screenOffPercentPerHour * (1f - observedScreenOnRatio)
                val predictedMixedRuntimeMs = fullChargeRuntimeMs(predictedMixedPerHour)
                predictedMixedPerHour to predictedMixedRuntimeMs
            } else {
                null to null
            }

        // Each window value is the accumulator's elapsed milliseconds, kept only when its rate
        // exists.
        val screenOnWindowHours = if (screenOnPercentPerHour != null && screenOnAcc.elapsedMs > 0L)
            screenOnAcc.elapsedMs
        else
            null
        val screenOffWindowHours = if (screenOffPercentPerHour != null && screenOffAcc.elapsedMs > 0L)
            screenOffAcc.elapsedMs
        else
            null
        val totalWindowHours = if (totalPercentPerHour != null && totalAcc.elapsedMs > 0L)
            totalAcc.elapsedMs
        else null

        // Any exception while building the workload model leaves fullChargeResult null, and the
        // windowed rates are still returned.
        var fullChargeResult: FullChargeRuntimeResult? = null
        try {
            val runtimeEstimator = FullChargeRuntimeEstimator()
            val capacitySource = PowerUsageManager.getInstance(context).getEffectiveDeviceCapacityWithSource().second
            // Only a source label that contains neither 满充 nor FCC, but does contain 设计, maps to
            // DESIGN_CAPACITY_TIMES_HEALTH; every other label maps to FCC_TIMES_NOMINAL_VOLTAGE.
            val energySource = if (!capacitySource.contains("满充") && !capacitySource.contains("FCC")) {
                if (capacitySource.contains("设计")) EnergySource.DESIGN_CAPACITY_TIMES_HEALTH else EnergySource.FCC_TIMES_NOMINAL_VOLTAGE
            } else {
                EnergySource.FCC_TIMES_NOMINAL_VOLTAGE
            }
            // The single note holds the capacity source and the energy to two decimals in
            // Locale.US, so 15.5 is written as 15.50Wh.
            val energyEstimate = FullChargeEnergyEstimate(
                fullChargeEnergyWh.toDouble(),
                energySource,
                setOf("基于" + capacitySource + " (" + "%.2fWh".format(Locale.US, fullChargeEnergyWh) + ")")
            )
            val sampleBuilder = StandbyEstimator()
            // Without given trend points, fall back to those stored on the first unfinished record
            val storedTrendPoints = if (current != null && trendPoints.isNullOrEmpty()) {
                records.firstOrNull { !it.isCompleted }?.let { parseTrendPoints(it.trendPointsJson) }
            } else {
                null
            }
            // Samples come from current, from all stored records including charging ones, and from
            // the chosen trend points; the records passed here are not cut to the seven-day
            // window.
            val (samples, workloadProfile) =
                sampleBuilder.estimateTrendAndBaseline(current, records, nowMs, (trendPoints ?: storedTrendPoints)?.filterIsInstance<PowerDischargePoint>())
            fullChargeResult = runtimeEstimator.estimate(samples, energyEstimate, workloadProfile)
        } catch (e: Exception) {
        }

        // The debug log is built inside its own try, so any Throwable while formatting or logging
        // is dropped and the returned stats stay unchanged.
        try {
            val sb = StringBuilder()
                .apply {
                    append("\n================= 满电续航底层高精度核算日志 =================")
                    append("\n1. 电池可用总容量: %.6f Wh".format(Locale.US, fullChargeEnergyWh))
                    append("\n2. 升级前算术平均:")

                    val screenOnElapsedMs = screenOnAcc.elapsedMs
                    val screenOnHours = screenOnElapsedMs / 3_600_000.0
                    // Average watts is the screen-on Wh over its hours, and 0 when no screen-on
                    // time was collected.
                    val screenOnAvgPower = if (screenOnHours > 0.0) {
                        screenOnAcc.weightedTotal / screenOnHours
                    } else 0.0

                    append("\n  - 亮屏总时长: %d ms (%s)".format(
                        Locale.US,
                        screenOnElapsedMs,
                        DurationFormatter.formatDuration(screenOnAcc.elapsedMs)
                    ))
                    append("\n  - 亮屏总能量: %.6f Wh".format(Locale.US, screenOnAcc.weightedTotal))
                    append("\n  - 原始平均功耗: %.6f W (速率: %.4f %%/h)".format(
                        Locale.US,
                        screenOnAvgPower,
                        screenOnPercentPerHour ?: 0f
                    ))
                    append("\n  - 满电亮屏续航: %d ms (%s)".format(
                        Locale.US,
                        screenOnFullRuntimeMs ?: 0L,
                        DurationFormatter.formatDuration(screenOnFullRuntimeMs)
                    ))

                    val result = fullChargeResult
                    if (result != null) {
                        append("\n3. 升级模型 v2.2 工况细分 (原始未舍入数值):")
                        val breakdown = result.profile
                        if (breakdown != null) {
                            append("\n  - 轻载工况: 原始占比=%.6f%%, 原始功耗=%.6f W".format(
                                Locale.US,
                                breakdown.lightRatio * 100.0,
                                breakdown.lightPowerW ?: 0.0
                            ))
                            append("\n  - 普通工况: 原始占比=%.6f%%, 原始功耗=%.6f W".format(
                                Locale.US,
                                breakdown.normalRatio * 100.0,
                                breakdown.normalPowerW ?: 0.0
                            ))
                            append("\n  - 重载工况: 原始占比=%.6f%%, 原始功耗=%.6f W".format(
                                Locale.US,
                                breakdown.heavyRatio * 100.0,
                                breakdown.heavyPowerW ?: 0.0
                            ))
                        }
                        val weightedPowerWatts = result.predictedScreenOnPowerWatts ?: 0.0
                        val modelRuntimeMs = result.screenOnFullRuntimeMs ?: 0L
                        append("\n  - 加权典型功耗: %.6f W".format(Locale.US, weightedPowerWatts))
                        append("\n  - 满电亮屏续航: %d ms (%s)".format(
                            Locale.US,
                            modelRuntimeMs,
                            DurationFormatter.formatDuration(modelRuntimeMs)
                        ))
                        // The difference between the two models is logged only when both runtimes
                        // exist; a positive runtime difference means the model predicts a longer
                        // runtime.
                        if (screenOnFullRuntimeMs != null && modelRuntimeMs > 0L) {
                            val runtimeDiffMs = modelRuntimeMs - screenOnFullRuntimeMs
                            append("\n4. 新旧模型绝对差值: 功耗差=%.6f W, 续航差=%d ms (%.3f 秒)".format(
                                Locale.US,
                                weightedPowerWatts - screenOnAvgPower,
                                runtimeDiffMs,
                                runtimeDiffMs / 1000.0
                            ))
                        }
                    }
                }

            Log.d("FullChargeEstimator", sb.append("\n=============================================================").toString())
        } catch (e: Throwable) {
        }

        return SevenDaysDischargeStats(
            screenOnPercentPerHour,
            screenOffPercentPerHour,
            totalPercentPerHour,
            screenOnWindowHours,
            screenOffWindowHours,
            totalWindowHours,
            screenOnFullRuntimeMs,
            screenOffFullRuntimeMs,
            totalFullRuntimeMs,
            observedScreenOnRatio,
            predictedScreenOnPercentPerHour,
            standbyEstimatedFullRuntimeMs,
            fullChargeResult
        )
    }


    /**
     * Sums the first number found before each of d, h, m and s, in any order, so "1d 2h 3m 4s"
     * gives 93,784,000 ms. Blank text, "--" or text with no such unit gives 0.
     */
    @JvmStatic
    fun parseDurationMs(text: String): Long {
        if (text.isBlank() || text == "--") return 0L
        val daysMatch = Regex("(\\d+)d").find(text)
        val hoursMatch = Regex("(\\d+)h").find(text)
        val minsMatch = Regex("(\\d+)m").find(text)
        val secsMatch = Regex("(\\d+)s").find(text)
        var total = 0L
        daysMatch?.groupValues?.get(1)?.toLongOrNull()?.let { total += it * 86_400_000L }
        hoursMatch?.groupValues?.get(1)?.toLongOrNull()?.let { total += it * 3_600_000L }
        minsMatch?.groupValues?.get(1)?.toLongOrNull()?.let { total += it * 60_000L }
        secsMatch?.groupValues?.get(1)?.toLongOrNull()?.let { total += it * 1_000L }
        return total
    }
}
