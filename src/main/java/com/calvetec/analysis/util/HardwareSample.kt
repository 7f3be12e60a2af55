/*
 * Holds one hardware reading: current, voltage, power and an optional temperature.
 */
package com.calvetec.analysis.util

data class HardwareSample(
    val currentMa: Float,
    val voltageVolts: Float,
    val powerWatts: Float,
    val temperatureCelsius: Float?
)
