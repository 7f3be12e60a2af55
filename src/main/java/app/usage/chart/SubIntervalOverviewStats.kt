/*
 * Holds one immutable set of battery statistics for a sub-interval, with time, energy, power and
 * drain split into screen-on and screen-off parts, and screen-off split again into awake and deep
 * sleep.
 */
package app.usage.chart

/**
 * The suffixes give the units: milliseconds, watt-hours, watts and milliamp-hours. The three
 * discharge rates are nullable, so readers must handle them being absent.
 */
data class SubIntervalOverviewStats(
    val targetTimestamp: Long,
    val startTimestamp: Long,
    val totalDurationMs: Long,
    val screenOnDurationMs: Long,
    val screenOffDurationMs: Long,
    val screenOffAwakeDurationMs: Long,
    val screenOffDeepSleepDurationMs: Long,
    val screenOnEnergyWh: Float,
    val screenOffEnergyWh: Float,
    val screenOffAwakeEnergyWh: Float,
    val screenOffDeepSleepEnergyWh: Float,
    val totalEnergyWh: Float,
    val screenOnPowerWatts: Float,
    val screenOffPowerWatts: Float,
    val avgPowerWatts: Float,
    val screenOffAwakePowerWatts: Float,
    val screenOffDeepSleepPowerWatts: Float,
    val screenOnDischargeRate: Float?,
    val screenOffDischargeRate: Float?,
    val globalDischargeRate: Float?,
    val screenOffDrainMah: Float,
    val screenOffAwakeDrainMah: Float,
    val screenOffDeepSleepDrainMah: Float,
    val screenOffPercent: Float,
    val screenOffAwakePercent: Float,
    val screenOffDeepSleepPercent: Float,
    val isScreenOffDecomposedAvailable: Boolean,
)
