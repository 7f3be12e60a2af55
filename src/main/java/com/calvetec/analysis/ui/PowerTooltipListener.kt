/*
 * Shows a bubble tooltip of energy figures for the record in PowerHistoryDetailActivity whenever
 * the attached timeline reports a scroll. It takes the device capacity from PowerUsageManager and
 * derives remaining, maximum, starting and consumed energy. Each figure is formatted in the
 * activity's display unit, and the tooltip popup is registered with the activity so it can be
 * dismissed.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.R
import com.calvetec.analysis.util.EnergyFormatter
import com.calvetec.analysis.util.showBubbleTooltip
import app.timeline.OnTouchPositionListener
import app.timeline.ViewScrollListener

class PowerTooltipListener(private val activity: PowerHistoryDetailActivity) : OnTouchPositionListener, ViewScrollListener {
    override fun onScroll(view: View, xPercent: Float, yPercent: Float) {
        val gVal = activity.record
        val maxCap = com.calvetec.analysis.manager.PowerUsageManager.getInstance(activity).effectiveDeviceCapacityMah
        // Capacity is converted to watt-hours at 3.85 V; for example, 5000 mAh gives 19.25 Wh. A
        // capacity of zero or less gives no maximum.
        val maxEnergyWh = if (maxCap > 0) (maxCap / 1000f) * 3.85f else null
        // The energy left is estimated from capacity and battery level; for example, 5000 mAh at
        // 60% gives 11.55 Wh.
        val remainingWh = if (maxCap > 0 && gVal != null) (maxCap / 1000f) * 3.85f * (gVal.levelPercent / 100f) else null
        val consumedWh = gVal?.totalEnergyWh?.takeIf { it > 0 }
        // The starting energy is the remaining plus the consumed energy, and it exists only when
        // both are known.
        val startAbsoluteEnergyWh = if (remainingWh != null && consumedWh != null) remainingWh + consumedWh else null

        // Any unknown figure is shown as "--" rather than being formatted.
        val remText = if (remainingWh != null) EnergyFormatter.formatEnergy(remainingWh, activity.displayUnit) else "--"
        val maxText = if (maxEnergyWh != null) EnergyFormatter.formatEnergy(maxEnergyWh, activity.displayUnit) else "--"
        val startText = if (startAbsoluteEnergyWh != null) EnergyFormatter.formatEnergy(startAbsoluteEnergyWh, activity.displayUnit) else "--"
        val consText = if (consumedWh != null) EnergyFormatter.formatEnergy(consumedWh, activity.displayUnit) else "--"

        val tooltipStr = activity.getString(R.string.power_tooltip_energy, remText, maxText, startText, consText)
        val popup = showBubbleTooltip(view, tooltipStr, xPercent, yPercent, 0L, true)
        // showBubbleTooltip can return null. Only a real popup is added to the activity's list and
        // given a dismiss listener.
        if (popup != null) {
            activity.popups.add(popup)
            val listener = PopupDismissListener(activity, popup, 0)
            popup.setOnDismissListener(listener)
        }
    }
}
