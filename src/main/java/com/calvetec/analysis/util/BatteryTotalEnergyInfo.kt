/*
 * Carries a total energy figure in Wh, its source description and an equivalent mAh.
 */
package com.calvetec.analysis.util

data class BatteryTotalEnergyInfo(
    val totalWh: Float,
    val sourceDescription: String,
    val equivalentMah: Float
)
