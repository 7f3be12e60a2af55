/*
 * The rows of the Power tab's list (AppPowerUsageAdapter): the cards that appear once carry no
 * data, the others the data they show.
 */
package com.calvetec.analysis.model

sealed class PowerUsageItem {
    data class AppUsage(val data: AppPowerUsageItem) : PowerUsageItem()
    data class SceneHeader(val count: Int, val showBackgroundStats: Boolean) : PowerUsageItem()
    data class SnapshotBanner(val hintText: String) : PowerUsageItem()
    data class ShizukuGuide(val title: String, val desc: String, val actionText: String) : PowerUsageItem()
    object FirstTimeSetup : PowerUsageItem()
    object ChargingContent : PowerUsageItem()
    object CapacityOverview : PowerUsageItem()
    object DischargeSpeedMetrics : PowerUsageItem()
    object SleepAwakeMetrics : PowerUsageItem()
    object UsageOverview : PowerUsageItem()
}
