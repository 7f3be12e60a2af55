/*
 * One battery reading tagged with a boot session; its helpers rescale the elapsed time and the
 * charge.
 */
package com.calvetec.analysis.model

data class BatteryRawSample(
    val bootSessionId: String,
    val elapsedRealtimeNanos: Long,
    val wallTimeMs: Long,
    val netCurrentMa: Float,
    val voltageMv: Float,
    val socPercent: Int,
    val temperatureCelsius: Float,
    val isScreenOn: Boolean
) {
    fun getElapsedRealtimeMs(): Double = elapsedRealtimeNanos / 1_000_000.0
    /**
     * Clamps the charge into 0 to 100 before scaling, so 150 gives 1.0 and -5 gives 0.0.
     */
    fun getNormalizedSoc(): Double = socPercent.coerceIn(0, 100) / 100.0
}
