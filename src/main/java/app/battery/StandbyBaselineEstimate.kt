/*
 * Describes a standby power baseline together with the statistics behind it: source, confidence,
 * valid window count, coverage, sleep mean, p5 to p50 quantiles, MAD, quantile gaps and raw
 * minimum. The secondary constructor builds the fallback case. It fixes source to
 * DEFAULT_STANDBY_PRIOR and confidence to UNAVAILABLE, sets isMeanObserved to false, and nulls
 * every floor, mean, quantile and spread field. It keeps the caller's window count, coverage,
 * sleep coverage ratio, raw minimum, reason codes and fallback reason.
 */
package app.battery

import com.calvetec.analysis.domain.estimator.model.StandbyBaselineSource
import com.calvetec.analysis.domain.estimator.model.StandbyConfidenceLevel

/**
 * The primary constructor has no defaults, so an observed estimate must pass every statistic
 * explicitly. Any one of them may still be null, so readers should null-check each field rather
 * than infer its presence from source or confidence. The reasonCodes list is typed List<Any>, so
 * it accepts elements of any type.
 */
data class StandbyBaselineEstimate(
    val baselinePowerWatts: Double,
    val source: StandbyBaselineSource,
    val confidence: StandbyConfidenceLevel,
    val validWindowCount: Int,
    val coverageDurationMs: Long,
    val floorWatts: Double?,
    val sleepMeanWatts: Double?,
    val sleepCoverageRatio: Double,
    val isMeanObserved: Boolean,
    val p5Watts: Double?,
    val p10Watts: Double?,
    val p15Watts: Double?,
    val p20Watts: Double?,
    val p25Watts: Double?,
    val p30Watts: Double?,
    val p50Watts: Double?,
    val madWatts: Double?,
    val quantileGapW: Double?,
    val relativeQuantileGap: Double?,
    val rawMinWatts: Double?,
    val reasonCodes: List<Any>,
    val fallbackReason: String?,
) {
    // Estimate based on the default standby prior, without observed statistics.
    constructor(
        baselinePowerWatts: Double,
        validWindowCount: Int,
        coverageDurationMs: Long,
        sleepCoverageRatio: Double,
        rawMinWatts: Double?,
        reasonCodes: List<Any>,
        fallbackReason: String?,
    ) : this(
        baselinePowerWatts = baselinePowerWatts,
        source = StandbyBaselineSource.DEFAULT_STANDBY_PRIOR,
        confidence = StandbyConfidenceLevel.UNAVAILABLE,
        validWindowCount = validWindowCount,
        coverageDurationMs = coverageDurationMs,
        floorWatts = null,
        sleepMeanWatts = null,
        sleepCoverageRatio = sleepCoverageRatio,
        isMeanObserved = false,
        p5Watts = null,
        p10Watts = null,
        p15Watts = null,
        p20Watts = null,
        p25Watts = null,
        p30Watts = null,
        p50Watts = null,
        madWatts = null,
        quantileGapW = null,
        relativeQuantileGap = null,
        rawMinWatts = rawMinWatts,
        reasonCodes = reasonCodes,
        fallbackReason = fallbackReason,
    )
}
