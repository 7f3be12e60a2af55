/*
 * Sends a changed set of timeline metrics to one of two hosts, chosen by kind. Kind 0 treats host
 * as an AppPowerUsageAdapter and target as a UsageOverviewViewHolder. Any other value means a
 * PowerHistoryDetailActivity and its header binding. Both branches store the set and push it to
 * batteryTimelineView.
 */
package com.calvetec.analysis.ui

import com.calvetec.analysis.databinding.ItemHistoryDetailHeaderBinding
import app.timeline.SelectionListener
import com.calvetec.analysis.timeline.presentation.TimelineMetric

class MetricsSelectionListener(
    private val kind: Int,
    private val host: Any,
    private val target: Any
) : SelectionListener {

    override fun onSelectionChanged(selection: Set<*>?) {
        @Suppress("UNCHECKED_CAST") val set = selection as Set<TimelineMetric>
        when (kind) {
            0 -> {
                val fragment = host as AppPowerUsageAdapter
                val holder = target as UsageOverviewViewHolder
                // If timelineState is null, the safe call leaves it null, so the selection is
                // shown on the view but not stored.
                fragment.timelineState = fragment.timelineState?.copy(selectedMetrics = set)
                holder.binding.batteryTimelineView.setSelectedMetrics(set)
                set.let { fragment.onMetricsChanged?.invoke(it) }
            }
            else -> {
                val activity = host as PowerHistoryDetailActivity
                val binding = target as ItemHistoryDetailHeaderBinding
                activity.timelineState = activity.timelineState?.copy(selectedMetrics = set)
                binding.batteryTimelineView.setSelectedMetrics(set)
            }
        }
    }
}
