/*
 * One reading of the battery as the power engine sees it: level, charging state, voltage, current
 * (positive while discharging), power, charge counter, temperature and the full-battery energy.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.util.BatteryTotalEnergyInfo

data class BatteryStatusSnapshot(
    val timestamp: Long,
    val levelPercent: Int,
    val isCharging: Boolean,
    val voltageVolts: Float,
    val currentMa: Float,
    val chargeCounterMah: Float?,
    val temperature: Float?,
    val totalEnergyInfo: BatteryTotalEnergyInfo?,
    /** BatteryManager.BATTERY_PLUGGED_* (0 on battery). */
    val pluggedType: Int = 0
) {
    /** Power drawn from (or put into) the battery, W. */
    val powerWatts: Float get() = voltageVolts * kotlin.math.abs(currentMa) / 1000f

    val totalEnergyWh: Float? get() = totalEnergyInfo?.totalWh

    /** Energy left in the battery at this level, Wh. */
    val energyWh: Float? get() = totalEnergyWh?.let { it * levelPercent / 100f }
}
