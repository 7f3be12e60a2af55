/*
 * The charging session. While the phone is plugged in, the monitor service's samples build the
 * session (start and end level, sample points with current and power, energy put in, screen-on/off
 * split, temperatures). The open session is kept in preferences so it survives a restart; on
 * unplug it is archived.
 */
package com.calvetec.analysis.manager

import android.content.Context
import android.os.SystemClock
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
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
            (s ?: startSession(status, elapsedMs)).accumulate(status, elapsedMs)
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
        val json = synchronized(lock) { session?.toJson()?.toString() } ?: return
        ioExecutor.execute { prefs.edit().putString(KEY_SESSION, json).commit() }
    }

    internal fun currentSession(): ChargingSession? = synchronized(lock) { loadSession() }

    // ---------------------------------------------------------------- session bookkeeping

    private fun startSession(status: BatteryStatusSnapshot, elapsedMs: Long): ChargingSession {
        val s = ChargingSession(status.timestamp, status.levelPercent)
        s.screenOn = (appContext.getSystemService(Context.POWER_SERVICE) as? android.os.PowerManager)?.isInteractive ?: true
        s.accumulate(status, elapsedMs)
        session = s
        sessionLoaded = true
        prefs.edit().putString(KEY_SESSION, s.toJson().toString()).apply()
        return s
    }

    private fun archiveSession(s: ChargingSession) {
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
    )

    /** The open charging session; each interval is booked under the screen state at its start. */
    internal class ChargingSession(val startTimestamp: Long, val startLevel: Int) {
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
        val durationMs: Long get() = endTimestamp - startTimestamp

        fun accumulate(status: BatteryStatusSnapshot, elapsedMs: Long) {
            val powerW = status.powerWatts
            if (lastElapsed > 0L) {
                val dt = elapsedMs - lastElapsed
                if (dt <= 0L) return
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

        private val ioExecutor = Executors.newSingleThreadExecutor()

        @Volatile
        private var instance: ChargingStatsManager? = null

        @JvmStatic
        fun getInstance(context: Context): ChargingStatsManager =
            instance ?: synchronized(this) {
                instance ?: ChargingStatsManager(context).also { instance = it }
            }

        @JvmStatic
        fun createDateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }
}
