package com.calvetec.analysis.domain.estimator

/**
 * Which discharge state a PowerEstimator tracks. The declaration order is significant:
 * PowerEstimator picks its blend curve and share preferences by ordinal (0 default, 1 dense,
 * 2 sparse).
 */
enum class EstimatorProfile { SCREEN_ON, SCREEN_OFF, GLOBAL }
