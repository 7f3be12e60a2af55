/*
 * Holds one capacity estimate: remaining and full charge, health, current charge level, the tier
 * it came from and session statistics, with getters that format the nullable figures for display.
 * Every formatter prints a dashed placeholder when its value is null, and the timestamp defaults
 * to construction time.
 */
package com.calvetec.analysis.model

import java.util.Locale

data class CapacityEstimateResult(
    val remainingChargeMah: Double?,
    val remainingEnergyWh: Double?,
    val fullChargeCapacityMah: Double?,
    
    val designCapacityMah: Double?,
    val sohPercent: Double?,
    val currentSoc: Int?,

    val sourceTier: CapacitySourceTier,
    val maturityLevel: MaturityLevel,

    val validSessionCount: Int,
    val chargeSessionCount: Int,
    val dischargeSessionCount: Int,
    val totalSocSpanCovered: Int,

    val dispersionCoefficientPercent: Double?,
    val conflictRateDPercent: Double?,
    
    val confidenceIntervalMah: Double?,

    val updateTimestampMs: Long = System.currentTimeMillis(),

    val isTemperatureModelCalibrated: Boolean = false
) {
    /**
     * True only when the full charge capacity is present and strictly positive, so zero or null
     * means no usable capacity.
     */
    fun hasValidCapacity(): Boolean = fullChargeCapacityMah != null && fullChargeCapacityMah > 0

    val formattedFcc: String get() = fullChargeCapacityMah?.let { String.format(Locale.getDefault(), "%.0f mAh", it) } ?: "-- mAh"
    /**
     * Derives energy from the mAh figure by multiplying by 3.85 and dividing by 1000, so 4000 mAh
     * shows as 15.40 Wh.
     */
    val formattedFullEnergy: String get() = fullChargeCapacityMah?.let { String.format(Locale.getDefault(), "%.2f Wh", it * 3.85 / 1000.0) } ?: "-- Wh"
    val formattedRemainingCharge: String get() = remainingChargeMah?.let { String.format(Locale.getDefault(), "%.0f mAh", it) } ?: "-- mAh"
    val formattedRemainingEnergy: String get() = remainingEnergyWh?.let { String.format(Locale.getDefault(), "%.2f Wh", it) } ?: "-- Wh"
    val formattedSoh: String get() = sohPercent?.let { String.format(Locale.getDefault(), "%.1f%%", it) } ?: "--%"
}
