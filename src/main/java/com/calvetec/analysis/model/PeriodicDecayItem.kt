/*
 * Health decay within one day, month or year: the period key and its display label, health at the
 * period's first and last readings and their difference, the number of readings, and the cycle
 * counts at both ends with their difference when known.
 */
package com.calvetec.analysis.model

data class PeriodicDecayItem(
    val period: String,
    val periodLabel: String,
    val healthAtStart: Float,
    val healthAtEnd: Float,
    val decayAmount: Float,
    val pointCount: Int,
    val startCycleCount: Int?,
    val endCycleCount: Int?,
    val periodCycleDiff: Int?
)
