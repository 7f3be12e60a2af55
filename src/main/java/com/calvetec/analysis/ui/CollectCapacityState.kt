/*
 * Renders each capacity state emitted by the BatteryCapacityManager instance, suspending while it
 * collects.
 */
package com.calvetec.analysis.ui

import com.calvetec.analysis.manager.BatteryCapacityManager

internal suspend fun PowerUsageFragment.collectCapacityState() {
    BatteryCapacityManager.getInstance(requireContext())
        .capacityState
        .collect { state ->
            renderCapacityState(state)
        }
}
