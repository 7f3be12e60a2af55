package com.calvetec.analysis.domain.estimator.model

/** Version tag of the remaining-runtime model. */
enum class RemainingModelVersion { REMAINING_RUNTIME_V2_2 }
