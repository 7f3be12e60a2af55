/*
 * One discharge sample: wall-clock time, seconds since the session began, battery level, voltage,
 * temperature, power draw, screen state and the foreground app at that moment.
 */
package com.calvetec.analysis.model

data class PowerDischargePoint(
    val timestamp: Long,
    val elapsedSeconds: Float,
    val batteryLevel: Int,
    val voltageVolts: Float,
    val temperatureCelsius: Float,
    val powerWatts: Float,
    val isScreenOn: Boolean,
    val lastAppName: String?
)
