/*
 * Applies values from one of two flows to DetectionFragment's views, chosen by mode. Mode 0 takes
 * a Boolean that shows or hides the history snapshot banner. Any other mode takes a nullable tab
 * index that moves the view pager to that tab. Every branch uses binding!!, so values must only
 * arrive while the fragment's binding is set.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.R
import com.calvetec.analysis.model.HistoryRecord
import kotlinx.coroutines.flow.FlowCollector

class DetectionFlowCollector(
    private val fragment: DetectionFragment,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val active = value as Boolean
                if (active) {
                    // The banner text is built from the loaded snapshot record; a null record or
                    // capture time gives a blank time in the formatted hint.
                    val record = fragment.getViewModel().loadedSnapshotRecord.value as HistoryRecord?
                    val captureTime = record?.captureTime.orEmpty()
                    fragment.binding!!.tvHistorySnapshotHint
                        .text = fragment.getString(R.string.history_snapshot_banner_format, captureTime)
                    fragment.binding!!
                        .layoutHistorySnapshotBanner
                        .visibility = View.VISIBLE
                } else {
                    fragment.binding!!
                        .layoutHistorySnapshotBanner
                        .visibility = View.GONE
                }
            }
            else -> {
                val tabIndex = value as Int?
                if (tabIndex != null) {
                    // Passing false jumps to the tab without a smooth scroll animation.
                    fragment.binding!!.detectionViewPager.setCurrentItem(tabIndex, false)
                    // Clears the requested tab once it has been applied, so it is only applied
                    // once; a null value does nothing.
                    fragment.getViewModel().clearTargetSnapshotTab()
                }
            }
        }
    }
}
