package com.calvetec.analysis.domain.estimator.model

/** Why a standby baseline fell back or lost confidence. */
enum class StandbyReasonCode {
    INSUFFICIENT_SAMPLES,
    INSUFFICIENT_CANDIDATE_WINDOWS,
    SUSPICIOUS_POLLUTION_DETECTED,
    LOW_DATA_COVERAGE,
    P20_P30_GAP_HIGH,
    P15_P25_GAP_HIGH,
    P10_P20_GAP_HIGH,
    SENSOR_ABNORMAL_OR_QUANTIZED,
}
