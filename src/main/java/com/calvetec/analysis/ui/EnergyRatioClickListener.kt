/*
 * Builds an energy line with EnergyFormatter for the screen-on, screen-off or global header
 * string, chosen by mode. It shows the line in a bubble anchored at the matching energy TextView,
 * and every branch passes 44 as showBubble's last argument.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.ItemHistoryDetailHeaderBinding
import com.calvetec.analysis.util.BatteryTotalEnergyInfo
import com.calvetec.analysis.util.EnergyFormatter

/** mode 0=亮屏, 1=息屏, 其他=全局 */
class EnergyRatioClickListener(private val activity: PowerHistoryDetailActivity, private val energyRatio: Float, private val energyRatioStr: String, private val summary: BatteryTotalEnergyInfo, private val b: ItemHistoryDetailHeaderBinding, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // The "--%" placeholder is passed as null so the formatter gets no ratio string;
                // any other value is passed through, and energyRatio and summary are always
                // passed.
                val s = EnergyFormatter.formatEnergyLine(activity.getString(R.string.power_header_screen_on), energyRatio, if (energyRatioStr != "--%") energyRatioStr else null, summary)
                activity.showBubble(b.tvMetricScreenOnEnergy, s, 44)
            }
            1 -> {
                val s = EnergyFormatter.formatEnergyLine(activity.getString(R.string.power_header_screen_off), energyRatio, if (energyRatioStr != "--%") energyRatioStr else null, summary)
                activity.showBubble(b.tvMetricScreenOffEnergy, s, 44)
            }
            else -> {
                val s = EnergyFormatter.formatEnergyLine(activity.getString(R.string.power_header_global), energyRatio, if (energyRatioStr != "--%") energyRatioStr else null, summary)
                activity.showBubble(b.tvMetricGlobalEnergy, s, 44)
            }
        }
    }
}
