package com.calvetec.analysis.domain.estimator.model

/** Confidence of a standby baseline. */
enum class StandbyConfidenceLevel { UNAVAILABLE, LOW, MEDIUM, HIGH }
