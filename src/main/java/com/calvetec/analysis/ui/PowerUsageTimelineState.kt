/*
 * The usage timeline of one power package: its discharge trend points, and each app's foreground
 * spans as segments carrying the energy the trend points book inside them.
 */
package com.calvetec.analysis.ui

import app.timeline.TimelineState
import app.usage.attribution.AttributionEngine
import com.calvetec.analysis.manager.FullPowerDataPackage
import com.calvetec.analysis.manager.PowerUsageManager
import screen.ChargingAppEvent
import kotlin.math.max
import kotlin.math.min

/** A saved record (isSnapshot) ends at its last point; a live one runs up to the battery reading. */
internal fun PowerUsageManager.buildTimelineState(pkg: FullPowerDataPackage, isSnapshot: Boolean = false): TimelineState {
    val points = pkg.trendPoints.sortedBy { it.timestamp }
    val lastPoint = points.lastOrNull()?.timestamp ?: pkg.startTimeMs
    val end = if (isSnapshot) lastPoint else max(lastPoint, pkg.batterySnapshot.timestamp)
    val apps = pkg.appUsageList.associateBy { it.packageName }
    val events = pkg.appIntervals.filter { it.endTs > it.startTs }.sortedBy { it.startTs }.map { span ->
        var wh = 0.0
        var peak = 0.0
        // Each step between two points is booked at the power of the point that starts it.
        for (i in 1 until points.size) {
            val from = max(points[i - 1].timestamp, span.startTs)
            val to = min(points[i].timestamp, span.endTs)
            if (to <= from) continue
            val w = points[i - 1].powerWatts.toDouble().coerceAtLeast(0.0)
            wh += w * (to - from) / 3_600_000.0
            peak = max(peak, w)
        }
        val durMs = span.endTs - span.startTs
        ChargingAppEvent(
            packageName = span.packageName,
            startTime = span.startTs,
            endTime = span.endTs,
            activeMs = durMs,
            isCharging = false,
            energyWh = wh,
            averageWatts = wh * 3_600_000.0 / durMs,
            peakWatts = peak,
            appName = apps[span.packageName]?.appName ?: span.packageName,
            icon = apps[span.packageName]?.icon,
            // Booked from the phone's total power while the app was in front.
            confidence = AttributionEngine.Confidence.MEDIUM,
        )
    }
    return TimelineState(startTime = pkg.startTimeMs, endTime = end, points = points, appEvents = events, isSnapshot = isSnapshot)
}
