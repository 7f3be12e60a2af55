/*
 * Describes one discharge span with its timing, energy, average power, screen state, quality flag
 * and an age weight that defaults to 1.0.
 */
package app.battery

import com.calvetec.analysis.domain.estimator.model.DataQuality

/**
 * Discharge interval.
 */
data class DischargeInterval(
    val startTimeMs: Long,
    val endTimeMs: Long,
    val durationMs: Long,
    val energyWh: Double,
    val powerWatts: Double,
    val isScreenOn: Boolean,
    val dataQuality: DataQuality = DataQuality.VALID,
    val ageWeight: Double = 1.0,
) {
    /**
     * Returns a copy, so the original interval keeps its own weight.
     */
    fun withAgeWeight(ageWeight: Double): DischargeInterval = copy(ageWeight = ageWeight)

}
