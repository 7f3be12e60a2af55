/*
 * Records the latest charging app events and passes them to the charging chart when its binding
 * exists.
 */
package com.calvetec.analysis.ui

import screen.ChargingAppEvent

internal fun PowerUsageFragment.applyChargingAppEvents(appEvents: List<ChargingAppEvent>) {
    if (_binding == null) return
    // The events are kept even when there is no chart binding.
    lastAppEvents = appEvents
    adapter.chargingStatsBinding?.chargingChartView?.setAppEvents(appEvents)
}
