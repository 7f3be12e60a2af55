package com.calvetec.analysis.domain.estimator.model

/** How much discharge history backs an estimate. */
enum class DataSufficiencyLevel { INSUFFICIENT, MODERATE, SUFFICIENT }
