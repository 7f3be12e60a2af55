/*
 * Reports a fixed discharge-speed card and its index when clicked: tab 0 maps to the screen-on
 * card, tab 1 to screen-off, and any other tab to the global card with index 2.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.databinding.ItemPowerDischargeSpeedBinding

class DischargeSpeedCardClickListener(
    val onSpeedSelected: (View, Int) -> Unit,
    val binding: ItemPowerDischargeSpeedBinding,
    val tabIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (tabIndex == 0) {
            onSpeedSelected(binding.cardScreenOnSpeed, 0)
        } else if (tabIndex == 1) {
            onSpeedSelected(binding.cardScreenOffSpeed, 1)
        } else {
            onSpeedSelected(binding.cardGlobalSpeed, 2)
        }
    }
}
