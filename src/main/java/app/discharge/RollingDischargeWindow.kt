/*
 * Holds a recent run of power samples with its effective duration, average power, discharge rate,
 * battery levels and screen-on time.
 */
package app.discharge

import app.battery.PowerSample

data class RollingDischargeWindow(
    val samples: List<PowerSample>,
    val effectiveDurationMs: Long,
    val avgPowerWatts: Float,
    val dischargeRatePercentPerHour: Float?,
    val startBatteryLevel: Int,
    val endBatteryLevel: Int,
    val screenOnDurationMs: Long
)
