/*
 * Turns remaining usable energy in watt-hours and power estimates into a predicted remaining
 * runtime with a time band and a confidence score. estimateCombinedRuntime blends screen-on and
 * screen-off power by a screen-on share, or falls back to a single estimator.
 * estimateCurrentRuntime predicts from one estimator with a wider band. Both call estimateFactors,
 * which scores how far a PowerEstimator's history, weight, auxiliary data, temperature and sample
 * coverage can be relied on. The functions keep no state between calls, and input they cannot use
 * yields an INSUFFICIENT_DATA estimate rather than an exception.
 */
package app.discharge

import app.battery.ConfidenceBreakdown
import app.battery.RuntimeEstimate
import com.calvetec.analysis.domain.estimator.model.RemainingModelVersion
import com.calvetec.analysis.domain.estimator.model.RuntimeModelType
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.roundToLong

/**
 * All estimation logic lives in companion functions, so callers need no instance to use it.
 */
class RemainingRuntimeEstimator {
    val mathUtil = StandbyEstimator()

    companion object {
        // Returns the overall confidence paired with its per-factor breakdown; callers may use
        // either half. The result depends only on the arguments and the estimator's current
        // fields.
        fun estimateFactors(
            estimator: PowerEstimator,
            remainingPercent: Float?,
            temperature: Float?,
            coverage: Double
        ): Pair<Double, ConfidenceBreakdown> {
            val hasHistory   = estimator.totalElapsedMs > 0
            val hasMultiClock = estimator.auxPower != null
            // Coverage is clamped to 0.1..1.0, so a coverage of 0 still gives a usable score, and
            // the clamped value is what the breakdown reports.
            val safeCoverage  = coverage.coerceIn(0.1, 1.0)

            // History confidence rises in steps with observed elapsed time. For example, 45
            // minutes falls in the 30-minute tier and gives 0.80, and no elapsed time gives 0.35.
            val historyConf: Double = when {
                estimator.totalElapsedMs >= 2 * 3_600_000 -> 0.95
                estimator.totalElapsedMs >= 60 * 60_000   -> 0.88
                estimator.totalElapsedMs >= 30 * 60_000   -> 0.80
                estimator.totalElapsedMs >= 20 * 60_000   -> 0.70
                estimator.totalElapsedMs >= 10 * 60_000   -> 0.60
                estimator.totalElapsedMs >= 5  * 60_000   -> 0.50
                estimator.totalElapsedMs > 0              -> 0.40
                else                                      -> 0.35
            }.let { base ->
                val f = estimator.filteredPower
                val s = estimator.slowPower?.takeIf { it > 0.0 }
                // Adds 0.05 when filtered and slow power agree within 15% of the slow value. For
                // example, 1.0 W against 1.1 W differs by about 9% and lifts 0.80 to 0.85. A
                // missing or non-positive slow value skips the bonus and avoids dividing by zero.
                if (f != null && s != null && s > 0.0 && abs(f - s) / s < 0.15) {
                    (base + 0.05).coerceAtMost(1.0)
                } else {
                    base
                }
            }

            // Energy confidence drops to 0.5 only when history exists and the estimator weight is
            // below 0.4; with no history it stays at 0.9.
            val energyConf = if (hasHistory && estimator.weight < 0.4) 0.5 else 0.9
            // 仅当辅助权重为正时才采用辅助置信度
            val stateConf  = if (hasMultiClock) {
                val auxWeight = estimator.auxWeight
                if (auxWeight != null && auxWeight > 0.0) estimator.auxConfidence else 0.0
            } else 0.4
            // A null temperature scores 0.9, 15 to 38 scores 1.0, the rest of 0 to 45 scores 0.85,
            // and anything outside scores 0.7.
            val tempConf   = when {
                temperature == null                       -> 0.9
                temperature in 15.0f..38.0f               -> 1.0
                temperature in 0.0f..45.0f                -> 0.85
                else                                      -> 0.7
            }
            // Low-charge risk needs a known percentage below 10; a null percentage never counts as
            // a risk.
            val lowSocRisk = remainingPercent != null && remainingPercent < 10f

            // A weighted geometric mean whose weights sum to 1.0, so one weak factor pulls the
            // result down multiplicatively. If only history is 0.8 and the rest are 1.0, the
            // result is 0.8^0.35 ≈ 0.925. Each factor is floored at 0.01 before the log, so a
            // stateConf of 0.0 gives 0.01^0.15 ≈ 0.50 instead of negative infinity.
            var rawConfidence = exp(
                ((0.25 * kotlin.math.ln(safeCoverage.coerceAtLeast(0.01))) +
                 (0.35 * kotlin.math.ln(historyConf.coerceAtLeast(0.01))) +
                 (0.20 * kotlin.math.ln(energyConf.coerceAtLeast(0.01))) +
                 (0.15 * kotlin.math.ln(stateConf.coerceAtLeast(0.01))) +
                 (0.05 * kotlin.math.ln(tempConf.coerceAtLeast(0.01))))
            ).coerceIn(0.1, 1.0)

            // The 0.8 penalty is clamped again, so it can never push confidence below 0.1.
            if (lowSocRisk) {
                rawConfidence = (rawConfidence * 0.8).coerceIn(0.1, 1.0)
            }

            // The breakdown records the unfloored factor values alongside the final, possibly
            // penalised confidence.
            val breakdown = ConfidenceBreakdown(
                energyConf,    // energyConfidence
                stateConf,     // powerConfidence
                safeCoverage,  // stateConfidence: the sample coverage
                historyConf,   // historyConfidence
                tempConf,      // temperatureConfidence
                rawConfidence, // totalConfidence
                lowSocRisk
            )
            return rawConfidence to breakdown
        }

        // Prefers a blend of screen-on and screen-off power weighted by screenOnShare. If no blend
        // can be formed, it uses the first positive power among global, screen-on and screen-off,
        // and reports INSUFFICIENT_DATA only when none is positive.
        fun estimateCombinedRuntime(
            remainingWh: Double?,
            screenOnShare: Double?,
            screenOn: PowerEstimator,
            screenOff: PowerEstimator,
            globalEstimator: PowerEstimator,
            remainingPercent: Float?,
            maxPowerW: Double?,
            minPowerW: Double?,
            temperature: Float?,
            coverage: Double
        ): RuntimeEstimate {
            // No runtime can be derived without positive remaining energy, so this result also
            // reports remainingWh as null.
            if (remainingWh == null || remainingWh <= 0.0) {
                return RuntimeEstimate(
                    predictedRemainingMs = null,
                    averageCurrentPowerW = null,
                    remainingWh          = null,
                    confidence           = 0.0,
                    modelType            = RuntimeModelType.INSUFFICIENT_DATA,
                    sampleCount          = 0,
                    modelVersion         = RemainingModelVersion.REMAINING_RUNTIME_V2_2,
                    upperBoundMs         = null,
                    lowerBoundMs         = null,
                    warnings             = emptyList(),
                    errorMessage         = "剩余物理可用能量不可用"
                )
            }

            val powerOn = screenOn.componentShares
            val powerOff = screenOff.componentShares

            // The blend needs both powers positive and a share within 0 to 1. A null or
            // out-of-range share falls through to the single-estimator fallback below.
            if (powerOn != null && powerOn > 0.0 && powerOff != null && powerOff > 0.0 &&
                screenOnShare != null && screenOnShare in 0.0..1.0) {
                
                // Example: 3 W on, 0.5 W off and a share of 0.2 give 0.6 + 0.4 = 1.0 W.
                val blended = powerOn * screenOnShare + powerOff * (1.0 - screenOnShare)
                if (blended > 0.0) {
                    // Watt-hours over watts gives hours, and multiplying by 3,600,000 gives
                    // milliseconds: 10 Wh at 1.0 W is 36,000,000 ms.
                    val predicted = (remainingWh / blended * 3_600.0 * 1_000.0)
                        .roundToLong().coerceAtLeast(0L)

                    // maxPowerW is used only if it exceeds the blended power, and minPowerW only
                    // if it lies between zero and it; otherwise 1.4x and 0.7x apply. Higher power
                    // means a shorter time, so 10 Wh at 1.0 W gives upperMs ≈ 25,714,286 and
                    // lowerMs ≈ 51,428,571.
                    val upper = (maxPowerW ?: (blended * 1.4)).takeIf { it > blended } ?: (blended * 1.4)
                    val lower = (minPowerW ?: (blended * 0.7)).takeIf { it < blended && it > 0 } ?: (blended * 0.7)
                    
                    val upperMs = (remainingWh / upper * 3_600.0 * 1_000.0).roundToLong().coerceAtLeast(0L)
                    // Coercing to at least upperMs keeps lowerMs from ever being shorter than
                    // upperMs.
                    val lowerMs = (remainingWh / lower * 3_600.0 * 1_000.0).roundToLong().coerceAtLeast(upperMs)

                    // These clamps keep a positive prediction between the two bounds.
                    val safeUpper = if (predicted > 0) minOf(upperMs, predicted) else upperMs
                    val safeLower = if (predicted > 0) maxOf(lowerMs, predicted) else lowerMs

                    val (confOn, breakdownOn) = estimateFactors(screenOn, remainingPercent, temperature, coverage)
                    val (confOff, breakdownOff) = estimateFactors(screenOff, remainingPercent, temperature, coverage)
                    
                    // Each side counts for half, whatever screenOnShare is. The low-charge flag
                    // comes from the screen-on breakdown, and it equals the screen-off flag
                    // because both use the same remainingPercent.
                    val avgConf = (confOn * 0.5) + (confOff * 0.5)
                    val avgBreakdown = ConfidenceBreakdown(
                        (breakdownOn.energyConfidence + breakdownOff.energyConfidence) / 2.0,
                        (breakdownOn.powerConfidence + breakdownOff.powerConfidence) / 2.0,
                        (breakdownOn.stateConfidence + breakdownOff.stateConfidence) / 2.0,
                        (breakdownOn.historyConfidence + breakdownOff.historyConfidence) / 2.0,
                        (breakdownOn.temperatureConfidence + breakdownOff.temperatureConfidence) / 2.0,
                        avgConf,
                        breakdownOn.isLowSocRisk
                    )

                    val warningsList = mutableListOf(
                        "基于当前剩余电量，融合用户日常作息亮屏/息屏时间占空比"
                    )
                    if (remainingPercent != null && remainingPercent < 10f) {
                        warningsList.add("剩余电量低于10%，剩余续航受负载变化与端电压下降影响更大")
                    }

                    // A zero prediction is reported as null, and its bounds then become null as
                    // well.
                    return RuntimeEstimate(
                        predictedRemainingMs = if (predicted > 0) predicted else null,
                        averageCurrentPowerW = blended,
                        remainingWh          = remainingWh,
                        confidence           = avgConf,
                        modelType            = RuntimeModelType.GLOBAL_COMPOSITE,
                        sampleCount          = screenOn.sampleCount + screenOff.sampleCount,
                        modelVersion         = RemainingModelVersion.REMAINING_RUNTIME_V2_2,
                        upperBoundMs         = if (predicted > 0 && safeUpper > 0) safeUpper else null,
                        lowerBoundMs         = if (predicted > 0 && safeLower > 0) safeLower else null,
                        warnings             = warningsList,
                        errorMessage         = null,
                        confidenceBreakdown  = avgBreakdown
                    )
                }
            }

            val power: Double?
            val activeEstimator: PowerEstimator?
            val globalPower = globalEstimator.componentShares
            // The fallback order is global, then screen-on, then screen-off. The first positive
            // power also chooses which estimator supplies the breakdown, the weight and the sample
            // count.
            if (globalPower != null && globalPower > 0.0) {
                power = globalPower
                activeEstimator = globalEstimator
            } else if (powerOn != null && powerOn > 0.0) {
                power = powerOn
                activeEstimator = screenOn
            } else if (powerOff != null && powerOff > 0.0) {
                power = powerOff
                activeEstimator = screenOff
            } else {
                power = null
                activeEstimator = null
            }

            // Reached when none of the three estimators has positive power; unlike the first early
            // return, this one still reports remainingWh.
            if (activeEstimator == null || power == null || power <= 0.0) {
                return RuntimeEstimate(
                    predictedRemainingMs = null,
                    averageCurrentPowerW = null,
                    remainingWh          = remainingWh,
                    confidence           = 0.0,
                    modelType            = RuntimeModelType.INSUFFICIENT_DATA,
                    sampleCount          = 0,
                    modelVersion         = RemainingModelVersion.REMAINING_RUNTIME_V2_2,
                    upperBoundMs         = null,
                    lowerBoundMs         = null,
                    warnings             = emptyList(),
                    errorMessage         = "缺乏亮屏、息屏或全局有效放电功耗数据"
                )
            }

            val predicted = (remainingWh / power * 3_600.0 * 1_000.0)
                .roundToLong().coerceAtLeast(0L)

            val upper = (maxPowerW ?: (power * 1.4)).takeIf { it > power } ?: (power * 1.4)
            val lower = (minPowerW ?: (power * 0.7)).takeIf { it < power && it > 0 } ?: (power * 0.7)
            
            var upperMs = (remainingWh / upper * 3_600.0 * 1_000.0).roundToLong().coerceAtLeast(0L)
            var lowerMs = (remainingWh / lower * 3_600.0 * 1_000.0).roundToLong().coerceAtLeast(upperMs)

            if (predicted > 0) {
                upperMs = minOf(upperMs, predicted)
                lowerMs = maxOf(lowerMs, predicted)
            }

            val breakdown = estimateFactors(activeEstimator, remainingPercent, temperature, coverage).second
            // Confidence here is the chosen estimator's own weight, scaled to 70% below 10%
            // charge, while the breakdown still comes from estimateFactors. For example, a weight
            // of 0.6 at 8% charge gives 0.42.
            val adjConf = if (remainingPercent != null && remainingPercent < 10f) activeEstimator.weight * 0.7 else activeEstimator.weight

            val warningsList = mutableListOf("基于当前剩余电量，细分场景不全降级至全局特征推算")
            if (remainingPercent != null && remainingPercent < 10f) {
                warningsList.add("剩余电量低于10%，剩余续航受负载变化与端电压下降影响更大")
            }

            return RuntimeEstimate(
                predictedRemainingMs = if (predicted > 0) predicted else null,
                averageCurrentPowerW = power,
                remainingWh          = remainingWh,
                confidence           = adjConf,
                modelType            = RuntimeModelType.CURRENT,
                sampleCount          = activeEstimator.sampleCount,
                modelVersion         = RemainingModelVersion.REMAINING_RUNTIME_V2_2,
                upperBoundMs         = if (predicted > 0 && upperMs > 0) upperMs else null,
                lowerBoundMs         = if (predicted > 0 && lowerMs > 0) lowerMs else null,
                warnings             = warningsList,
                errorMessage         = null,
                confidenceBreakdown  = breakdown
            )
        }

        // Predicts runtime from a single estimator. Its default band of 1.8x and 0.65x power is
        // wider than in the combined path, and its confidence comes straight from estimateFactors.
        fun estimateCurrentRuntime(
            remainingWh: Double?,
            estimator: PowerEstimator,
            remainingPercent: Float?,
            maxPowerW: Double?,
            minPowerW: Double?,
            temperature: Float?,
            coverage: Double
        ): RuntimeEstimate {
            val power = estimator.componentShares
            // The error text blames missing energy first and names missing power only when energy
            // is present. averageCurrentPowerW still carries the power, even when it is null or
            // non-positive.
            if (remainingWh == null || remainingWh <= 0.0 || power == null || power <= 0.0) {
                return RuntimeEstimate(
                    predictedRemainingMs = null,
                    averageCurrentPowerW = power,
                    remainingWh          = remainingWh,
                    confidence           = 0.0,
                    modelType            = RuntimeModelType.INSUFFICIENT_DATA,
                    sampleCount          = 0,
                    modelVersion         = RemainingModelVersion.REMAINING_RUNTIME_V2_2,
                    upperBoundMs         = null,
                    lowerBoundMs         = null,
                    warnings             = emptyList(),
                    errorMessage         = if (remainingWh == null || remainingWh <= 0) {
                        "剩余物理可用能量不可用"
                    } else {
                        "息屏待机预测功耗数据不足"
                    }
                )
            }

            val predicted = (remainingWh / power * 3_600.0 * 1_000.0)
                .roundToLong().coerceAtLeast(0L)

            // Example: 10 Wh at 0.5 W predicts 72,000,000 ms. The default 0.9 W and 0.325 W give
            // bounds of 40,000,000 ms and about 110,769,231 ms.
            val upper = (maxPowerW ?: (power * 1.8)).takeIf { it > power } ?: (power * 1.8)
            val lower = (minPowerW ?: (power * 0.65)).takeIf { it < power && it > 0 } ?: (power * 0.65)
            
            var upperMs = (remainingWh / upper * 3_600.0 * 1_000.0).roundToLong().coerceAtLeast(0L)
            var lowerMs = (remainingWh / lower * 3_600.0 * 1_000.0).roundToLong().coerceAtLeast(upperMs)

            if (predicted > 0) {
                upperMs = minOf(upperMs, predicted)
                lowerMs = maxOf(lowerMs, predicted)
            }

            val (conf, breakdown) = estimateFactors(estimator, remainingPercent, temperature, coverage)

            val warningsList = mutableListOf<String>()
            val hasHistory   = estimator.totalElapsedMs > 0
            val hasMultiClock = estimator.auxPower != null
            
            // The when has no else branch, so an estimator with neither history nor auxiliary
            // power adds no source note. With both, less than five minutes of elapsed time selects
            // a different note.
            when {
                hasHistory && hasMultiClock -> {
                    if (estimator.totalElapsedMs < 5 * 60_000) {
                        warningsList.add("基于当前剩余电量，优先参考近7天待机习惯基准稳态推算")
                    } else {
                        warningsList.add("基于当前剩余电量与实测待机休眠唤醒多时间尺度融合")
                    }
                }
                hasHistory   -> warningsList.add("基于当前剩余电量与实测待机特征直接推算")
                hasMultiClock -> warningsList.add("基于当前剩余电量与近7天待机历史大样本基准推算")
            }

            if (remainingPercent != null && remainingPercent < 10f) {
                warningsList.add("剩余电量低于10%，剩余续航受负载变化与端电压下降影响更大")
            }

            // MULTI_TIMESCALE is chosen from elapsed history alone, whether or not auxiliary power
            // exists.
            return RuntimeEstimate(
                predictedRemainingMs = if (predicted > 0) predicted else null,
                averageCurrentPowerW = power,
                remainingWh          = remainingWh,
                confidence           = conf,
                modelType            = if (estimator.totalElapsedMs > 0)
                    RuntimeModelType.MULTI_TIMESCALE
                else
                    RuntimeModelType.CURRENT,
                sampleCount          = estimator.sampleCount,
                modelVersion         = RemainingModelVersion.REMAINING_RUNTIME_V2_2,
                upperBoundMs         = if (predicted > 0 && upperMs > 0) upperMs else null,
                lowerBoundMs         = if (predicted > 0 && lowerMs > 0) lowerMs else null,
                warnings             = warningsList,
                errorMessage         = null,
                confidenceBreakdown  = breakdown
            )
        }
    }
}
