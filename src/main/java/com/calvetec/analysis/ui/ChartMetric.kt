/*
 * The curves the charging chart (ChargingChartView) can draw. A charging session keeps one
 * measured series per sample, the charge current, so that is the one curve there is.
 */
package com.calvetec.analysis.ui

enum class ChartMetric {
    CURRENT
}
