package com.calvetec.analysis.domain.estimator.model

/** Screen and charger state of a power sample. */
enum class ScreenPowerState { SCREEN_ON, SCREEN_OFF, CHARGING }
