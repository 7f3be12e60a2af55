/*
 * Shows the summary bubble for one metric row of the detail header. index picks the anchor row in
 * the binding and the matching string resource, and an unknown index falls to the global row.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.ItemHistoryDetailHeaderBinding

/**
 * 详情页指标行的点击：显示对应的说明气泡。
 *
 * index: 0=亮屏行, 1=息屏行, 其他=全局行
 */
class MetricRowClickListener(
    private val activity: PowerHistoryDetailActivity,
    private val b: ItemHistoryDetailHeaderBinding,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every branch passes 60 as showBubble's last argument, so the three rows differ only in
        // anchor view and text.
        when (index) {
            0 -> activity.showBubble(
                b.layoutMetricScreenOnRow,
                activity.getString(R.string.power_bubble_screen_on_summary),
                60
            )
            1 -> activity.showBubble(
                b.layoutMetricScreenOffRow,
                activity.getString(R.string.power_bubble_screen_off_summary),
                60
            )
            else -> activity.showBubble(
                b.layoutMetricGlobalRow,
                activity.getString(R.string.power_bubble_global_summary),
                60
            )
        }
    }
}
