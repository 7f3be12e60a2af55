/*
 * One app's activity segment on the charging timeline: the package, its time span and active time,
 * whether the phone was charging, the energy and power measured for it, and how the segment's time
 * splits into awake, deep-sleep and screen-off parts plus CPU time.
 */
package screen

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
    val cpuTimeMs: Long = 0L
) {
    /** The instant the event is ordered by: its start. */
    val timestamp: Long
        get() = startTime
}
