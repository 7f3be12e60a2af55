/*
 * Numeric helpers for the capacity estimate. robustFcc merges the stored capacity candidates into
 * one full charge capacity: it drops excluded candidates, takes the weighted median of the rest
 * (weight = quality score × normalised charge-level span), discards outliers more than three robust
 * standard deviations (1.4826 × MAD) from it, and averages the survivors with the same weights.
 * Spread, the gap between charge and discharge sessions and a 95 % confidence interval come from
 * the survivors, and together with their number and total span they set the maturity level.
 */
package util

import app.discharge.RobustFccResult
import com.calvetec.analysis.model.CandidateSessionType
import com.calvetec.analysis.model.CapacityCandidate
import com.calvetec.analysis.model.MaturityLevel
import kotlin.math.abs
import kotlin.math.sqrt

object MathUtils {
    /** The duration, but never less than the given minimum. */
    @JvmStatic
    fun alignDuration(durationMs: Long, minimumMs: Long): Long = durationMs.coerceAtLeast(minimumMs)

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    private const val MAD_TO_SIGMA = 1.4826
    private const val OUTLIER_SIGMAS = 3.0

    @JvmStatic
    fun robustFcc(candidates: List<CapacityCandidate>): RobustFccResult {
        val usable = candidates.filter { !it.isExcluded && it.fccObservedMah > 0.0 && !it.fccObservedMah.isNaN() }
        if (usable.isEmpty()) {
            return RobustFccResult(null, null, null, MaturityLevel.PENDING, 0, 0, 0, 0, null, null)
        }
        val weight = { c: CapacityCandidate -> c.qualityScore.coerceAtLeast(0.01) * c.normalizedSocSpan }

        val center = weightedMedian(usable.map { it.fccObservedMah to weight(it) })
        val mad = median(usable.map { abs(it.fccObservedMah - center) })
        val inliers = if (mad > 0.0) {
            usable.filter { abs(it.fccObservedMah - center) <= OUTLIER_SIGMAS * MAD_TO_SIGMA * mad }
        } else {
            usable
        }

        val totalWeight = inliers.sumOf(weight)
        val estimate = inliers.sumOf { it.fccObservedMah * weight(it) } / totalWeight
        val n = inliers.size
        val stdDev = if (n >= 2) {
            val mean = inliers.sumOf { it.fccObservedMah } / n
            sqrt(inliers.sumOf { (it.fccObservedMah - mean) * (it.fccObservedMah - mean) } / (n - 1))
        } else null
        val dispersionPercent = stdDev?.let { it / estimate * 100.0 }
        val confidenceInterval = stdDev?.let { 1.96 * it / sqrt(n.toDouble()) }

        val charge = inliers.filter { it.sessionType == CandidateSessionType.CHARGE }
        val discharge = inliers.filter { it.sessionType == CandidateSessionType.DISCHARGE }
        val conflictPercent = if (charge.isNotEmpty() && discharge.isNotEmpty()) {
            abs(median(charge.map { it.fccObservedMah }) - median(discharge.map { it.fccObservedMah })) / estimate * 100.0
        } else null
        val totalSpan = inliers.sumOf { it.socSpanPercent }

        val maturity = when {
            n < 2 || totalSpan < 50 -> MaturityLevel.PENDING
            n >= 10 && totalSpan >= 400 && dispersionPercent != null && dispersionPercent <= 3.0 &&
                conflictPercent != null && conflictPercent <= 5.0 -> MaturityLevel.STABLE_TRACKING
            n >= 5 && totalSpan >= 150 && dispersionPercent != null && dispersionPercent <= 5.0 &&
                (conflictPercent == null || conflictPercent <= 8.0) -> MaturityLevel.CONVERGED
            else -> MaturityLevel.INITIAL_OBSERVATION
        }

        return RobustFccResult(
            estimatedFccMah = estimate,
            sampleStdDevMah = stdDev,
            dispersionPercent = dispersionPercent,
            maturityLevel = maturity,
            validCandidateCount = n,
            chargeCandidateCount = charge.size,
            dischargeCandidateCount = discharge.size,
            totalSocSpanPercent = totalSpan,
            chargeDischargeConflictPercent = conflictPercent,
            confidenceIntervalMah = confidenceInterval
        )
    }

    private fun median(values: List<Double>): Double {
        val sorted = values.sorted()
        val mid = sorted.size / 2
        return if (sorted.size % 2 == 1) sorted[mid] else (sorted[mid - 1] + sorted[mid]) / 2.0
    }

    /** The smallest value at which the cumulative weight reaches half the total. */
    private fun weightedMedian(valuesAndWeights: List<Pair<Double, Double>>): Double {
        val sorted = valuesAndWeights.sortedBy { it.first }
        val half = sorted.sumOf { it.second } / 2.0
        var cumulative = 0.0
        for ((value, w) in sorted) {
            cumulative += w
            if (cumulative >= half) return value
        }
        return sorted.last().first
    }
}
