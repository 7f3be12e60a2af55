package app.discharge

import com.calvetec.analysis.domain.estimator.model.DataQuality
import com.calvetec.analysis.domain.estimator.model.EnergySource

/**
 * 剩余可用能量估算结果，含原始能量、来源、数据质量与能量可信度
 */
data class UsableRemainingEnergyEstimate(
    val energyWh: Double?,
    val rawNativeEnergyWh: Double?,
    val energySource: EnergySource,
    val dataQuality: DataQuality,
    val usableEnergyRatio: Double,
    val notes: List<String>,
    val confidence: Double
)
