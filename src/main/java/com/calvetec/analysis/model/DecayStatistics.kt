/*
 * Battery health decay over all readings: how many there are and the span they cover, the total
 * decay and its daily, monthly and yearly rates, cycle counts at both ends with their rates, and
 * per-day, per-month and per-year breakdowns. The all-default instance means "no data".
 */
package com.calvetec.analysis.model

data class DecayStatistics(
    val dataPointCount: Int = 0,
    val firstCaptureTime: String = "",
    val lastCaptureTime: String = "",
    val periodDays: Double = 0.0,
    val totalDecay: Float = 0f,
    val avgDailyDecay: Float? = null,
    val avgMonthlyDecay: Float? = null,
    val avgYearlyDecay: Float? = null,
    val startCycleCount: Int? = null,
    val endCycleCount: Int? = null,
    val periodicCycleCount: Int? = null,
    val avgCycleCountPerDay: Float? = null,
    val avgCycleCountPerMonth: Float? = null,
    val avgCycleCountPerYear: Float? = null,
    val daysCycleCount: List<PeriodicDecayItem> = emptyList(),
    val monthsCycleCount: List<PeriodicDecayItem> = emptyList(),
    val yearsCycleCount: List<PeriodicDecayItem> = emptyList(),
    val hasEnoughData: Boolean = false,
    val hasCycleCountData: Boolean = false
)
