/*
 * Summary of one discharge span (the current session, or a stored record): duration, energy and
 * average power in total and split into screen-on and screen-off, screen-off split again into
 * awake and deep sleep. Percent is the share of a full battery used; DrainMah is the energy at the
 * nominal 3.85 V.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.util.DurationFormatter

data class PowerOverviewStats(
    val totalDurationMs: Long,
    val totalEnergyWh: Float,
    val screenOnDurationMs: Long,
    val screenOnEnergyWh: Float,
    val screenOffDurationMs: Long,
    val screenOffEnergyWh: Float,
    val screenOffAwakeDurationMs: Long,
    val screenOffAwakeEnergyWh: Float,
    val screenOffDeepSleepDurationMs: Long,
    val screenOffDeepSleepEnergyWh: Float,
    val isScreenOffDecomposedAvailable: Boolean,
    /** Energy of a full battery, Wh; the percent figures are 0 when it is unknown. */
    val fullBatteryWh: Float?
) {
    val avgPowerWatts: Float get() = watts(totalEnergyWh, totalDurationMs)
    val screenOnPowerWatts: Float get() = watts(screenOnEnergyWh, screenOnDurationMs)
    val screenOffPowerWatts: Float get() = watts(screenOffEnergyWh, screenOffDurationMs)
    val screenOffAwakePowerWatts: Float get() = watts(screenOffAwakeEnergyWh, screenOffAwakeDurationMs)
    val screenOffDeepSleepPowerWatts: Float get() = watts(screenOffDeepSleepEnergyWh, screenOffDeepSleepDurationMs)

    val screenOnPercent: Float get() = percent(screenOnEnergyWh)
    val screenOffPercent: Float get() = percent(screenOffEnergyWh)
    val screenOffAwakePercent: Float get() = percent(screenOffAwakeEnergyWh)
    val screenOffDeepSleepPercent: Float get() = percent(screenOffDeepSleepEnergyWh)

    val screenOffDrainMah: Float get() = mah(screenOffEnergyWh)
    val screenOffAwakeDrainMah: Float get() = mah(screenOffAwakeEnergyWh)
    val screenOffDeepSleepDrainMah: Float get() = mah(screenOffDeepSleepEnergyWh)

    val totalDurationText: String get() = DurationFormatter.formatDuration(totalDurationMs)
    val usedDurationText: String get() = totalDurationText
    val screenOnDurationText: String get() = DurationFormatter.formatDuration(screenOnDurationMs)
    val screenOffDurationText: String get() = DurationFormatter.formatDuration(screenOffDurationMs)
    val screenOffAwakeDurationText: String get() = DurationFormatter.formatDuration(screenOffAwakeDurationMs)
    val screenOffDeepSleepDurationText: String get() = DurationFormatter.formatDuration(screenOffDeepSleepDurationMs)

    private fun watts(wh: Float, ms: Long): Float = if (ms > 0L) (wh / (ms / 3_600_000.0)).toFloat() else 0f

    private fun percent(wh: Float): Float = fullBatteryWh?.takeIf { it > 0f }?.let { wh / it * 100f } ?: 0f

    private fun mah(wh: Float): Float = wh / PowerUsageManager.NOMINAL_VOLTAGE * 1000f
}
