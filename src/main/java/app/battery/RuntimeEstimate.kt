/*
 * Holds a remaining-runtime estimate with its energy, power, optional min and max bounds, and a
 * numeric confidence from which the default confidence level is derived.
 */
package app.battery

import com.calvetec.analysis.domain.estimator.model.RemainingModelVersion
import com.calvetec.analysis.domain.estimator.model.RuntimeConfidenceLevel
import com.calvetec.analysis.domain.estimator.model.RuntimeModelType

data class RuntimeEstimate(
    val predictedRemainingMs: Long?,
    val averageCurrentPowerW: Double?,
    val remainingWh: Double?,
    val confidence: Double,
    val modelType: RuntimeModelType,
    val sampleCount: Int = 0,
    val modelVersion: RemainingModelVersion = RemainingModelVersion.REMAINING_RUNTIME_V2_2,
    val confidenceLevel: RuntimeConfidenceLevel = when {
        /**
         * The thresholds are checked top down, so 0 or below gives UNAVAILABLE, 0.70 gives HIGH,
         * 0.5 gives MEDIUM and 0.3 gives LOW. Passing confidenceLevel explicitly overrides this.
         */
        confidence <= 0.0 -> RuntimeConfidenceLevel.UNAVAILABLE
        confidence >= 0.70 -> RuntimeConfidenceLevel.HIGH
        confidence >= 0.45 -> RuntimeConfidenceLevel.MEDIUM
        else -> RuntimeConfidenceLevel.LOW
    },
    val upperBoundMs: Long? = null,
    val lowerBoundMs: Long? = null,
    val warnings: List<String> = emptyList(),
    val errorMessage: String? = null,
    val confidenceBreakdown: ConfidenceBreakdown? = null,
) {
    // Replaces only the time and its bounds, so the existing confidence level is kept even when
    // remainingMs becomes null.
    fun copyWithRemaining(
        remainingMs: Long?,
        minRemainingMs: Long?,
        maxRemainingMs: Long?,
    ): RuntimeEstimate = copy(
        predictedRemainingMs = remainingMs,
        upperBoundMs = minRemainingMs,
        lowerBoundMs = maxRemainingMs,
    )
}
