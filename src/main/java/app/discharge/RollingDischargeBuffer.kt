/*
 * Keeps a rolling list of discharge power points that is loaded lazily from a JSON file in the
 * app's files directory and saved again on one background thread. New points come through addPoint
 * or addPoints, which drop non-positive or non-finite power, load stored points first, then trim
 * to at most 20,000 points spanning 48 hours before the newest. buildWindow walks the points
 * newest-first and splits them into segments wherever a point fails the screen filter, a gap
 * exceeds an hour or the level rises. It sums energy until the requested duration is covered. One
 * shared instance comes from get.
 */
package app.discharge

import android.content.Context
import app.battery.PowerSample
import com.calvetec.analysis.domain.estimator.model.ScreenPowerState
import com.calvetec.analysis.model.PowerDischargePoint
import java.io.File
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONObject

class RollingDischargeBuffer(context: Context) {

    private val dir: File? = context.applicationContext.filesDir
    private val points = ArrayList<PowerDischargePoint>()
    /**
     * Set once, so the file is read at most once per instance, even if that read fails.
     */
    private var loaded = false
    /**
     * A single thread runs saves one at a time, in the order they were submitted.
     */
    private val saveExecutor = Executors.newSingleThreadExecutor(IoThreadFactory())

    @Synchronized
    fun addPoint(point: PowerDischargePoint) {
        if (point.powerWatts.isInfinite() || point.powerWatts.isNaN() || point.powerWatts <= 0f) return
        // Loading must come first because the first load clears the list before filling it from
        // the file, which would discard points added earlier.
        loadFromDisk()
        val last = points.lastOrNull()
        // Any point less than 500 ms newer than the last one is dropped, and so is any older
        // point. For example, with the newest point at 10,000 a point at 10,400 is ignored.
        if (last != null && point.timestamp - last.timestamp < 500L) {
            return
        }
        points.add(point)
        trimOldSamples()
    }

    @Synchronized
    fun addPoints(newPoints: List<PowerDischargePoint>) {
        if (newPoints.isEmpty()) return
        loadFromDisk()
        val sanitized = newPoints.filter { p ->
            !(p.powerWatts.isInfinite() || p.powerWatts.isNaN() || p.powerWatts <= 0f)
        }
        if (sanitized.isEmpty()) return

        // A timestamp already stored or already taken from this batch is skipped, so the first
        // point with a given timestamp is the one kept.
        val beforeTs = points.map { it.timestamp }
        val beforeSet = beforeTs.toHashSet()

        for (p in sanitized) {
            if (!beforeSet.contains(p.timestamp)) {
                points.add(p)
                beforeSet.add(p.timestamp)
            }
        }

        if (points.size > 1) {
            // The batch may interleave with stored points, so the list is re-sorted before
            // trimming, which treats the last element as the newest.
            points.sortWith(RecordComparator(5))
        }

        trimOldSamples()
    }

