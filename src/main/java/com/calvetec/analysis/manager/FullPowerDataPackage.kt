/*
 * Everything the Power tab shows for one discharge span: the overview figures, the battery reading,
 * the trend samples, the per-app list and the screen and app intervals the timeline draws.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.AppPowerUsageItem
import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.PowerUsageRecord

data class FullPowerDataPackage(
    val overviewStats: PowerOverviewStats,
    val batterySnapshot: BatteryStatusSnapshot,
    val trendPoints: List<PowerDischargePoint>,
    val appUsageList: List<AppPowerUsageItem>,
    val screenIntervals: List<PowerUsageManager.ScreenInteractiveInterval>,
    val appIntervals: List<PowerUsageManager.AppActivityInterval>,
    /** Session start (epoch ms) and start level. */
    val startTimeMs: Long,
    val startLevel: Int,
    val isShizukuRealData: Boolean
) {
    /** This package as an unfinished history record, checkpointed at [nowMs]. */
    fun toRecord(dateStr: String, nowMs: Long): PowerUsageRecord = overviewStats.toRecord(
        startMs = startTimeMs, recordTime = dateStr, startLevel = startLevel, level = batterySnapshot.levelPercent,
        temperature = batterySnapshot.temperature ?: 0f, checkpointMs = nowMs, completed = false,
        shizukuRealData = isShizukuRealData, trendPointsJson = PowerUsageManager.pointsToJson(trendPoints)
    )
}

/** A history record with these figures. */
internal fun PowerOverviewStats.toRecord(
    startMs: Long, recordTime: String, startLevel: Int, level: Int, temperature: Float,
    checkpointMs: Long, completed: Boolean, shizukuRealData: Boolean, trendPointsJson: String
): PowerUsageRecord = PowerUsageRecord(
    id = startMs,
    recordTime = recordTime,
    startBatteryLevel = startLevel,
    levelPercent = level,
    durationMs = totalDurationMs,
    screenOnDurationMs = screenOnDurationMs,
    screenOffDurationMs = screenOffDurationMs,
    totalEnergyWh = totalEnergyWh,
    screenOnEnergyWh = screenOnEnergyWh,
    screenOffEnergyWh = screenOffEnergyWh,
    avgPowerWatts = avgPowerWatts,
    screenOnPowerWatts = screenOnPowerWatts,
    screenOffPowerWatts = screenOffPowerWatts,
    screenOffAwakeDurationMs = screenOffAwakeDurationMs,
    screenOffAwakeEnergyWh = screenOffAwakeEnergyWh,
    screenOffDeepSleepDurationMs = screenOffDeepSleepDurationMs,
    screenOffDeepSleepEnergyWh = screenOffDeepSleepEnergyWh,
    isScreenOffDecomposedAvailable = isScreenOffDecomposedAvailable,
    temperature = temperature,
    lastCheckpointTime = checkpointMs,
    isCharging = false,
    isCompleted = completed,
    isShizukuRealData = shizukuRealData,
    trendPointsJson = trendPointsJson
)
