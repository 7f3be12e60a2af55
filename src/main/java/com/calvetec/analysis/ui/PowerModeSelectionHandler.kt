/*
 * Applies a power-statistics mode picked from a popup. It stores the mode on the PowerUsageManager
 * and marks it configured, refreshes the fragment's mode UI, dismisses the popup and shows a short
 * tip.
 */
package com.calvetec.analysis.ui

import android.widget.PopupWindow
import android.widget.Toast
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.PowerUsageManager

internal class PowerModeSelectionHandler(
    private val powerManager: PowerUsageManager,
    private val fragment: SettingsFragment,
    private val popupWindow: PopupWindow,
) : (Int) -> Unit {
    override fun invoke(mode: Int) {
        powerManager.selectedMode = mode
        powerManager.powerModeConfigured = true
        fragment.updatePowerModeUi(mode)
        popupWindow.dismiss()
        val msg =
            if (mode == 0) {
                fragment.getString(R.string.power_mode_tip_shizuku)
            } else {
                fragment.getString(R.string.power_mode_tip_normal)
            }
        Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
