package com.calvetec.analysis.domain.estimator.model

/** Where a standby baseline comes from: the default prior, the measured mean or a window quantile. */
enum class StandbyBaselineSource {
    DEFAULT_STANDBY_PRIOR,
    MEASURED_TRAPEZOIDAL_INTEGRAL,
    MEASURED_WINDOW_P10,
    MEASURED_WINDOW_P15,
    MEASURED_WINDOW_P20,
    MEASURED_WINDOW_P30,
    MEASURED_WINDOW_P50,
}
