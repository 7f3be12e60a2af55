/*
 * The curves the battery timeline can draw; MetricSelectorView toggles them and TimelineState
 * carries the chosen set. Each reads one field of the discharge trend points.
 */
package com.calvetec.analysis.timeline.presentation

import com.calvetec.analysis.R

enum class TimelineMetric(val labelRes: Int) {
    POWER(R.string.timeline_metric_power),
    LEVEL(R.string.timeline_metric_level),
    TEMPERATURE(R.string.timeline_metric_temperature),
    VOLTAGE(R.string.timeline_metric_voltage);

    companion object {
        /** Shown when nothing else was chosen. */
        val DEFAULT: Set<TimelineMetric> = setOf(POWER, LEVEL)
    }
}
