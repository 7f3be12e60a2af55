/*
 * Pairs a timestamp with its horizontal ratio and text label.
 */
package app.usage.chart

internal data class TimeTick(
    val timestamp: Long,
    val xRatio: Float,
    val label: String,
)
