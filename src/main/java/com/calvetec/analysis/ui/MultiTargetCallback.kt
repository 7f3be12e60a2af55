/*
 * One object implements five callback interfaces, and each method casts target to the type that
 * interface needs, so an instance works only for the interface that matches its target. Scrolls go
 * to the adapter's scroll callback, a picked Uri goes to the bugreport view model, and metric
 * selections go to one of two charts. Tab titles come from a string array, and a pull-to-refresh
 * reloads history. Only onSelectionChanged reads kind.
 */
package com.calvetec.analysis.ui

import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.timeline.SelectionListener
import app.timeline.ViewScrollListener
import com.calvetec.analysis.databinding.LayoutChargingStatsBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MultiTargetCallback(val kind: Int, val target: Any) : ViewScrollListener, ActivityResultCallback<Uri?>, SelectionListener, TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener {
    override fun onScroll(v: View, dx: Float, dy: Float) {
        (target as AppListAdapter).scrollCallback?.invoke(v, dx, dy)
    }

    override fun onActivityResult(result: Uri?) {
        val bugreportTabFragment = target as BugreportTabFragment
        // A null result, or a fragment without a context, imports nothing.
        result?.let { uri ->
            bugreportTabFragment.context?.let { ctx ->
                bugreportTabFragment.viewModel.parseBugreport(ctx, uri)
            }
        }
    }

    // kind 2 targets the detail activity's chart, otherwise the charging stats chart
    override fun onSelectionChanged(selection: Set<*>?) {
        @Suppress("UNCHECKED_CAST") val selectedMetrics = selection as Set<ChartMetric>
        when (kind) {
            2 -> (target as ChargingHistoryDetailActivity).binding.chargingChartView.setSelectedMetrics(selectedMetrics)
            else -> {
                val chargingStatsBinding = target as LayoutChargingStatsBinding
                chargingStatsBinding.chargingChartView.setSelectedMetrics(selectedMetrics)
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val titles = target as Array<String>
        // Positions outside the array get an empty title, so with 3 titles position 3 shows "".
        tab.text = if (position in titles.indices) titles[position] else ""
    }

    override fun onRefresh() {
        val historyActivity = target as HistoryActivity
        historyActivity.viewModel.loadHistoryRecords(historyActivity)
        // The refresh spinner is cleared as soon as loadHistoryRecords returns.
        historyActivity.binding.swipeRefreshHistory.isRefreshing = false
    }
}
