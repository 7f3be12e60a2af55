package com.calvetec.analysis.domain.estimator.model

/** Confidence of a runtime estimate. */
enum class RuntimeConfidenceLevel { UNAVAILABLE, LOW, MEDIUM, HIGH }