    @Synchronized
    fun loadFromDisk() {
        if (loaded) return
        loaded = true
        if (dir == null) return
        val file = File(dir, FILE_NAME)
        if (!file.exists() || !file.canRead()) return
        try {
            val content = file.readText()
            if (content.isEmpty()) return
            val array = JSONArray(content)
            points.clear()
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                // Missing fields default to zero or false, and an empty package becomes null. A
                // point with no power reads as 0, so the check below drops it.
                val ts = obj.optLong("ts", 0)
                val elapsed = obj.optDouble("elapsed", 0.0).toFloat()
                val batteryLevel = obj.optInt("lvl", 0)
                val voltage = obj.optDouble("volt", 0.0).toFloat()
                val temp = obj.optDouble("temp", 0.0).toFloat()
                val power = obj.optDouble("pwr", 0.0).toFloat()
                val screenOn = obj.optBoolean("screenOn", false)
                val pkg = obj.optString("pkg").let { s -> if (s.isEmpty()) null else s }
                val point = PowerDischargePoint(
                    timestamp = ts,
                    elapsedSeconds = elapsed,
                    batteryLevel = batteryLevel,
                    voltageVolts = voltage,
                    temperatureCelsius = temp,
                    powerWatts = power,
                    isScreenOn = screenOn,
                    lastAppName = pkg
                )
                if (point.powerWatts.isInfinite() || point.powerWatts.isNaN() || point.powerWatts <= 0f) continue
                points.add(point)
            }
            if (points.size > 1) {
                points.sortWith(RecordComparator(6))
            }
        } catch (_: Exception) {
        }
    }

    /**
     * minWindowMs is the effective duration to collect. The two flags keep only screen-on or only
     * screen-off points, and the on-only flag wins if both are set. baselineW, when
     * positive, is used as the power during long screen-off gaps. Returns null if fewer than two
     * points are kept.
     */
    @Synchronized
    fun buildWindow(
        minWindowMs: Long,
        requireScreenOn: Boolean,
        requireScreenOff: Boolean,
        baselineW: Double?
    ): RollingDischargeWindow? {
        loadFromDisk()
        if (points.isEmpty()) return null
        val window = ArrayList<PowerDischargePoint>()
        var effectiveMs = 0L
        var totalEnergyAs = 0.0
        var totalBatteryDrop = 0
        // -1 means no segment is open. Because the walk runs newest-first, the start level belongs
        // to the newest point of the segment and the end level to its oldest point.
        var segmentStartBattery = -1
        var segmentEndBattery = -1
        var segmentFirstPower = 0f

        var lastTs = 0L
        var lastPower = 0f
        var lastHasScreen = false
        var lastBatteryLevel = -1
        var segmentSamples = 0
        var totalScreenMs = 0L

        // A segment with a single sample is credited with a nominal 10 s interval
        fun appendLast() {
            val lastInterval = 10_000L
            effectiveMs += lastInterval
            totalEnergyAs += (lastInterval / 1_000.0) * segmentFirstPower
            if (requireScreenOn || lastHasScreen) {
                totalScreenMs += lastInterval
            }
        }

        // A segment counts its drop only when the older level is at least the newer one. For
        // example, levels of 40 now and 45 earlier add 5.
        fun finalizeSegment() {
            if (segmentEndBattery >= 0 && segmentStartBattery >= 0 && segmentEndBattery >= segmentStartBattery) {
                totalBatteryDrop += segmentEndBattery - segmentStartBattery
            }
            if (segmentSamples == 1 && segmentFirstPower > 0f) {
                appendLast()
            }
        }

        for (p in points.asReversed()) {
            val isOff = if (requireScreenOn) !p.isScreenOn else requireScreenOff && p.isScreenOn
            if (isOff) {
                // An excluded point closes the segment and clears the trackers, so time is never
                // bridged across excluded points.
                finalizeSegment()
                segmentFirstPower = 0f
                segmentStartBattery = -1
                segmentEndBattery = -1
                segmentSamples = 0
                lastTs = 0L
                lastPower = 0f
                lastHasScreen = false
                lastBatteryLevel = -1
                continue
            }
            // A gap over an hour or a rising battery level starts a new segment
            if (lastTs > 0L && !(abs(lastTs - p.timestamp) <= 3_600_000L && (lastBatteryLevel < 0 || p.batteryLevel >= lastBatteryLevel))) {
                finalizeSegment()
                segmentFirstPower = 0f
                segmentStartBattery = -1
                segmentEndBattery = -1
                segmentSamples = 0
                lastTs = 0L
                lastPower = 0f
                lastHasScreen = false
                lastBatteryLevel = -1
            }
            // A point that started a new segment still joins the window, as that segment's first
            // sample.
            window.add(p)
            segmentSamples++
            if (segmentStartBattery < 0) {
                segmentStartBattery = p.batteryLevel
                segmentFirstPower = p.powerWatts
            }
            segmentEndBattery = p.batteryLevel
            if (lastTs > 0L) {
                val dt = abs(lastTs - p.timestamp)
                // The p point is the older one and the last values belong to the newer one. This
                // path applies only when both are screen-off and more than 2 minutes apart.
                if (!p.isScreenOn && !lastHasScreen && dt > 120_000L) {
                    // Long screen-off gap: first 10 s at the average power, the rest at the idle estimate
                    val htMs = (dt - 10_000L).coerceAtLeast(0L)
                    val avgP = ((p.powerWatts + lastPower) / 2.0).coerceAtLeast(0.0)
                    val avgT = if (baselineW != null && baselineW > 0.0) baselineW else min(lastPower.toDouble(), p.powerWatts.toDouble()).coerceAtLeast(0.0)

                    effectiveMs += dt
                    // With dt 600,000 ms, powers of 0.5 and 0.3 W and no rate given, the first 10
                    // s is charged at 0.4 W and the other 590 s at 0.3 W, which adds 181 and
                    // counts the full 600,000 ms.
                    totalEnergyAs += (htMs / 1_000.0) * avgT + (10_000L / 1_000.0) * avgP
                } else {
                    // Unlike the long-gap path, the interval is clamped: 100 ms to 60 s for
                    // screen-off-only, otherwise 100 ms to 5 minutes. For example, a 400,000 ms
                    // gap counts as 300,000 ms.
                    val intervalMs = if (requireScreenOff) {
                        dt.coerceIn(100L, 60_000L)
                    } else {
                        dt.coerceIn(100L, 300_000L)
                    }
                    val avgP = ((p.powerWatts + lastPower) / 2.0).coerceAtLeast(0.0)

                    effectiveMs += intervalMs
                    totalEnergyAs += (intervalMs / 1_000.0) * avgP

                    if (requireScreenOn) {
                        totalScreenMs += intervalMs
                    } else if (!requireScreenOff) {
                        if (p.isScreenOn && lastHasScreen) {
                            totalScreenMs += intervalMs
                        } else if (p.isScreenOn != lastHasScreen) {
                            if (p.isScreenOn) {
                                totalScreenMs += min(1_000L, intervalMs)
                            } else {
                                totalScreenMs += intervalMs - min(1_000L, intervalMs)
                            }
                        }
                    }
                }
            }
            lastTs = p.timestamp
            lastPower = p.powerWatts
            lastBatteryLevel = p.batteryLevel
            lastHasScreen = p.isScreenOn
            // The walk stops as soon as the target is reached. The call after the loop still
            // closes the segment that is open.
            if (effectiveMs >= minWindowMs) break
        }
        finalizeSegment()

        if (window.size < 2 || effectiveMs <= 0L) return null
        // Reversing restores oldest-first order, so the first point gives the start level and the
        // last gives the end level.
        window.reverse()
        // Average power is energy divided by seconds. For example, 181 over 600 s gives about 0.30
        // W.
        val avgPowerWatts = if (effectiveMs > 0) (totalEnergyAs / (effectiveMs / 1_000.0)).toFloat().coerceAtLeast(0f) else 0f
        val startBat = window.first().batteryLevel
        val endBat = window.last().batteryLevel
        val durationHours = effectiveMs / 3_600_000f
        // A rate is given only beyond 0.05 h and with a positive drop. The drop sums within
        // segments only, so a drop of 5 over 2 h gives 2.5 %/h.
        val rate = if (durationHours > 0.05f && totalBatteryDrop > 0) totalBatteryDrop / durationHours else null
        val samples = window.map { p ->
            PowerSample(
                timestampMs = p.timestamp,
                voltageVolts = p.voltageVolts,
                powerWatts = p.powerWatts,
                batteryLevelPercent = p.batteryLevel.toFloat(),
                state = if (p.isScreenOn) ScreenPowerState.SCREEN_ON else ScreenPowerState.SCREEN_OFF
            )
        }
        // For the filtered modes the screen time is fixed at the whole duration or at zero.
        // Otherwise the counted time is clamped into the duration.
        val screenDurationMs = when {
            requireScreenOn -> effectiveMs
            requireScreenOff -> 0L
            else -> totalScreenMs.coerceIn(0L, effectiveMs)
        }
        return RollingDischargeWindow(
            samples = samples,
            effectiveDurationMs = effectiveMs,
            avgPowerWatts = avgPowerWatts,
            dischargeRatePercentPerHour = rate,
            startBatteryLevel = startBat,
            endBatteryLevel = endBat,
            screenOnDurationMs = screenDurationMs
        )
    }

    @Synchronized
    fun persistAsync() {
        loadFromDisk()
        // The copy is a snapshot, so the save works on a list that later adds and trims cannot
        // change.
        val toSave = ArrayList(points)
        if (toSave.isEmpty()) return
        saveExecutor.execute { saveToDisk(toSave) }
    }

    /**
     * Writes the points as a JSON array with the keys loadFromDisk reads, through a temporary file
     * that replaces the old one, so a failed write leaves the previous file intact.
     */
    private fun saveToDisk(toSave: List<PowerDischargePoint>) {
        if (dir == null) return
        try {
            val array = JSONArray()
            for (p in toSave) {
                array.put(JSONObject().apply {
                    put("ts", p.timestamp)
                    put("elapsed", p.elapsedSeconds.toDouble())
                    put("lvl", p.batteryLevel)
                    put("volt", p.voltageVolts.toDouble())
                    put("temp", p.temperatureCelsius.toDouble())
                    put("pwr", p.powerWatts.toDouble())
                    put("screenOn", p.isScreenOn)
                    put("pkg", p.lastAppName ?: "")
                })
            }
            val tmp = File(dir, "$FILE_NAME.tmp")
            tmp.writeText(array.toString())
            if (!tmp.renameTo(File(dir, FILE_NAME))) tmp.delete()
        } catch (_: Exception) {
        }
    }

    fun trimOldSamples() {
        if (points.isEmpty()) return
        // The oldest points are removed from the front of the list. For example, 20,005 points
        // lose their first 5.
        if (points.size > MAX_SAMPLES) {
            points.subList(0, points.size - MAX_SAMPLES).clear()
        }
        // Age is measured from the newest point, not the clock, so points older than its timestamp
        // minus 172,800,000 ms are removed.
        val cutoff = points.last().timestamp - MAX_AGE_MS
        val firstIndexToKeep = points.indexOfFirst { it.timestamp >= cutoff }
        // The newest point always meets the cutoff, so the index is never -1, and 0 means there is
        // nothing to remove.
        if (firstIndexToKeep > 0) {
            points.subList(0, firstIndexToKeep).clear()
        }
    }

    companion object {
        private const val MAX_SAMPLES = 20_000
        private const val MAX_AGE_MS = 48L * 60 * 60 * 1000
        private const val FILE_NAME = "rolling_discharge_samples.json"

        @Volatile var instance: RollingDischargeBuffer? = null
            private set
        fun get(context: Context): RollingDischargeBuffer {
            // The buffer is built from the first caller's context, and later contexts are ignored.
            return instance ?: synchronized(this) {
                instance ?: RollingDischargeBuffer(context).also { instance = it }
            }
        }
    }
}
