/*
 * Places one ChargingAppEvent in a timeline row and icon stack position, with the row's bounds and
 * center, the icon's bounds and center, the count of icons hidden behind a "more" slot, and every
 * event shown in that row.
 */
package app.usage.chart

import screen.ChargingAppEvent

internal data class LaidOutAppSlotItem(
    val event: ChargingAppEvent,
    val rowIndex: Int,
    val stackIndex: Int,
    val top: Float,
    val bottom: Float,
    val appIconTop: Float,
    val appIconBottom: Float,
    val rowCenterY: Float,
    val appIconCenterY: Float,
    val hiddenCount: Int,
    val rowEvents: List<ChargingAppEvent>,
)
