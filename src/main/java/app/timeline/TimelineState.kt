/*
 * Everything the battery timeline of the Power tab (and of a power-history detail) draws: the
 * discharge trend points and the app segments of one period, which metrics are shown and in which
 * unit. The adapter and the metric selector replace it with copy() rather than changing it.
 */
package app.timeline

import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.PowerDisplayUnit
import com.calvetec.analysis.timeline.presentation.TimelineMetric
import screen.ChargingAppEvent

data class TimelineState(
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val points: List<PowerDischargePoint> = emptyList(),
    val appEvents: List<ChargingAppEvent> = emptyList(),
    val selectedMetrics: Set<TimelineMetric> = TimelineMetric.DEFAULT,
    val displayUnit: PowerDisplayUnit = PowerDisplayUnit.WH,
    /** A saved record shown instead of the live session. */
    val isSnapshot: Boolean = false,
)
