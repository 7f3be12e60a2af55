/*
 * Polls charging data until the given scope is cancelled and pushes each summary, sample list and
 * chosen point to the fragment's charging UI on the main thread. An interval of -1 means no custom
 * setting, and polling then falls back to 2000 ms.
 */
package com.calvetec.analysis.ui

import android.content.Context
import com.calvetec.analysis.service.BatteryMonitorService
import com.calvetec.analysis.service.BatteryServiceController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class PowerUsageFragmentStartChargingPolling(private val fragment: PowerUsageFragment) {

    suspend fun run(scope: kotlinx.coroutines.CoroutineScope) {
        // Returns at once when the fragment has no context.
        val ctx: Context = fragment.context ?: return
        val screenOnIntervalMs = BatteryServiceController.getScreenOnIntervalMs(ctx)
        val hasCustomInterval = screenOnIntervalMs != -1L
        val intervalMs = if (screenOnIntervalMs == -1L) 2000L else screenOnIntervalMs
        while (scope.isActive) {
            val manager = fragment.chargingManager
            val charging = manager.isCharging()
            val serviceRunning = BatteryMonitorService.isRunning
            // Take a fresh sample only while charging without the service sampling and with a custom interval
            val point =
                when {
                    !charging -> manager.getSamplePoints().lastOrNull()
                    serviceRunning -> manager.getSamplePoints().lastOrNull()
                    hasCustomInterval -> manager.sampleCurrentPoint()
                    else -> manager.getSamplePoints().lastOrNull()
                }
            val summary = manager.getCurrentSummary()
            val points = manager.getSamplePoints()

            withContext(Dispatchers.Main) {
                // Skips the UI update when the view is gone or selectedTab is not 1, but the
                // loop keeps running.
                if (fragment.binding == null || fragment.selectedTab != 1) return@withContext
                fragment.updateChargingUi(summary, points, point)
            }

            // The wait comes after each pass, so the first update happens without delay.
            delay(intervalMs)
        }
    }
}
