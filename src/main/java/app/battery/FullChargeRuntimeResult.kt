/*
 * Carries the result of a full-charge runtime estimate: overall runtime, energy and predicted
 * power, screen-on and screen-off runtimes, powers, confidence and data sufficiency, and the
 * history figures behind them. Most optional fields default to null, UNAVAILABLE or INSUFFICIENT,
 * so a caller sets only what it computed. The companion builds the case where no runtime could be
 * given.
 */
package app.battery

import com.calvetec.analysis.domain.estimator.model.DataQuality
import com.calvetec.analysis.domain.estimator.model.DataSufficiencyLevel
import com.calvetec.analysis.domain.estimator.model.EnergySource
import com.calvetec.analysis.domain.estimator.model.RuntimeConfidenceLevel
import com.calvetec.analysis.domain.estimator.model.RuntimeModelVersion

/**
 * A null runtime or power field means no figure was set, and fallbackReason and qualityReasons can
 * hold an explanation.
 */
data class FullChargeRuntimeResult(
    val fullRuntimeMs: Long?,
    val fullEnergyWh: Double?,
    val predictedPowerWatts: Double?,
    val modelVersion: RuntimeModelVersion,
    val confidenceLevel: RuntimeConfidenceLevel,
    val energySource: EnergySource,
    val effectiveHistoryMs: Long,
    val usedRegimeModel: Boolean,
    val fallbackReason: String? = null,
    val screenOnFullRuntimeMs: Long? = null,
    val screenOffFullRuntimeMs: Long? = null,
    val predictedScreenOnPowerWatts: Double? = null,
    val predictedScreenOffPowerWatts: Double? = null,
    val qualityReasons: List<DataQuality> = emptyList(),
    val historyWindowDays: Double,
    val effectiveDischargeDurationMs: Long,
    val dataSufficiency: DataSufficiencyLevel,
    val screenOnEffectiveMs: Long? = null,
    val screenOffEffectiveMs: Long? = null,
    val screenOnConfidenceLevel: RuntimeConfidenceLevel = RuntimeConfidenceLevel.UNAVAILABLE,
    val screenOffConfidenceLevel: RuntimeConfidenceLevel = RuntimeConfidenceLevel.UNAVAILABLE,
    val screenOnDataSufficiency: DataSufficiencyLevel = DataSufficiencyLevel.INSUFFICIENT,
    val screenOffDataSufficiency: DataSufficiencyLevel = DataSufficiencyLevel.INSUFFICIENT,
    val profile: RuntimeProfile? = null,
) {
    companion object {
        /**
         * Builds the no-estimate result. Runtime and power stay null, confidence is UNAVAILABLE,
         * data sufficiency is INSUFFICIENT and usedRegimeModel is false. The given energy, source,
         * history figures and fallback reason are carried through unchanged. Every screen-on and
         * screen-off field, qualityReasons and profile take their defaults, so they also read as
         * null, empty, UNAVAILABLE or INSUFFICIENT.
         */
        fun unavailable(
            fullEnergyWh: Double?,
            modelVersion: RuntimeModelVersion,
            energySource: EnergySource,
            effectiveHistoryMs: Long,
            fallbackReason: String?,
            historyWindowDays: Double,
            effectiveDischargeDurationMs: Long,
        ): FullChargeRuntimeResult = FullChargeRuntimeResult(
            fullRuntimeMs = null,
            fullEnergyWh = fullEnergyWh,
            predictedPowerWatts = null,
            modelVersion = modelVersion,
            confidenceLevel = RuntimeConfidenceLevel.UNAVAILABLE,
            energySource = energySource,
            effectiveHistoryMs = effectiveHistoryMs,
            usedRegimeModel = false,
            fallbackReason = fallbackReason,
            historyWindowDays = historyWindowDays,
            effectiveDischargeDurationMs = effectiveDischargeDurationMs,
            dataSufficiency = DataSufficiencyLevel.INSUFFICIENT,
        )
    }
}
