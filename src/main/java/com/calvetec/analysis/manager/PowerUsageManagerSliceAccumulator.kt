/*
 * Holds mutable running totals for one slice; all totals start at zero, and maxTempCelsius starts
 * null.
 */
package com.calvetec.analysis.manager

internal class SliceAccumulator {

    var sampledEnergyWs: Double = 0.0

    var sampledDurationMs: Long = 0L

    var weightedTempSum: Double = 0.0

    var tempDurationMs: Long = 0L

    var maxTempCelsius: Float? = null

}
