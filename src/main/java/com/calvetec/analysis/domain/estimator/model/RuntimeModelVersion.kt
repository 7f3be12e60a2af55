package com.calvetec.analysis.domain.estimator.model

/** Version tag of the full-charge runtime (workload) model. */
enum class RuntimeModelVersion { FULL_CHARGE_RUNTIME_V2_2 }
