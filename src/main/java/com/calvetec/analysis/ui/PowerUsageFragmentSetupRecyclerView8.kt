/*
 * Shows a draggable energy tooltip anchored to a view. It gathers the current, total, last-unplug
 * and session energy values, formats each in the fragment's display unit, and fills one string
 * resource with them. A shown popup is kept in the fragment's popupWindows list until it is
 * dismissed.
 */
package com.calvetec.analysis.ui

import com.calvetec.analysis.R
import com.calvetec.analysis.util.EnergyFormatter

internal class PowerUsageFragmentSetupRecyclerView8(private val fragment: PowerUsageFragment) : (android.view.View, Float, Float) -> Unit {
    override fun invoke(anchorView: android.view.View, relatedX: Float, relatedY: Float) {
        val batterySnapshot = fragment.fullPowerData?.batterySnapshot
        val overviewStats = fragment.fullPowerData?.overviewStats
        val totalCapacityMah = fragment.powerManager.effectiveDeviceCapacityMah
        val energyNow = batterySnapshot?.energyWh
        // Fall back to an estimate from capacity at a nominal 3.85 V
        val totalEnergy = batterySnapshot?.totalEnergyWh?.takeIf { it > 0f }
            ?: if (totalCapacityMah > 0f) totalCapacityMah / 1000f * 3.85f else null
        val lastUnplugEnergy = fragment.powerManager.getLastUnplugEnergyWh()
        // The overview total is used when positive. Otherwise the value is the drop since the last
        // unplug, so 12.0 Wh at unplug and 9.5 Wh now gives 2.5 Wh. It is null if energy rose or
        // either value is missing.
        val sessionConsumedEnergy = overviewStats?.totalEnergyWh?.takeIf { it > 0f }
            ?: if (lastUnplugEnergy != null && energyNow != null && lastUnplugEnergy >= energyNow) {
                lastUnplugEnergy - energyNow
            } else {
                null
            }
        // Any missing value appears as "--" in the tooltip.
        val valCurrent = energyNow?.let { EnergyFormatter.formatEnergy(it, fragment.displayUnit) } ?: "--"
        val valTotal = totalEnergy?.let { EnergyFormatter.formatEnergy(it, fragment.displayUnit) } ?: "--"
        val valLastUnplug = lastUnplugEnergy?.let { EnergyFormatter.formatEnergy(it, fragment.displayUnit) } ?: "--"
        val valSession = sessionConsumedEnergy?.let { EnergyFormatter.formatEnergy(it, fragment.displayUnit) } ?: "--"
        val stats = fragment.getString(R.string.power_tooltip_energy, valCurrent, valTotal, valLastUnplug, valSession)
        val popup = com.calvetec.analysis.util.showBubbleTooltip(
            anchorView,
            stats,
            relatedX,
            relatedY,
            0L,
            true
        )
        // showBubbleTooltip may return null, and then nothing is tracked. The dismiss listener
        // removes the entry so closed popups do not stay in the list.
        if (popup != null) {
            fragment.popups.add(popup)
            popup.setOnDismissListener {
                fragment.popups.remove(popup)
            }
        }
    }
}
