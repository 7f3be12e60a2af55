/*
 * The charging session. While the phone is plugged in, the monitor service's samples build the
 * session (start and end level, sample points with current and power, energy put in, screen-on/off
 * split, temperatures). The open session is kept in preferences so it survives a restart; on
 * unplug it is archived to the charging history.
 */
package com.calvetec.analysis.manager

import android.content.Context
import android.os.BatteryManager
import android.os.SystemClock
import com.calvetec.analysis.db.ChargingHistoryDbHelper
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.ChargingSamplePoint
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

class ChargingStatsManager private constructor(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    private val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val lock = Any()

    private var session: ChargingSession? = null

    private var sessionLoaded = false

    private val powerManager get() = PowerUsageManager.getInstance(appContext)

    /** True while a charging session is open (the phone is plugged in). */
    fun isCharging(): Boolean = synchronized(lock) { loadSession() != null }

    // ---------------------------------------------------------------- sampling entry points

    /** Called by the monitor service on each battery sample. */
    fun onBatterySample() {
        onBatterySample(powerManager.getCurrentBatteryStatus(), SystemClock.elapsedRealtime())
    }

    internal fun onBatterySample(status: BatteryStatusSnapshot, elapsedMs: Long) {
        synchronized(lock) {
            val s = loadSession()
            if (!status.isCharging) {
                if (s != null) archiveSession(s)
                return
            }
            if (s == null) {
                startSession(status, elapsedMs)
                return
            }
            s.accumulate(status, elapsedMs)
            if (s.samples.size % SAVE_EVERY_SAMPLES == 0) flushChargingSessionToPrefsAsync()
        }
    }

    /** Takes one sample now (outside the service's rhythm) and returns it, or null when not charging. */
    fun sampleCurrentPoint(): ChargingSamplePoint? {
        val status = powerManager.getCurrentBatteryStatus()
        onBatterySample(status, SystemClock.elapsedRealtime())
        return if (status.isCharging) getSamplePoints().lastOrNull() else null
    }

    /** The sample points of the open session (empty when not charging). */
    fun getSamplePoints(): List<ChargingSamplePoint> =
        synchronized(lock) { loadSession()?.samples?.map { it.toPoint() } } ?: emptyList()

    /** The open session at a glance; all zero when not charging. */
    fun getCurrentSummary(): ChargingSummary = synchronized(lock) {
        val s = loadSession()
        if (s == null) ChargingSummary("", 0L, 0L, 0, 0)
        else ChargingSummary(
            s.chargeType, s.startTimestamp, s.endTimestamp, s.startLevel, s.currentLevel,
            s.screenOnMs, s.screenOffMs, s.screenOnEnergyWh.toFloat(), s.screenOffEnergyWh.toFloat(),
            s.screenOnLevel, s.screenOffLevel,
            if (s.durationMs > 0L) (s.chargedEnergyWh / (s.durationMs / 3_600_000.0)).toFloat() else 0f, s.maxPowerW, s.maxTemp
        )
    }

    /** Drops the open session without archiving it; a plugged-in phone starts a new one. */
    fun resetChargingStats() {
        synchronized(lock) {
            clearSession()
            val status = powerManager.getCurrentBatteryStatus()
            if (status.isCharging) startSession(status, SystemClock.elapsedRealtime())
        }
    }

    /** Called by the monitor service on screen on / off. */
    fun onScreenStateChanged(isScreenOn: Boolean) {
        onScreenStateChanged(isScreenOn, powerManager.getCurrentBatteryStatus(), SystemClock.elapsedRealtime())
    }

    internal fun onScreenStateChanged(isScreenOn: Boolean, status: BatteryStatusSnapshot, elapsedMs: Long) {
        synchronized(lock) {
            val s = loadSession() ?: return
            if (status.isCharging) s.accumulate(status, elapsedMs)
            s.screenOn = isScreenOn
        }
        flushChargingSessionToPrefsAsync()
    }

    /** Called when the charger is plugged in. */
    fun onPowerConnected() {
        synchronized(lock) {
            if (loadSession() == null) {
                val status = powerManager.getCurrentBatteryStatus().copy(isCharging = true)
                startSession(status, SystemClock.elapsedRealtime())
            }
        }
    }

    /** Called when the charger is unplugged: the open session is archived. */
    fun onPowerDisconnected() {
        synchronized(lock) { loadSession()?.let { archiveSession(it) } }
    }

    /**
     * After a restart: a session left open while the phone no longer charges is archived; a
     * plugged-in phone with no session starts one.
     */
    fun checkAndReconcileChargingState() {
        synchronized(lock) {
            val status = powerManager.getCurrentBatteryStatus()
            val s = loadSession()
            if (!status.isCharging) {
                if (s != null) archiveSession(s)
            } else if (s == null) {
                startSession(status, SystemClock.elapsedRealtime())
            }
        }
    }

    /** Writes the open session to preferences in the background. */
    fun flushChargingSessionToPrefsAsync() {
        val (s, json) = synchronized(lock) { session?.let { it to it.toJson().toString() } } ?: return
        ioExecutor.execute { synchronized(lock) { if (session === s) prefs.edit().putString(KEY_SESSION, json).commit() } }
    }

    internal fun currentSession(): ChargingSession? = synchronized(lock) { loadSession() }

    /** A copy of the open session's samples (empty when not charging). */
    internal fun sampleSnapshot(): List<Sample> = synchronized(lock) { loadSession()?.samples?.toList() } ?: emptyList()

    // ---------------------------------------------------------------- session bookkeeping

    private fun startSession(status: BatteryStatusSnapshot, elapsedMs: Long): ChargingSession {
        val s = ChargingSession(status.timestamp, status.levelPercent)
        s.chargeType = chargeTypeOf(status.pluggedType)
        s.screenOn = (appContext.getSystemService(Context.POWER_SERVICE) as? android.os.PowerManager)?.isInteractive ?: true
        s.accumulate(status, elapsedMs)
        session = s
        sessionLoaded = true
        prefs.edit().putString(KEY_SESSION, s.toJson().toString()).apply()
        return s
    }

    /** Stores the closed session in the charging history; the capacity estimate learns from it. */
    private fun archiveSession(s: ChargingSession) {
        clearSession()
        if (s.samples.size < 2 || s.durationMs <= 0L) return
        val hours = s.durationMs / 3_600_000.0
        val record = ChargingHistoryRecord(
            s.startTimestamp, recordTimeFormat.get()!!.format(Date(s.startTimestamp)), s.chargeType, s.startTimestamp, s.endTimestamp,
            s.startLevel, s.currentLevel, s.durationMs, s.screenOnMs, s.screenOffMs,
            s.chargedEnergyWh.toFloat(), s.screenOffEnergyWh.toFloat(), (s.chargedEnergyWh / hours).toFloat(),
            s.maxPowerW, s.maxTemp ?: 0f, (s.currentLevel - s.startLevel).coerceAtLeast(0),
            s.screenOnLevel, s.screenOffLevel, s.samples.map { it.toPoint() }
        )
        ChargingHistoryDbHelper.getInstance(appContext).insertRecord(record)
        BatteryCapacityManager.getInstance(appContext).onChargingSessionArchived(record)
    }

    private fun clearSession() {
        session = null
        sessionLoaded = true
        prefs.edit().remove(KEY_SESSION).apply()
    }

    private fun loadSession(): ChargingSession? {
        if (!sessionLoaded) {
            session = prefs.getString(KEY_SESSION, null)?.let {
                try { ChargingSession.fromJson(JSONObject(it)) } catch (_: Exception) { null }
            }
            sessionLoaded = true
        }
        return session
    }

    /** One sample of the charging session. currentMa is positive while charging. */
    internal data class Sample(
        val timestamp: Long,
        val level: Int,
        val currentMa: Float,
        val voltageVolts: Float,
        val powerWatts: Float,
        val temperature: Float?,
        val isScreenOn: Boolean
    ) {
        fun toPoint() = ChargingSamplePoint(timestamp, currentMa, level, voltageVolts, powerWatts, temperature)
    }

    /**
     * The open session at a glance (chargeType: one of ChargingHistoryRecord.CHARGE_TYPE_*): the
     * screen-on/off split of time, energy put in and level gained, the average and peak power, and
     * the peak temperature (null before a temperature was read).
     */
    data class ChargingSummary(
        val chargeType: String,
        val startTimestamp: Long,
        val endTimestamp: Long,
        val startLevel: Int,
        val currentLevel: Int,
        val screenOnMs: Long = 0L,
        val screenOffMs: Long = 0L,
        val screenOnEnergyWh: Float = 0f,
        val screenOffEnergyWh: Float = 0f,
        val screenOnLevelGain: Int = 0,
        val screenOffLevelGain: Int = 0,
        val avgPowerWatts: Float = 0f,
        val maxPowerWatts: Float = 0f,
        val maxTemperature: Float? = null
    ) {
        val chargedEnergyWh: Float get() = screenOnEnergyWh + screenOffEnergyWh
    }

    /** The open charging session; each interval is booked under the screen state at its start. */
    internal class ChargingSession(val startTimestamp: Long, val startLevel: Int) {
        var chargeType = ""
        var screenOn = true
        var lastElapsed = 0L
        var lastPowerW = 0f
        var currentLevel = startLevel
        var screenOnLevel = 0
        var screenOffLevel = 0
        var endTimestamp = startTimestamp
        var screenOnMs = 0L
        var screenOffMs = 0L
        var screenOnEnergyWh = 0.0
        var screenOffEnergyWh = 0.0
        var maxPowerW = 0f
        var maxTemp: Float? = null
        val samples = ArrayList<Sample>()

        val chargedEnergyWh: Double get() = screenOnEnergyWh + screenOffEnergyWh
        val durationMs: Long get() = screenOnMs + screenOffMs

        fun accumulate(status: BatteryStatusSnapshot, elapsedMs: Long) {
            val powerW = status.powerWatts
            // A clock that went back (a reboot) starts a new baseline without an interval.
            if (lastElapsed > 0L && elapsedMs > lastElapsed) {
                val dt = elapsedMs - lastElapsed
                val wh = (lastPowerW + powerW) / 2.0 * dt / 3_600_000.0
                val gain = (status.levelPercent - currentLevel).coerceAtLeast(0)
                if (screenOn) {
                    screenOnMs += dt; screenOnEnergyWh += wh; screenOnLevel += gain
                } else {
                    screenOffMs += dt; screenOffEnergyWh += wh; screenOffLevel += gain
                }
            }
            lastElapsed = elapsedMs
            lastPowerW = powerW
            currentLevel = status.levelPercent
            endTimestamp = status.timestamp
            maxPowerW = maxOf(maxPowerW, powerW)
            status.temperature?.let { t -> maxTemp = maxOf(maxTemp ?: t, t) }
            samples.add(Sample(status.timestamp, status.levelPercent, -status.currentMa, status.voltageVolts, powerW, status.temperature, screenOn))
        }

        fun toJson(): JSONObject = JSONObject().apply {
            put("startTimestamp", startTimestamp); put("startLevel", startLevel); put("screenOn", screenOn)
            put("chargeType", chargeType)
            put("lastElapsed", lastElapsed); put("lastPowerW", lastPowerW.toDouble()); put("currentLevel", currentLevel)
            put("screenOnLevel", screenOnLevel); put("screenOffLevel", screenOffLevel); put("endTimestamp", endTimestamp)
            put("screenOnMs", screenOnMs); put("screenOffMs", screenOffMs)
            put("screenOnEnergyWh", screenOnEnergyWh); put("screenOffEnergyWh", screenOffEnergyWh)
            put("maxPowerW", maxPowerW.toDouble()); maxTemp?.let { put("maxTemp", it.toDouble()) }
            put("samples", JSONArray().apply {
                samples.forEach { p ->
                    put(JSONObject().apply {
                        put("ts", p.timestamp); put("lvl", p.level); put("ma", p.currentMa.toDouble())
                        put("volt", p.voltageVolts.toDouble()); put("pwr", p.powerWatts.toDouble())
                        p.temperature?.let { put("temp", it.toDouble()) }; put("screenOn", p.isScreenOn)
                    })
                }
            })
        }

        companion object {
            fun fromJson(o: JSONObject): ChargingSession =
                ChargingSession(o.getLong("startTimestamp"), o.getInt("startLevel")).apply {
                    screenOn = o.optBoolean("screenOn", true)
                    chargeType = o.optString("chargeType")
                    lastElapsed = o.optLong("lastElapsed"); lastPowerW = o.optDouble("lastPowerW", 0.0).toFloat()
                    currentLevel = o.optInt("currentLevel", startLevel)
                    screenOnLevel = o.optInt("screenOnLevel"); screenOffLevel = o.optInt("screenOffLevel")
                    endTimestamp = o.optLong("endTimestamp", startTimestamp)
                    screenOnMs = o.optLong("screenOnMs"); screenOffMs = o.optLong("screenOffMs")
                    screenOnEnergyWh = o.optDouble("screenOnEnergyWh", 0.0); screenOffEnergyWh = o.optDouble("screenOffEnergyWh", 0.0)
                    maxPowerW = o.optDouble("maxPowerW", 0.0).toFloat()
                    maxTemp = if (o.has("maxTemp")) o.getDouble("maxTemp").toFloat() else null
                    val arr = o.optJSONArray("samples") ?: JSONArray()
                    for (i in 0 until arr.length()) {
                        val p = arr.getJSONObject(i)
                        samples.add(Sample(p.getLong("ts"), p.optInt("lvl"), p.optDouble("ma").toFloat(),
                            p.optDouble("volt").toFloat(), p.optDouble("pwr").toFloat(),
                            if (p.has("temp")) p.getDouble("temp").toFloat() else null, p.optBoolean("screenOn")))
                    }
                }
        }
    }

    companion object {
        private const val PREFS_NAME = "charging_stats_prefs"
        private const val KEY_SESSION = "charging_session"

        private const val SAVE_EVERY_SAMPLES = 30

        private val ioExecutor = Executors.newSingleThreadExecutor()

        /** ChargingHistoryRecord.createFullDateFormat(), one per thread. */
        @Suppress("UNCHECKED_CAST")
        private val recordTimeFormat: ThreadLocal<SimpleDateFormat> =
            SupplierThreadLocal(StatsSupplier(6), 6) as ThreadLocal<SimpleDateFormat>

        @Volatile
        private var instance: ChargingStatsManager? = null

        /** One instance per application (a new Application, as in tests, gets a new one). */
        @JvmStatic
        fun getInstance(context: Context): ChargingStatsManager = synchronized(this) {
            instance?.takeIf { it.appContext === (context.applicationContext ?: context) }
                ?: ChargingStatsManager(context).also { instance = it }
        }

        /** The charger kind of BatteryManager.EXTRA_PLUGGED. */
        internal fun chargeTypeOf(plugged: Int): String = when (plugged) {
            BatteryManager.BATTERY_PLUGGED_AC -> ChargingHistoryRecord.CHARGE_TYPE_AC
            BatteryManager.BATTERY_PLUGGED_USB -> ChargingHistoryRecord.CHARGE_TYPE_USB
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> ChargingHistoryRecord.CHARGE_TYPE_WIRELESS
            BatteryManager.BATTERY_PLUGGED_DOCK -> ChargingHistoryRecord.CHARGE_TYPE_DOCK
            else -> ""
        }

        @JvmStatic
        fun createDateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }
}
