/*
 * Routes a click either to a metric toggle on a MetricSelectorView or to a Snackbar action, chosen
 * by kind. target and payload are cast only when the click happens, so their types must match kind
 * or a ClassCastException is thrown.
 */
package app.timeline

import android.view.View
import com.calvetec.analysis.timeline.presentation.MetricSelectorView
import com.calvetec.analysis.timeline.presentation.TimelineMetric
import com.google.android.material.snackbar.Snackbar

// ==================== 通用点击事件分发 ====================
// 按 kind 分发到不同场景：MetricSelectorView 指标切换、Snackbar action 点击。
internal class DispatchingClickListener(
    private val kind: Int, // 0=选择器, 其他=Snackbar
    private val target: Any, // MetricSelectorView / Snackbar
    private val payload: Any // TimelineMetric / OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // MetricSelectorView 选择事件：切换该指标的选中状态
                val sv = target as MetricSelectorView
                val metric = payload as TimelineMetric
                val selected = sv.selectedMetrics
                // remove returns false when the metric was absent, so this one line toggles it.
                // The set is changed in place before it is applied.
                if (!selected.remove(metric)) selected.add(metric)
                sv.applySelection(selected)
                sv.refreshLabels()
                // The listener receives a toSet copy, so later toggles do not alter the set it
                // holds.
                sv.selectionListener?.onSelectionChanged(selected.toSet())
            }
            else -> {
                // Snackbar action 点击事件
                val snackbar = target as Snackbar
                val listener = payload as View.OnClickListener
                listener.onClick(v)
                snackbar.dismiss()
            }
        }
    }
}
