/*
 * Holds one charge session offered as a capacity estimate, with its charge-level range, measured
 * and observed charge, timing, temperatures, sample count, quality score and an optional exclusion
 * with its reason.
 */
package com.calvetec.analysis.model

data class CapacityCandidate(
    val id: Long,
    val sessionType: CandidateSessionType,
    val startSoc: Int,
    val endSoc: Int,
    val socSpanPercent: Int,
    val netBatteryChargeMah: Double,
    val fccObservedMah: Double,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val durationMs: Long,
    val avgTemperatureCelsius: Float,
    val maxTemperatureCelsius: Float,
    val sampleCount: Int,
    val qualityScore: Double,
    val isExcluded: Boolean = false,
    val exclusionReason: String = ""
) {
    /**
     * Clamps the span to 1..100 before dividing, so the result stays within 0.01..1.0 and is never
     * zero. For example, 45 gives 0.45, 0 gives 0.01 and 150 gives 1.0.
     */
    val normalizedSocSpan: Double
        get() = socSpanPercent.coerceIn(1, 100) / 100.0
}
