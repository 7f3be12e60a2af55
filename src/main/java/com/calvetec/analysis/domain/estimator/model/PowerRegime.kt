package com.calvetec.analysis.domain.estimator.model

/** Load class of a discharge interval: screen-off low/high, screen-on light/normal/heavy. */
enum class PowerRegime { UNKNOWN, OFF_LOW, OFF_HIGH, ON_LIGHT, ON_NORMAL, ON_HEAVY }
