/*
 * Places one ChargingAppEvent in a chart slot and row, with its bounds, center, overflow count and
 * every event sharing that slot.
 */
package app.usage.chart

import screen.ChargingAppEvent

internal data class LaidOutAppSlotItem(
    val event: ChargingAppEvent,
    val slotIndex: Int,
    val rowIndex: Int,
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val centerX: Float,
    val centerY: Float,
    val overflowCount: Int,
    val allSlotEvents: List<ChargingAppEvent>,
)
