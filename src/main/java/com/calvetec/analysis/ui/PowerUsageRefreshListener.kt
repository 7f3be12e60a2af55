/*
 * Controls pull-to-refresh on the power usage screen. It both decides when the swipe gesture may
 * start and chooses which load runs once it does.
 */
package com.calvetec.analysis.ui

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class PowerUsageRefreshListener(
    private val fragment: PowerUsageFragment
) : SwipeRefreshLayout.OnRefreshListener,
    SwipeRefreshLayout.OnChildScrollUpCallback {

    override fun canChildScrollUp(
        swipe: SwipeRefreshLayout,
        child: android.view.View?
    ): Boolean {
        // Returning true blocks the gesture, so a refresh can start only in mode 0 with the app
        // bar fully expanded and the list scrolled to its top.
        return fragment.selectedTab != 0 || fragment.scrollOffset != 0 || fragment.binding!!.recyclerAppUsage.canScrollVertically(-1)
    }

    override fun onRefresh() {
        with(fragment) {
            if (selectedTab == 1) {
                binding!!.swipeRefreshLayout.isRefreshing = false
                return@with
            }
            if (isRefreshPending) {
                refreshPowerData()
            } else if (powerManager.isPowerModeConfigured()) {
                loadPowerUsage()
            } else {
                // Without a configured power mode nothing loads, so the spinner is stopped here
                // rather than left running.
                binding!!.swipeRefreshLayout.isRefreshing = false
            }
        }
    }
}
