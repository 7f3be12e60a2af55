/*
 * Checks the boundaries at which AdaptiveWindowPolicy and EstimatorUtils switch between data
 * sufficiency levels and runtime confidence levels.
 */
package app.battery

import app.discharge.AdaptiveWindowPolicy
import app.discharge.StandbyEstimator
import com.calvetec.analysis.domain.estimator.model.DataSufficiencyLevel
import com.calvetec.analysis.domain.estimator.model.RuntimeConfidenceLevel
import org.junit.Assert.assertEquals
import org.junit.Test

class EstimatorUtilsLevelsTest {
    private val h = 3_600_000L

    @Test
    fun windowPolicyLevelsFollowCoveredHoursInclusive() {
        val policy = AdaptiveWindowPolicy(StandbyEstimator())
        // Wraps one interval that spans the given hours from time zero, so only the hour count
        // changes between calls.
        fun level(hours: Long) = policy.sufficiencyLevelOf(listOf(DischargeInterval(0L, hours * h, hours * h, hours * 0.2, 0.2, false)))
        // 23 h stays insufficient while exactly 24 h reaches moderate, so the threshold is
        // inclusive.
        assertEquals(DataSufficiencyLevel.INSUFFICIENT, level(23))
        assertEquals(DataSufficiencyLevel.MODERATE, level(24))
        assertEquals(DataSufficiencyLevel.SUFFICIENT, level(72))
        assertEquals(DataSufficiencyLevel.INSUFFICIENT, policy.sufficiencyLevelOf(emptyList()))
    }

    @Test
    fun runtimeConfidenceUnavailableWithoutTimeAndStricterForKind2() {
        // With no time or zero time the level is unavailable; any positive time, even 1 ms,
        // already gives low.
        assertEquals(RuntimeConfidenceLevel.UNAVAILABLE, EstimatorUtils.runtimeConfidenceLevel(0, null))
        assertEquals(RuntimeConfidenceLevel.UNAVAILABLE, EstimatorUtils.runtimeConfidenceLevel(0, 0L))
        assertEquals(RuntimeConfidenceLevel.LOW, EstimatorUtils.runtimeConfidenceLevel(0, 1L))
        // The same 36 h that rate medium for kind 0 rate only low for kind 2, which needs 120 h to
        // reach high.
        assertEquals(RuntimeConfidenceLevel.MEDIUM, EstimatorUtils.runtimeConfidenceLevel(0, 36 * h))
        assertEquals(RuntimeConfidenceLevel.LOW, EstimatorUtils.runtimeConfidenceLevel(2, 36 * h))
        assertEquals(RuntimeConfidenceLevel.HIGH, EstimatorUtils.runtimeConfidenceLevel(2, 120 * h))
        assertEquals(DataSufficiencyLevel.MODERATE, EstimatorUtils.dataSufficiencyLevel(2, 48 * h))
    }
}
