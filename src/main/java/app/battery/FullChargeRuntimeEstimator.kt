/*
 * The workload ("v2.2") full-charge runtime model. Discharge intervals are sorted into load
 * regimes (screen-on light, normal, heavy; screen-off low, high) and summed with their age
 * weights. Each regime gets its share of time and its average power, so a screen state's typical
 * power is its share-weighted power mix. A full charge divided by a typical power gives that
 * state's full-charge runtime.
 */
package app.battery

import app.discharge.AdaptiveWindowPolicy
import app.discharge.StandbyEstimator
import com.calvetec.analysis.domain.estimator.model.DataQuality
import com.calvetec.analysis.domain.estimator.model.DataSufficiencyLevel
import com.calvetec.analysis.domain.estimator.model.PowerRegime
import com.calvetec.analysis.domain.estimator.model.RuntimeConfidenceLevel
import com.calvetec.analysis.domain.estimator.model.RuntimeModelVersion
import kotlin.math.roundToLong

/**
 * Holds no state; each estimate call builds its own StandbyEstimator and AdaptiveWindowPolicy.
 */
class FullChargeRuntimeEstimator {

    /**
     * intervals and metrics are what StandbyEstimator.estimateTrendAndBaseline returns. Without a
     * valid full-charge energy or any usable interval the result is FullChargeRuntimeResult.unavailable.
     */
    fun estimate(
        intervals: List<DischargeInterval>,
        energy: FullChargeEnergyEstimate,
        metrics: AdaptiveWindowMetrics,
    ): FullChargeRuntimeResult {
        val fullWh = energy.energyWh
        val effectiveMs = metrics.effectiveDischargeDurationMs
        // The energy must be finite, positive and VALID; otherwise the result is unavailable, with
        // effectiveMs passed as both the history and the discharge duration.
        if (fullWh == null || !fullWh.isFinite() || fullWh <= 0.0 || energy.quality != DataQuality.VALID) {
            return FullChargeRuntimeResult.unavailable(
                fullWh, VERSION, energy.source, effectiveMs, "满电可用能量不可用", metrics.windowDays, effectiveMs
            )
        }
        val estimator = StandbyEstimator()
        val policy = AdaptiveWindowPolicy(estimator)
        // Usable intervals need VALID data and positive duration, energy and age weight; intervals
        // of UNKNOWN regime stay in this list and still count toward windowEndMs.
        val usable = intervals.filter {
            it.dataQuality == DataQuality.VALID && it.durationMs > 0L && it.energyWh > 0.0 && it.ageWeight > 0.0
        }
        // Age-weighted milliseconds and watt-hours per regime.
        val weightedMs = HashMap<PowerRegime, Double>()
        val weightedWh = HashMap<PowerRegime, Double>()
        for (interval in usable) {
            val regime = estimator.classifyRegime(interval)
            if (regime == PowerRegime.UNKNOWN) continue
            // Each interval is scaled by its age weight: a 2 h interval at weight 0.5 adds
            // 3,600,000 ms and half its energy.
            weightedMs[regime] = (weightedMs[regime] ?: 0.0) + interval.durationMs * interval.ageWeight
            weightedWh[regime] = (weightedWh[regime] ?: 0.0) + interval.energyWh * interval.ageWeight
        }
        // A regime with no intervals counts as 0.
        fun ms(vararg regimes: PowerRegime) = regimes.sumOf { weightedMs[it] ?: 0.0 }
        fun wh(vararg regimes: PowerRegime) = regimes.sumOf { weightedWh[it] ?: 0.0 }
        // Watt-hours over hours: 1.5 Wh over 5,400,000 ms gives 1.0 W; null when no time was
        // weighted.
        fun power(energyWh: Double, durationMs: Double) = if (durationMs > 0.0) energyWh / (durationMs / 3_600_000.0) else null
        // A zero whole gives a share of 0 rather than NaN.
        fun ratio(part: Double, whole: Double) = if (whole > 0.0) part / whole else 0.0
        // Full charge over power, in ms: 15 Wh at 1.0 W gives 54,000,000 ms; null when power is
        // null or not positive.
        fun runtimeMs(powerW: Double?) = powerW?.takeIf { it > 0.0 }?.let { (fullWh / it * 3_600_000.0).roundToLong() }

        val on = arrayOf(PowerRegime.ON_LIGHT, PowerRegime.ON_NORMAL, PowerRegime.ON_HEAVY)
        val off = arrayOf(PowerRegime.OFF_LOW, PowerRegime.OFF_HIGH)
        val onMs = ms(*on)
        val offMs = ms(*off)
        val totalMs = onMs + offMs
        // Reached when no usable interval fell in a known regime.
        if (totalMs <= 0.0) {
            return FullChargeRuntimeResult.unavailable(
                fullWh, VERSION, energy.source, effectiveMs, "缺乏有效放电区间", metrics.windowDays, effectiveMs
            )
        }
        // Null when that screen state has no weighted time, which also makes its full-charge
        // runtime null.
        val onPower = power(wh(*on), onMs)
        val offPower = power(wh(*off), offMs)
        val globalPower = power(wh(*on) + wh(*off), totalMs)

        // Split by the interval's screen flag; sufficiencyLevelOf applies its own validity check,
        // which drops UNKNOWN regimes.
        val onIntervals = usable.filter { it.isScreenOn }
        val offIntervals = usable.filter { !it.isScreenOn }
        val onSufficiency = policy.sufficiencyLevelOf(onIntervals)
        val offSufficiency = policy.sufficiencyLevelOf(offIntervals)
        // Uses the overall sufficiency; totalMs is positive here, so this path never yields
        // UNAVAILABLE.
        val confidence = confidenceOf(metrics.sufficiency, totalMs)
        // usable is non-empty here because totalMs is positive, so maxOf cannot throw.
        val windowEndMs = usable.maxOf { it.endTimeMs }

        // The window is anchored at the latest interval end, not the current time.
        val profile = RuntimeProfile(
            windowStartMs = windowEndMs - metrics.windowDurationMs,
            windowEndMs = windowEndMs,
            windowDays = metrics.windowDays.roundToLong().toInt(),
            effectiveDischargeMs = totalMs.roundToLong(),
            screenOnMs = onMs.roundToLong(),
            screenOffMs = offMs.roundToLong(),
            screenOnRatio = ratio(onMs, totalMs),
            screenOffRatio = ratio(offMs, totalMs),
            lightMs = ms(PowerRegime.ON_LIGHT).roundToLong(),
            normalMs = ms(PowerRegime.ON_NORMAL).roundToLong(),
            heavyMs = ms(PowerRegime.ON_HEAVY).roundToLong(),
            lightRatio = ratio(ms(PowerRegime.ON_LIGHT), onMs),
            normalRatio = ratio(ms(PowerRegime.ON_NORMAL), onMs),
            heavyRatio = ratio(ms(PowerRegime.ON_HEAVY), onMs),
            lightPowerW = power(wh(PowerRegime.ON_LIGHT), ms(PowerRegime.ON_LIGHT)),
            normalPowerW = power(wh(PowerRegime.ON_NORMAL), ms(PowerRegime.ON_NORMAL)),
            heavyPowerW = power(wh(PowerRegime.ON_HEAVY), ms(PowerRegime.ON_HEAVY)),
            typicalScreenOnPowerW = onPower,
            offLowMs = ms(PowerRegime.OFF_LOW).roundToLong(),
            offHighMs = ms(PowerRegime.OFF_HIGH).roundToLong(),
            offLowRatio = ratio(ms(PowerRegime.OFF_LOW), offMs),
            offHighRatio = ratio(ms(PowerRegime.OFF_HIGH), offMs),
            offLowPowerW = power(wh(PowerRegime.OFF_LOW), ms(PowerRegime.OFF_LOW)),
            offHighPowerW = power(wh(PowerRegime.OFF_HIGH), ms(PowerRegime.OFF_HIGH)),
            typicalScreenOffPowerW = offPower,
            typicalGlobalPowerW = globalPower,
            confidence = confidence,
        )
        // The headline runtime and power use all weighted time; each per-state confidence comes
        // from that state's age-weighted ms, while effective durations and sufficiency pass
        // through from metrics.
        return FullChargeRuntimeResult(
            fullRuntimeMs = runtimeMs(globalPower),
            fullEnergyWh = fullWh,
            predictedPowerWatts = globalPower,
            modelVersion = VERSION,
            confidenceLevel = confidence,
            energySource = energy.source,
            effectiveHistoryMs = effectiveMs,
            usedRegimeModel = true,
            screenOnFullRuntimeMs = runtimeMs(onPower),
            screenOffFullRuntimeMs = runtimeMs(offPower),
            predictedScreenOnPowerWatts = onPower,
            predictedScreenOffPowerWatts = offPower,
            historyWindowDays = metrics.windowDays,
            effectiveDischargeDurationMs = effectiveMs,
            dataSufficiency = metrics.sufficiency,
            screenOnEffectiveMs = metrics.screenOnDurationMs,
            screenOffEffectiveMs = metrics.screenOffDurationMs,
            screenOnConfidenceLevel = EstimatorUtils.runtimeConfidenceLevel(0, onMs.roundToLong()),
            screenOffConfidenceLevel = EstimatorUtils.runtimeConfidenceLevel(0, offMs.roundToLong()),
            screenOnDataSufficiency = onSufficiency,
            screenOffDataSufficiency = offSufficiency,
            profile = profile,
        )
    }

    /**
     * Zero duration is checked first; otherwise SUFFICIENT maps to HIGH, MODERATE to MEDIUM and
     * anything else to LOW.
     */
    private fun confidenceOf(level: DataSufficiencyLevel, durationMs: Double): RuntimeConfidenceLevel = when {
        durationMs <= 0.0 -> RuntimeConfidenceLevel.UNAVAILABLE
        level == DataSufficiencyLevel.SUFFICIENT -> RuntimeConfidenceLevel.HIGH
        level == DataSufficiencyLevel.MODERATE -> RuntimeConfidenceLevel.MEDIUM
        else -> RuntimeConfidenceLevel.LOW
    }

    private companion object {
        val VERSION = RuntimeModelVersion.FULL_CHARGE_RUNTIME_V2_2
    }
}
