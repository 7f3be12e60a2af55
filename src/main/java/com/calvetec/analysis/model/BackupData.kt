/*
 * The contents of a backup file: when and by which app version it was made, the three record
 * lists (battery-health snapshots, charging sessions, discharge sessions) and the settings it
 * carries. Every setting is nullable: a backup holds only the groups it was written with, and a
 * restore leaves the others as they are.
 */
package com.calvetec.analysis.model

data class BackupData(
    val backupTime: String,
    val appVersion: String,
    val historyRecords: List<HistoryRecord>,
    val chargingRecords: List<ChargingHistoryRecord>,
    val powerUsageRecords: List<PowerUsageRecord>,
    val settings: BackupSettings = BackupSettings()
)

data class BackupSettings(
    val languageMode: Int? = null,
    val themeMode: Int? = null,
    val chargeDischargeStatsEnabled: Boolean? = null,
    val chargingKeepScreenOn: Boolean? = null,
    val powerStatsMode: Int? = null,
    val notificationDisplayEnabled: Boolean? = null,
    val screenOnIntervalMs: Long? = null,
    val screenOffIntervalMs: Long? = null,
    val batteryServiceEnabled: Boolean? = null,
    val bootAutoStartEnabled: Boolean? = null,
    val floatingEnabled: Boolean? = null,
    val floatingShowPower: Boolean? = null,
    val floatingShowTemp: Boolean? = null,
    val floatingOpacity: Int? = null,
    val floatingFontSize: Int? = null,
    val floatingFontBold: Boolean? = null,
    val floatingPosPercentX: Float? = null,
    val floatingPosPercentY: Float? = null,
    val currentCalibrationMultiplier: Float? = null,
    val currentCalibrationDualCell: Boolean? = null,
    val currentCalibrationInvertPolarity: Boolean? = null,
    val currentCalibrationCoulombFallback: Boolean? = null,
    val powerDisplayUnit: Int? = null,
    val enableBackgroundStats: Boolean? = null,
    val powerUnitDialogDoNotShow: Boolean? = null,
    val timelineSavedMetrics: Set<String>? = null,
    val timelineSavedChargingMetrics: Set<String>? = null
)
