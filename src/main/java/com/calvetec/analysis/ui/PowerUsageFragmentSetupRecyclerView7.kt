/*
 * Applies a new set of selected metric tabs to both the adapter's timeline state and the bound
 * timeline view.
 */
package com.calvetec.analysis.ui

internal class PowerUsageFragmentSetupRecyclerView7(private val fragment: PowerUsageFragment) : (Set<com.calvetec.analysis.timeline.presentation.TimelineMetric>) -> Unit {
    override fun invoke(selectedMetrics: Set<com.calvetec.analysis.timeline.presentation.TimelineMetric>) {
        // A null timelineState stays null, but the view update below still runs if the holder is
        // bound.
        fragment.adapter.timelineState = fragment.adapter.timelineState?.copy(
            selectedMetrics = selectedMetrics
        )
        fragment.adapter.usageOverviewHolder?.binding?.batteryTimelineView?.setSelectedMetrics(selectedMetrics)
    }
}
