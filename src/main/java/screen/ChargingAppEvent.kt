/*
 * One app's activity segment on the charging timeline: the package, its time span and active time,
 * whether the phone was charging, the energy and power measured for it, and how the segment's time
 * splits into awake, deep-sleep and screen-off parts plus CPU time.
 */
package screen

import android.graphics.drawable.Drawable
import app.usage.attribution.AttributionEngine

data class ChargingAppEvent(
    val packageName: String,
    val startTime: Long,
    val endTime: Long,
    val activeMs: Long,
    val isCharging: Boolean,
    val energyWh: Double? = null,
    val averageWatts: Double? = null,
    val peakWatts: Double? = null,
    val awakeMs: Long = 0L,
    val deepSleepMs: Long = 0L,
    val screenOffMs: Long = 0L,
    val cpuTimeMs: Long = 0L,
    /** What the app detail shows besides the package; the name falls back to the package. */
    val appName: String = packageName,
    val uid: Int = 0,
    val icon: Drawable? = null,
    /** How surely the energy belongs to this app. */
    val confidence: AttributionEngine.Confidence = AttributionEngine.Confidence.LOW,
    val networkBytes: Long = 0L,
    val gpsLockMs: Long = 0L,
    val gpsActiveMs: Long = 0L,
    /** Where the energy figure comes from. */
    val source: DataSource = DataSource.ESTIMATED
) {
    enum class DataSource { BATTERY_MANAGER, BATTERYSTATS, SYSFS, ESTIMATED }

    val durationMs: Long get() = endTime - startTime
    val energyMwh: Double? get() = energyWh?.times(1000.0)
    val avgPowerMw: Double? get() = averageWatts?.times(1000.0)
    val peakPowerMw: Double? get() = peakWatts?.times(1000.0)

    /** The instant the event is ordered by: its start. */
    val timestamp: Long
        get() = startTime
}
