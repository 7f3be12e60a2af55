package com.calvetec.analysis.domain.estimator.model

/** Where a battery energy figure in Wh comes from. */
enum class EnergySource { NATIVE_FULL_ENERGY, FCC_TIMES_NOMINAL_VOLTAGE, DESIGN_CAPACITY_TIMES_HEALTH, UNAVAILABLE }
