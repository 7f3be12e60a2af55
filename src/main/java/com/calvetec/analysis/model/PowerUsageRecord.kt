/*
 * One discharge session as stored in the power history: its start (the id, in epoch ms) and last
 * checkpoint, battery levels, duration and energy split into screen-on and screen-off parts (the
 * latter further into awake and deep sleep), average powers, temperature, flags and the trend
 * samples as JSON. Records serialise to and from one JSON object, which is how the database and
 * the cache file store them. The companion's factories build the date formats the power screens use.
 */
package com.calvetec.analysis.model

import android.content.Context
import com.calvetec.analysis.manager.FullPowerDataPackage
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.util.DurationFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

data class PowerUsageRecord(
    val id: Long,
    val recordTime: String = "",
    val startBatteryLevel: Int = 0,
    val levelPercent: Int = 0,
    val durationMs: Long = 0L,
    val screenOnDurationMs: Long = 0L,
    val screenOffDurationMs: Long = 0L,
    val totalEnergyWh: Float = 0f,
    val screenOnEnergyWh: Float = 0f,
    val screenOffEnergyWh: Float = 0f,
    val avgPowerWatts: Float = 0f,
    val screenOnPowerWatts: Float = 0f,
    val screenOffPowerWatts: Float = 0f,
    val screenOffAwakeDurationMs: Long = 0L,
    val screenOffAwakeEnergyWh: Float = 0f,
    val screenOffDeepSleepDurationMs: Long = 0L,
    val screenOffDeepSleepEnergyWh: Float = 0f,
    val isScreenOffDecomposedAvailable: Boolean = false,
    val temperature: Float = 0f,
    val lastCheckpointTime: Long = 0L,
    val isCharging: Boolean = false,
    val isCompleted: Boolean = true,
    val isShizukuRealData: Boolean = false,
    val trendPointsJson: String = ""
) {
    /** The session starts at its id. */
    val effectiveStartTimeMs: Long
        get() = id

    /** The last checkpoint when one was taken after the start, else start plus duration. */
    val effectiveEndTimeMs: Long
        get() = if (lastCheckpointTime > id) lastCheckpointTime else id + durationMs.coerceAtLeast(0L)

    /** The stored average power, or energy over duration when no average was stored. */
    val displayPowerWatts: Float
        get() = when {
            avgPowerWatts > 0f -> avgPowerWatts
            totalEnergyWh > 0f && durationMs > 0L -> (totalEnergyWh / (durationMs / 3_600_000.0)).toFloat()
            else -> 0f
        }

    val totalDurationText: String by lazy { DurationFormatter.formatDuration(durationMs) }

    val displayScreenOnDuration: String by lazy { DurationFormatter.formatDuration(screenOnDurationMs) }

    /** "MM-dd HH:mm - HH:mm", from the effective start to the effective end. */
    val formattedTimeRange: String by lazy {
        dateTimeFormat.get()!!.format(Date(effectiveStartTimeMs)) + " - " + timeFormat.get()!!.format(Date(effectiveEndTimeMs))
    }

    /** For example "02h05m · 80% → 65%". */
    val formattedDurationAndLevel: String by lazy { "$totalDurationText · $startBatteryLevel% → $levelPercent%" }

    fun toJsonString(): String = JSONObject().apply {
        put("id", id)
        put("recordTime", recordTime)
        put("startBatteryLevel", startBatteryLevel)
        put("levelPercent", levelPercent)
        put("durationMs", durationMs)
        put("screenOnDurationMs", screenOnDurationMs)
        put("screenOffDurationMs", screenOffDurationMs)
        put("totalEnergyWh", totalEnergyWh.toDouble())
        put("screenOnEnergyWh", screenOnEnergyWh.toDouble())
        put("screenOffEnergyWh", screenOffEnergyWh.toDouble())
        put("avgPowerWatts", avgPowerWatts.toDouble())
        put("screenOnPowerWatts", screenOnPowerWatts.toDouble())
        put("screenOffPowerWatts", screenOffPowerWatts.toDouble())
        put("screenOffAwakeDurationMs", screenOffAwakeDurationMs)
        put("screenOffAwakeEnergyWh", screenOffAwakeEnergyWh.toDouble())
        put("screenOffDeepSleepDurationMs", screenOffDeepSleepDurationMs)
        put("screenOffDeepSleepEnergyWh", screenOffDeepSleepEnergyWh.toDouble())
        put("isScreenOffDecomposedAvailable", isScreenOffDecomposedAvailable)
        put("temperature", temperature.toDouble())
        put("lastCheckpointTime", lastCheckpointTime)
        put("isCharging", isCharging)
        put("isCompleted", isCompleted)
        put("isShizukuRealData", isShizukuRealData)
        put("trendPointsJson", trendPointsJson)
    }.toString()

    /** This record as a power package (the Power tab's snapshot view). */
    fun toFullPowerPackage(context: Context): FullPowerDataPackage =
        PowerUsageManager.getInstance(context).packageFromRecord(this)

    companion object {
        /** The power package of the running session as an unfinished record, checkpointed at [nowMs]. */
        @JvmStatic
        fun fromFullPowerPackage(pkg: FullPowerDataPackage, dateStr: String, nowMs: Long): PowerUsageRecord =
            pkg.toRecord(dateStr, nowMs)

        private val dateTimeFormat: ThreadLocal<SimpleDateFormat> = ThreadLocal.withInitial { createDateTimeFormat() }
        private val timeFormat: ThreadLocal<SimpleDateFormat> = ThreadLocal.withInitial { createShortTimeFormat() }

        /** Reads what toJsonString wrote; absent keys take the constructor defaults. */
        @JvmStatic
        fun fromJsonString(json: String): PowerUsageRecord {
            val o = JSONObject(json)
            return PowerUsageRecord(
                id = o.getLong("id"),
                recordTime = o.optString("recordTime", ""),
                startBatteryLevel = o.optInt("startBatteryLevel", 0),
                levelPercent = o.optInt("levelPercent", 0),
                durationMs = o.optLong("durationMs", 0L),
                screenOnDurationMs = o.optLong("screenOnDurationMs", 0L),
                screenOffDurationMs = o.optLong("screenOffDurationMs", 0L),
                totalEnergyWh = o.optDouble("totalEnergyWh", 0.0).toFloat(),
                screenOnEnergyWh = o.optDouble("screenOnEnergyWh", 0.0).toFloat(),
                screenOffEnergyWh = o.optDouble("screenOffEnergyWh", 0.0).toFloat(),
                avgPowerWatts = o.optDouble("avgPowerWatts", 0.0).toFloat(),
                screenOnPowerWatts = o.optDouble("screenOnPowerWatts", 0.0).toFloat(),
                screenOffPowerWatts = o.optDouble("screenOffPowerWatts", 0.0).toFloat(),
                screenOffAwakeDurationMs = o.optLong("screenOffAwakeDurationMs", 0L),
                screenOffAwakeEnergyWh = o.optDouble("screenOffAwakeEnergyWh", 0.0).toFloat(),
                screenOffDeepSleepDurationMs = o.optLong("screenOffDeepSleepDurationMs", 0L),
                screenOffDeepSleepEnergyWh = o.optDouble("screenOffDeepSleepEnergyWh", 0.0).toFloat(),
                isScreenOffDecomposedAvailable = o.optBoolean("isScreenOffDecomposedAvailable", false),
                temperature = o.optDouble("temperature", 0.0).toFloat(),
                lastCheckpointTime = o.optLong("lastCheckpointTime", 0L),
                isCharging = o.optBoolean("isCharging", false),
                isCompleted = o.optBoolean("isCompleted", true),
                isShizukuRealData = o.optBoolean("isShizukuRealData", false),
                trendPointsJson = o.optString("trendPointsJson", "")
            )
        }

        @JvmStatic
        fun createShortTimeFormat(): SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        @JvmStatic
        fun createFullDateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        @JvmStatic
        fun createMonthDayFormat(): SimpleDateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())

        @JvmStatic
        fun createDateTimeFormat(): SimpleDateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

        @JvmStatic
        fun createTimeFormat(): SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

        @JvmStatic
        fun createDateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }
}
