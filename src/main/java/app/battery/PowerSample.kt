package app.battery

import com.calvetec.analysis.domain.estimator.model.ScreenPowerState

/**
 * Power sample.
 */
data class PowerSample(
    val timestampMs: Long,
    val voltageVolts: Float,
    val currentAmperes: Float? = null,
    val powerWatts: Float,
    val batteryLevelPercent: Float,
    val state: ScreenPowerState,
)
