/*
 * Holds one time window's discharge profile. Discharge time is split between screen on and screen
 * off, screen-on time into light, normal and heavy load, and screen-off time into low and high
 * load, with a power figure for each bucket. Every power figure is nullable, so a bucket can carry
 * time and a ratio but no wattage.
 */
package app.battery

import com.calvetec.analysis.domain.estimator.model.RuntimeConfidenceLevel

/**
 * Being a data class, equality, hashing and copy() cover every field, including the confidence
 * level.
 */
data class RuntimeProfile(
    val windowStartMs: Long,
    val windowEndMs: Long,
    val windowDays: Int,
    val effectiveDischargeMs: Long,
    val screenOnMs: Long,
    val screenOffMs: Long,
    val screenOnRatio: Double,
    val screenOffRatio: Double,
    val lightMs: Long,
    val normalMs: Long,
    val heavyMs: Long,
    val lightRatio: Double,
    val normalRatio: Double,
    val heavyRatio: Double,
    val lightPowerW: Double?,
    val normalPowerW: Double?,
    val heavyPowerW: Double?,
    val typicalScreenOnPowerW: Double?,
    val offLowMs: Long,
    val offHighMs: Long,
    val offLowRatio: Double,
    val offHighRatio: Double,
    val offLowPowerW: Double?,
    val offHighPowerW: Double?,
    val typicalScreenOffPowerW: Double?,
    val typicalGlobalPowerW: Double?,
    val confidence: RuntimeConfidenceLevel,
)
