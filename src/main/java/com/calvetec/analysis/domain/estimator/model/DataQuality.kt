package com.calvetec.analysis.domain.estimator.model

/** Whether a figure or interval can be used by the estimators. */
enum class DataQuality { VALID, INVALID }
