/*
 * The figures of a timeline cursor: buildCursorSample turns the trend points of a timeline into
 * running sums (time and energy, screen on and off) once per load, and computeSubIntervalStats
 * reads the sub-interval from the start of the period to the cursor time off those sums, in the
 * shape the header and the discharge-speed and sleep cards show.
 */
package app.timeline

import app.usage.chart.SubIntervalOverviewStats
import com.calvetec.analysis.manager.PowerOverviewStats

/** Running sums at each trend point; index i covers the period from the first point to point i. */
class CursorSample(
    val timestamps: LongArray,
    val screenOnMs: LongArray,
    val screenOffMs: LongArray,
    val screenOnWh: DoubleArray,
    val screenOffWh: DoubleArray,
    val screenOffMah: DoubleArray,
    /** Full-charge energy, for the shares and %/h rates; null when unknown. */
    val totalEnergyWh: Float?,
)

object CursorStats {

    fun buildCursorSample(timelineState: TimelineState, overviewStats: PowerOverviewStats?, fullChargeWh: Float?): CursorSample {
        val pts = timelineState.points
        val n = pts.size
        val ts = LongArray(n); val onMs = LongArray(n); val offMs = LongArray(n)
        val onWh = DoubleArray(n); val offWh = DoubleArray(n); val offMah = DoubleArray(n)
        for (i in 0 until n) {
            ts[i] = pts[i].timestamp
            if (i == 0) continue
            val prev = pts[i - 1]
            val dt = (pts[i].timestamp - prev.timestamp).coerceAtLeast(0L)
            // Each step is booked with the state and power of the sample that starts it.
            val wh = prev.powerWatts.coerceAtLeast(0f) * dt / 3_600_000.0
            onMs[i] = onMs[i - 1]; offMs[i] = offMs[i - 1]
            onWh[i] = onWh[i - 1]; offWh[i] = offWh[i - 1]; offMah[i] = offMah[i - 1]
            if (prev.isScreenOn) {
                onMs[i] += dt; onWh[i] += wh
            } else {
                offMs[i] += dt; offWh[i] += wh
                if (prev.voltageVolts > 0f) offMah[i] += wh * 1000.0 / prev.voltageVolts
            }
        }
        val full = fullChargeWh?.takeIf { it > 0f } ?: overviewStats?.fullBatteryWh?.takeIf { it > 0f }
        return CursorSample(ts, onMs, offMs, onWh, offWh, offMah, full)
    }

    /** The figures from the first point to targetMs (clamped to the points' range). */
    fun computeSubIntervalStats(sample: CursorSample, targetMs: Long): SubIntervalOverviewStats {
        val n = sample.timestamps.size
        val start = if (n > 0) sample.timestamps[0] else targetMs
        // The last point at or before the target; the part up to the target continues its state.
        var i = -1
        for (k in 0 until n) if (sample.timestamps[k] <= targetMs) i = k else break
        val onMs: Long; val offMs: Long; val onWh: Double; val offWh: Double; val offMah: Double
        if (i < 0) {
            onMs = 0L; offMs = 0L; onWh = 0.0; offWh = 0.0; offMah = 0.0
        } else {
            onMs = sample.screenOnMs[i]; offMs = sample.screenOffMs[i]
            onWh = sample.screenOnWh[i]; offWh = sample.screenOffWh[i]; offMah = sample.screenOffMah[i]
        }
        val totalMs = onMs + offMs
        val totalWh = (onWh + offWh).toFloat()
        fun watts(wh: Double, ms: Long) = if (ms > 0L) (wh * 3_600_000.0 / ms).toFloat() else 0f
        val full = sample.totalEnergyWh
        fun rate(wh: Double, ms: Long): Float? =
            if (full != null && ms >= 60_000L && wh > 0.0) (wh / full * 100.0 / (ms / 3_600_000.0)).toFloat() else null
        fun pct(wh: Double) = if (full != null) (wh / full * 100.0).toFloat() else 0f
        return SubIntervalOverviewStats(
            targetTimestamp = targetMs,
            startTimestamp = start,
            totalDurationMs = totalMs,
            screenOnDurationMs = onMs,
            screenOffDurationMs = offMs,
            screenOffAwakeDurationMs = 0L,
            screenOffDeepSleepDurationMs = 0L,
            screenOnEnergyWh = onWh.toFloat(),
            screenOffEnergyWh = offWh.toFloat(),
            screenOffAwakeEnergyWh = 0f,
            screenOffDeepSleepEnergyWh = 0f,
            totalEnergyWh = totalWh,
            screenOnPowerWatts = watts(onWh, onMs),
            screenOffPowerWatts = watts(offWh, offMs),
            avgPowerWatts = watts(onWh + offWh, totalMs),
            screenOffAwakePowerWatts = 0f,
            screenOffDeepSleepPowerWatts = 0f,
            screenOnDischargeRate = rate(onWh, onMs),
            screenOffDischargeRate = rate(offWh, offMs),
            globalDischargeRate = rate(onWh + offWh, totalMs),
            screenOffDrainMah = offMah.toFloat(),
            screenOffAwakeDrainMah = 0f,
            screenOffDeepSleepDrainMah = 0f,
            screenOffPercent = pct(offWh),
            screenOffAwakePercent = 0f,
            screenOffDeepSleepPercent = 0f,
            // The trend points carry no awake / deep-sleep split.
            isScreenOffDecomposedAvailable = false,
        )
    }
}
