/*
 * Discharge rates over the last seven days, in percent per hour, for screen on, screen off and
 * overall, with the observed time behind each and the runtime a full charge gives at that rate.
 * The scene figures blend the screen-on and screen-off rates by the observed screen-on ratio;
 * v2Result is the workload-based full-charge runtime model. Every figure is null when unknown.
 */
package com.calvetec.analysis.model

import app.battery.FullChargeRuntimeResult

data class SevenDaysDischargeStats(
    val screenOnDischargeRatePercentPerHour: Float? = null,
    val screenOffDischargeRatePercentPerHour: Float? = null,
    val globalDischargeRatePercentPerHour: Float? = null,
    val screenOnDurationMs: Long? = null,
    val screenOffDurationMs: Long? = null,
    val globalDurationMs: Long? = null,
    val fullChargeScreenOnDurationMs: Long? = null,
    val fullChargeScreenOffDurationMs: Long? = null,
    val fullChargeGlobalDurationMs: Long? = null,
    val sceneScreenOnRatio: Float? = null,
    val sceneCompositeRatePercentPerHour: Float? = null,
    val fullChargeSceneCompositeDurationMs: Long? = null,
    val v2Result: FullChargeRuntimeResult? = null
)
