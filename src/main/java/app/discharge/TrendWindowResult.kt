package app.discharge

import app.battery.AdaptiveWindowMetrics
import app.battery.DischargeInterval

/**
 * One look-back window of StandbyEstimator.estimateTrendAndBaseline: its bounds, its length in
 * days, the intervals collected in it and their metrics.
 */
data class TrendWindowResult(
    val startMs: Long,
    val endMs: Long,
    val days: Int,
    val intervals: List<DischargeInterval>,
    val metrics: AdaptiveWindowMetrics,
)
