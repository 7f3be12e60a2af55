/*
 * Pairs an optional full-charge energy in watt-hours with its source, a quality flag and a set of
 * quality notes.
 */
package app.battery

import com.calvetec.analysis.domain.estimator.model.DataQuality
import com.calvetec.analysis.domain.estimator.model.EnergySource

data class FullChargeEnergyEstimate(
    val energyWh: Double?,
    val source: EnergySource,
    val notes: Set<String>,
    val quality: DataQuality = DataQuality.VALID,
)
