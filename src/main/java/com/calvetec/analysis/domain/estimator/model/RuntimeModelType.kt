package com.calvetec.analysis.domain.estimator.model

/** Which path produced a remaining-runtime estimate. */
enum class RuntimeModelType { INSUFFICIENT_DATA, GLOBAL_COMPOSITE, CURRENT, MULTI_TIMESCALE }
