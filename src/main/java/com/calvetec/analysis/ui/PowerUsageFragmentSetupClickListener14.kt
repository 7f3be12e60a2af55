/*
 * Shows one of three energy texts in a popup at the anchor view, chosen by mode. If the fragment's
 * full power data has no overview stats, it shows a no-record message instead. Otherwise it works
 * out a total energy in Wh, first from the battery snapshot, then from the power manager, and
 * passes that value with the stats to EnergyFormatter.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.R
import com.calvetec.analysis.util.EnergyFormatter

internal class PowerUsageFragmentSetupClickListener14(
    private val owner: PowerUsageFragment
) : (View, Int) -> Unit {
    override operator fun invoke(anchor: View, mode: Int) {
        with(owner) { val fullData = fullPowerData
        val summary = fullData?.overviewStats
        if (summary == null) {
            showMessagePopup(anchor, getString(R.string.power_metric_no_record))
            return
        }
        // Energy info comes from the snapshot when present; otherwise it is asked of the power
        // manager.
        val energySnapshot = fullData?.batterySnapshot?.totalEnergyInfo
            ?: powerManager.totalEnergyInfo
        // Snapshot value first, then energy info, then the manager's estimates
        val totalEnergyWh = fullData?.batterySnapshot?.totalEnergyWh
            ?: if (energySnapshot != null) energySnapshot.totalWh
            else powerManager.totalEnergyWh
                ?: powerManager.effectiveDeviceCapacityMah.takeIf { it > 0f }?.let(EnergyFormatter::estimateWhFromMah)
        // A zero or negative total becomes null, so the formatters get no energy; for example, 0f
        // gives null.
        val normalizedWh = totalEnergyWh?.takeIf { it > 0f }
        // Any mode other than 1, 2 or 3 shows nothing.
        when (mode) {
                1 -> {
            showMessagePopup(anchor, EnergyFormatter.formatSummary(summary, normalizedWh, requireContext()))
                }
                2 -> {
            showMessagePopup(anchor, EnergyFormatter.formatDetail(summary, normalizedWh, requireContext()))
                }
                3 -> {
            showMessagePopup(anchor, EnergyFormatter.formatShare(summary, normalizedWh, requireContext()))
                }
        } }
    }
}
