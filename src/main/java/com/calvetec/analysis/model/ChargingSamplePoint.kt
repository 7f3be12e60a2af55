/*
 * One sample taken during a charging session: when it was taken, the charging current in mA and,
 * for the charging chart's metrics, the level, voltage, power put in and temperature.
 */
package com.calvetec.analysis.model

data class ChargingSamplePoint @JvmOverloads constructor(
    val timestamp: Long,
    val currentMa: Float,
    val level: Int = 0,
    val voltageVolts: Float = 0f,
    val powerWatts: Float = 0f,
    val temperature: Float? = null
)
