/*
 * The curves the charging chart (ChargingChartView) can draw: the same metrics that the chart's
 * MetricSelectorView offers (power, level, temperature, voltage).
 */
package com.calvetec.analysis.ui

typealias ChartMetric = com.calvetec.analysis.timeline.presentation.TimelineMetric
