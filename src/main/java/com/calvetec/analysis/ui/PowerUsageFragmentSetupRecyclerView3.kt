/*
 * Saves the background-stats toggle to preferences and refreshes the stats view. The adapter's app
 * list and items are rebuilt only when showAllApps actually changes. In guide mode 0, power mode
 * data is loaded once, only when it is configured and not yet loaded.
 */
package com.calvetec.analysis.ui

import android.content.Context

internal class PowerUsageFragmentSetupRecyclerView3(
    private val owner: PowerUsageFragment
) : (Boolean) -> Unit {
    override operator fun invoke(enabled: Boolean) {
        with(owner) { requireContext().getSharedPreferences("power_stats_prefs", Context.MODE_PRIVATE)
                    .edit().putBoolean("enable_background_stats", enabled).apply()
                // An unchanged value skips both rebuilds, so repeated toggles to the same state
                // cost nothing.
                if (adapter.showAllApps != enabled) {
                    adapter.showAllApps = enabled
                    adapter.rebuildAppList()
                    adapter.rebuildItems()
                }
                refreshStatsView()
                if (powerMode == 0 && powerManager.isPowerModeConfigured() && !powerModeLoaded) {
                    loadPowerModeData()
                } }
    }
}
