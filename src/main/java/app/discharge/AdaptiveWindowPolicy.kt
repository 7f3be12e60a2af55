package app.discharge

import app.battery.DischargeInterval
import app.battery.EstimatorUtils
import com.calvetec.analysis.domain.estimator.model.DataQuality
import com.calvetec.analysis.domain.estimator.model.DataSufficiencyLevel
import com.calvetec.analysis.domain.estimator.model.PowerRegime
import kotlin.math.roundToLong

/**
 * Decides whether a look-back window holds enough discharge history. A valid segment is a VALID
 * interval with a duration and a power the estimator can classify. The level follows the covered
 * hours of valid segments, each weighted by its age weight: 72 h or more is SUFFICIENT, 24 h or
 * more MODERATE, less INSUFFICIENT.
 */
class AdaptiveWindowPolicy(private val estimator: StandbyEstimator) {

    /**
     * Half-life, in days, of the age weight given to intervals older than seven days.
     */
    val ageDecayHalfLifeDays: Double = 7.0

    fun countValidSegments(intervals: List<DischargeInterval>): Int = intervals.count { isValid(it) }

    fun sufficiencyLevelOf(intervals: List<DischargeInterval>): DataSufficiencyLevel =
        EstimatorUtils.dataSufficiencyLevel(0, intervals.filter { isValid(it) }.sumOf { it.durationMs * it.ageWeight }.roundToLong())

    fun isSufficient(intervals: List<DischargeInterval>): Boolean =
        sufficiencyLevelOf(intervals) == DataSufficiencyLevel.SUFFICIENT

    private fun isValid(interval: DischargeInterval): Boolean =
        interval.dataQuality == DataQuality.VALID && interval.durationMs > 0L &&
            estimator.classifyRegime(interval) != PowerRegime.UNKNOWN
}
