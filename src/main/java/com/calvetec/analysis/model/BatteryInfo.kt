/*
 * One battery snapshot as read through the system API, Shizuku or a bug report: where it came
 * from and when, the charge level and state, electrical readings, capacities, health and cycle
 * count. A value the source could not supply is null.
 */
package com.calvetec.analysis.model

import java.io.Serializable

data class BatteryInfo(
    val source: String,
    val captureTime: String? = null,
    val level: Int? = null,
    val status: String? = null,
    val healthStatus: String? = null,
    val technology: String? = null,
    val voltageVolts: Float? = null,
    val temperatureCelsius: Float? = null,
    val currentMa: Float? = null,
    val powerWatts: Float? = null,
    val designCapacityMah: Float? = null,
    val fullCapacityMah: Float? = null,
    val currentCapacityMah: Float? = null,
    val healthPercent: Float? = null,
    val cycleCount: Int? = null,
    val isDualCell: Boolean? = null
) : Serializable
