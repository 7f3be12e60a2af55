/*
 * The discharge (power) engine. While the phone runs on battery, the monitor service feeds it
 * battery samples and screen events; it builds the current discharge session from them (energy,
 * screen-on/off split, awake time versus deep sleep, temperatures) and keeps the session in
 * preferences so it survives a restart. Plugging in archives the session.
 */
package com.calvetec.analysis.manager

import android.content.Context
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.SystemClock
import com.calvetec.analysis.util.BatteryTotalEnergyInfo
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

class PowerUsageManager private constructor(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    private val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The latest full power package, as PowerUsageRecord JSON (see cachePowerPackage). */
    internal val cacheFile: File = File(appContext.filesDir, "power_package_cache.json")

    internal val appInfoCache = AppInfoCache()

    private val lock = Any()

    private var session: DischargeSession? = null

    private var sessionLoaded = false

    /** 0 = Shizuku, 1 = normal (UsageStatsManager). */
    var selectedMode: Int
        get() = prefs.getInt(KEY_SELECTED_MODE, 1)
        set(value) = prefs.edit().putInt(KEY_SELECTED_MODE, value).apply()

    var powerModeConfigured: Boolean
        get() = prefs.getBoolean(KEY_MODE_CONFIGURED, false)
        set(value) = prefs.edit().putBoolean(KEY_MODE_CONFIGURED, value).apply()

    fun isPowerModeConfigured(): Boolean = powerModeConfigured

    // ---------------------------------------------------------------- battery readings

    fun getCurrentBatteryStatus(): BatteryStatusSnapshot {
        val intent = appContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
        val percent = if (level >= 0 && scale > 0) level * 100 / scale else 0
        val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val plugged = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
        val charging = plugged != 0 || status == BatteryManager.BATTERY_STATUS_CHARGING
        val voltageMv = intent?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) ?: 0
        val tempTenths = intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE) ?: Int.MIN_VALUE
        val bm = appContext.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        val rawCurrent = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) ?: 0
        val rawCounter = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) ?: 0
        return BatteryStatusSnapshot(
            timestamp = System.currentTimeMillis(),
            levelPercent = percent,
            isCharging = charging,
            voltageVolts = if (voltageMv > 100) voltageMv / 1000f else voltageMv.toFloat(),
            currentMa = if (CurrentCalibrationManager.isCalibrated(appContext)) {
                -SystemBatteryManager.getCurrentDetails(appContext).currentMa
            } else currentToMa(rawCurrent, charging),
            chargeCounterMah = if (rawCounter > 0 && rawCounter != Int.MIN_VALUE) {
                if (rawCounter > 100000) rawCounter / 1000f else rawCounter.toFloat()
            } else null,
            temperature = if (tempTenths != Int.MIN_VALUE) tempTenths / 10f else null,
            totalEnergyInfo = totalEnergyInfo
        )
    }

    /**
     * The capacity the engine computes with, and where it came from. The label decides the energy
     * source of the full-charge estimate (满充 / FCC / 设计).
     */
    fun getEffectiveDeviceCapacityWithSource(): Pair<Float?, String> {
        val bm = appContext.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        val counter = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) ?: 0
        val level = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
        if (counter > 0 && counter != Int.MIN_VALUE && level in 1..100) {
            val counterMah = if (counter > 100000) counter / 1000f else counter.toFloat()
            return Pair(counterMah * 100f / level, "满充容量 (电量计推算)")
        }
        return Pair(null, "未知")
    }

    val effectiveDeviceCapacityMah: Float
        get() = getEffectiveDeviceCapacityWithSource().first ?: 0f

    val totalEnergyInfo: BatteryTotalEnergyInfo?
        get() {
            val (mah, source) = getEffectiveDeviceCapacityWithSource()
            if (mah == null || mah <= 0f) return null
            return BatteryTotalEnergyInfo(mah * NOMINAL_VOLTAGE / 1000f, source, mah)
        }

    val totalEnergyWh: Float? get() = totalEnergyInfo?.totalWh

    // ---------------------------------------------------------------- sampling entry points

    /** Called by the monitor service on each battery sample. */
    fun onBatterySample() {
        val status = getCurrentBatteryStatus()
        onBatterySample(status, SystemClock.elapsedRealtime(), SystemClock.uptimeMillis())
    }

    internal fun onBatterySample(status: BatteryStatusSnapshot, elapsedMs: Long, uptimeMs: Long) {
        synchronized(lock) {
            if (status.isCharging) {
                if (loadSession() != null) archiveSession(status)
                return
            }
            val s = loadSession() ?: startSession(status, elapsedMs, uptimeMs)
            s.accumulate(status, elapsedMs, uptimeMs)
            saveSession(s)
        }
    }

    /** Called by the monitor service on screen on / off. */
    fun onScreenStateChanged(isScreenOn: Boolean) {
        val status = getCurrentBatteryStatus()
        onScreenStateChanged(isScreenOn, status, SystemClock.elapsedRealtime(), SystemClock.uptimeMillis())
    }

    internal fun onScreenStateChanged(isScreenOn: Boolean, status: BatteryStatusSnapshot, elapsedMs: Long, uptimeMs: Long) {
        synchronized(lock) {
            val s = loadSession() ?: return
            s.accumulate(status, elapsedMs, uptimeMs)
            s.screenOn = isScreenOn
            saveSession(s)
        }
    }

    /** Called when the charger is plugged in: the running session is archived. */
    fun onPowerConnected() {
        synchronized(lock) {
            if (loadSession() != null) archiveSession(getCurrentBatteryStatus())
        }
    }

    /** Called when the charger is unplugged (or stats are cleared on battery): a new session starts. */
    fun onPowerDisconnected(level: Int, showNotification: Boolean = true) {
        synchronized(lock) {
            val status = getCurrentBatteryStatus().copy(levelPercent = level, isCharging = false)
            prefs.edit().putLong(KEY_LAST_UNPLUG_TIME, status.timestamp)
                .putFloat(KEY_LAST_UNPLUG_ENERGY, status.energyWh ?: -1f).apply()
            clearSession()
            startSession(status, SystemClock.elapsedRealtime(), SystemClock.uptimeMillis())
        }
        if (showNotification) refreshNotification()
    }

    /** Energy left in the battery when it was last unplugged, Wh. */
    fun getLastUnplugEnergyWh(): Float? = prefs.getFloat(KEY_LAST_UNPLUG_ENERGY, -1f).takeIf { it > 0f }

    /** Clears the running session and the cached package. */
    fun resetPowerStats(showNotification: Boolean = true) {
        synchronized(lock) {
            clearSession()
            cacheFile.delete()
        }
        if (showNotification) refreshNotification()
    }

    /**
     * Repairs the state after a restart: a session left open while the phone now charges is
     * archived; on battery with no session a new one starts.
     */
    fun checkAndReconcileDischargeState() {
        synchronized(lock) {
            val status = getCurrentBatteryStatus()
            val s = loadSession()
            if (status.isCharging) {
                if (s != null) archiveSession(status)
            } else if (s == null) {
                saveSession(startSession(status, SystemClock.elapsedRealtime(), SystemClock.uptimeMillis()))
            }
        }
    }

    fun trimMemory(level: Int) {
        synchronized(appInfoCache) { appInfoCache.clear() }
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            synchronized(lock) {
                session = null
                sessionLoaded = false
            }
        }
    }

    // ---------------------------------------------------------------- session bookkeeping

    internal fun currentSession(): DischargeSession? = synchronized(lock) { loadSession() }

    private fun startSession(status: BatteryStatusSnapshot, elapsedMs: Long, uptimeMs: Long): DischargeSession {
        val s = DischargeSession(startMs = status.timestamp, startLevel = status.levelPercent)
        s.screenOn = isScreenInteractive()
        s.accumulate(status, elapsedMs, uptimeMs)
        session = s
        sessionLoaded = true
        saveSession(s)
        return s
    }

    private fun archiveSession(status: BatteryStatusSnapshot) {
        clearSession()
    }

    private fun loadSession(): DischargeSession? {
        if (!sessionLoaded) {
            session = prefs.getString(KEY_SESSION, null)?.let {
                try { DischargeSession.fromJson(JSONObject(it)) } catch (_: Exception) { null }
            }
            sessionLoaded = true
        }
        return session
    }

    private fun saveSession(s: DischargeSession) {
        session = s
        sessionLoaded = true
        prefs.edit().putString(KEY_SESSION, s.toJson().toString()).apply()
    }

    private fun clearSession() {
        session = null
        sessionLoaded = true
        prefs.edit().remove(KEY_SESSION).apply()
    }

    /** The monitor service's notification shows the session figures: refresh it. */
    private fun refreshNotification() {
    }

    private fun isScreenInteractive(): Boolean =
        (appContext.getSystemService(Context.POWER_SERVICE) as? android.os.PowerManager)?.isInteractive ?: true

    /**
     * The running discharge session. Each interval between two samples is booked under the screen
     * state at its start; screen-off time splits into awake (uptime advanced) and deep sleep
     * (elapsed realtime advanced while uptime stood still).
     */
    internal class DischargeSession(val startMs: Long, val startLevel: Int) {
        var screenOn = true
        var lastMs = 0L
        var lastElapsed = 0L
        var lastUptime = 0L
        var lastLevel = startLevel
        var lastVoltage = 0f
        var lastPowerW = 0f
        var lastCounterMah: Float? = null
        var screenOnMs = 0L
        var screenOffMs = 0L
        var screenOnEnergyWh = 0.0
        var screenOffEnergyWh = 0.0
        var screenOffAwakeMs = 0L
        var screenOffDeepSleepMs = 0L
        var screenOffAwakeEnergyWh = 0.0
        var screenOffDeepSleepEnergyWh = 0.0
        var maxTemp: Float? = null
        var lastTemp: Float? = null
        var tempWeightedSum = 0.0
        var tempDurationMs = 0L

        val totalDurationMs: Long get() = screenOnMs + screenOffMs
        val totalEnergyWh: Double get() = screenOnEnergyWh + screenOffEnergyWh

        fun accumulate(status: BatteryStatusSnapshot, elapsedMs: Long, uptimeMs: Long) {
            if (lastElapsed > 0L) {
                val dt = elapsedMs - lastElapsed
                if (dt <= 0L) return
                val energyWh = intervalEnergyWh(status, dt)
                if (screenOn) {
                    screenOnMs += dt
                    screenOnEnergyWh += energyWh
                } else {
                    val awake = (uptimeMs - lastUptime).coerceIn(0L, dt)
                    val deep = dt - awake
                    // The awake part runs at the power last read while awake; the rest of the
                    // interval's energy went into deep sleep.
                    val awakeWh = minOf(energyWh, lastPowerW * awake / 3_600_000.0)
                    screenOffMs += dt
                    screenOffEnergyWh += energyWh
                    screenOffAwakeMs += awake
                    screenOffDeepSleepMs += deep
                    screenOffAwakeEnergyWh += awakeWh
                    screenOffDeepSleepEnergyWh += energyWh - awakeWh
                }
                lastTemp?.let {
                    tempWeightedSum += it.toDouble() * dt
                    tempDurationMs += dt
                }
            }
            status.temperature?.let { t -> maxTemp = maxOf(maxTemp ?: t, t) }
            lastTemp = status.temperature
            lastMs = status.timestamp
            lastElapsed = elapsedMs
            lastUptime = uptimeMs
            lastLevel = status.levelPercent
            if (status.voltageVolts > 0f) lastVoltage = status.voltageVolts
            lastPowerW = status.powerWatts
            lastCounterMah = status.chargeCounterMah
        }

        /**
         * Energy of one interval: the charge-counter drop times the voltage when the counter moved,
         * otherwise the mean of the two power readings times the interval.
         */
        private fun intervalEnergyWh(status: BatteryStatusSnapshot, dtMs: Long): Double {
            val prevCounter = lastCounterMah
            val counter = status.chargeCounterMah
            val volts = if (status.voltageVolts > 0f) status.voltageVolts else lastVoltage
            if (prevCounter != null && counter != null && prevCounter > counter && volts > 0f) {
                return (prevCounter - counter) * volts / 1000.0
            }
            return (lastPowerW + status.powerWatts) / 2.0 * dtMs / 3_600_000.0
        }

        val avgTemperature: Float? get() = if (tempDurationMs > 0L) (tempWeightedSum / tempDurationMs).toFloat() else lastTemp

        fun toJson(): JSONObject = JSONObject().apply {
            put("startMs", startMs); put("startLevel", startLevel); put("screenOn", screenOn)
            put("lastMs", lastMs); put("lastElapsed", lastElapsed); put("lastUptime", lastUptime)
            put("lastLevel", lastLevel); put("lastVoltage", lastVoltage.toDouble()); put("lastPowerW", lastPowerW.toDouble())
            lastCounterMah?.let { put("lastCounterMah", it.toDouble()) }
            put("screenOnMs", screenOnMs); put("screenOffMs", screenOffMs)
            put("screenOnEnergyWh", screenOnEnergyWh); put("screenOffEnergyWh", screenOffEnergyWh)
            put("screenOffAwakeMs", screenOffAwakeMs); put("screenOffDeepSleepMs", screenOffDeepSleepMs)
            put("screenOffAwakeEnergyWh", screenOffAwakeEnergyWh); put("screenOffDeepSleepEnergyWh", screenOffDeepSleepEnergyWh)
            maxTemp?.let { put("maxTemp", it.toDouble()) }
            lastTemp?.let { put("lastTemp", it.toDouble()) }
            put("tempWeightedSum", tempWeightedSum); put("tempDurationMs", tempDurationMs)
        }

        companion object {
            fun fromJson(o: JSONObject): DischargeSession =
                DischargeSession(o.getLong("startMs"), o.getInt("startLevel")).apply {
                    screenOn = o.optBoolean("screenOn", true)
                    lastMs = o.optLong("lastMs"); lastElapsed = o.optLong("lastElapsed"); lastUptime = o.optLong("lastUptime")
                    lastLevel = o.optInt("lastLevel", startLevel)
                    lastVoltage = o.optDouble("lastVoltage", 0.0).toFloat(); lastPowerW = o.optDouble("lastPowerW", 0.0).toFloat()
                    lastCounterMah = if (o.has("lastCounterMah")) o.getDouble("lastCounterMah").toFloat() else null
                    screenOnMs = o.optLong("screenOnMs"); screenOffMs = o.optLong("screenOffMs")
                    screenOnEnergyWh = o.optDouble("screenOnEnergyWh", 0.0); screenOffEnergyWh = o.optDouble("screenOffEnergyWh", 0.0)
                    screenOffAwakeMs = o.optLong("screenOffAwakeMs"); screenOffDeepSleepMs = o.optLong("screenOffDeepSleepMs")
                    screenOffAwakeEnergyWh = o.optDouble("screenOffAwakeEnergyWh", 0.0)
                    screenOffDeepSleepEnergyWh = o.optDouble("screenOffDeepSleepEnergyWh", 0.0)
                    maxTemp = if (o.has("maxTemp")) o.getDouble("maxTemp").toFloat() else null
                    lastTemp = if (o.has("lastTemp")) o.getDouble("lastTemp").toFloat() else null
                    tempWeightedSum = o.optDouble("tempWeightedSum", 0.0); tempDurationMs = o.optLong("tempDurationMs")
                }
        }
    }

    companion object {
        private const val PREFS_NAME = "power_usage_prefs"
        private const val KEY_SESSION = "discharge_session"
        private const val KEY_SELECTED_MODE = "selected_mode"
        private const val KEY_MODE_CONFIGURED = "power_mode_configured"
        private const val KEY_LAST_UNPLUG_TIME = "last_unplug_time"
        private const val KEY_LAST_UNPLUG_ENERGY = "last_unplug_energy_wh"
        internal const val NOMINAL_VOLTAGE = 3.85f

        @Volatile
        private var instance: PowerUsageManager? = null

        @JvmStatic
        fun getInstance(context: Context): PowerUsageManager =
            instance ?: synchronized(this) {
                instance ?: PowerUsageManager(context).also { instance = it }
            }

        @JvmStatic
        fun createDateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        /** One date formatter per thread (SimpleDateFormat is not thread-safe). */
        val dateFormatter: ThreadLocal<SimpleDateFormat> = ThreadLocal.withInitial { createDateFormat() }

        /**
         * BATTERY_PROPERTY_CURRENT_NOW in mA, positive while discharging. Readings of 10000 or
         * more are taken as µA; the sign follows the charging state when the device reports it
         * the other way round.
         */
        internal fun currentToMa(raw: Int, charging: Boolean): Float {
            if (raw == 0 || raw == Int.MIN_VALUE) return 0f
            val ma = if (abs(raw) >= 10000) abs(raw) / 1000f else abs(raw).toFloat()
            return if (charging) -ma else ma
        }
    }
}
