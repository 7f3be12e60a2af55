/*
 * The discharge (power) engine. While the phone runs on battery, the monitor service feeds it
 * battery samples and screen events; it builds the current discharge session from them (energy,
 * screen-on/off split, awake time versus deep sleep, temperatures, trend samples) and keeps the
 * session in preferences so it survives a restart. Per-app foreground/background time and energy
 * come from UsageStatsManager events (in Shizuku mode the usage-access permission is granted
 * through Shizuku first). Plugging in archives the session as a PowerUsageRecord.
 */
package com.calvetec.analysis.manager

import android.app.AppOpsManager
import android.app.usage.NetworkStatsManager
import android.app.usage.UsageEvents
import app.timeline.TimelineState
import android.app.usage.UsageStatsManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Process
import android.os.SystemClock
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.model.AppPowerUsageItem
import com.calvetec.analysis.model.CapacitySourceTier
import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.PowerUsageRecord
import com.calvetec.analysis.model.SevenDaysDischargeStats
import com.calvetec.analysis.service.BatteryServiceController
import com.calvetec.analysis.util.BatteryTotalEnergyInfo
import com.calvetec.analysis.util.DischargeStatsCalculator
import com.calvetec.analysis.util.NetworkStatsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import moe.shizuku.server.IShizukuService
import org.json.JSONArray
import org.json.JSONObject
import rikka.shizuku.Shizuku
import screen.ChargingAppEvent
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class PowerUsageManager private constructor(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    private val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The latest full power package, as PowerUsageRecord JSON (see cachePowerPackage). */
    internal val cacheFile: File = File(appContext.filesDir, "power_package_cache.json")

    /** The trend samples of the running session. */
    private val pointsFile: File = File(appContext.filesDir, "discharge_session_points.json")

    internal val appInfoCache = AppInfoCache()

    private val lock = Any()

    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var session: DischargeSession? = null

    private var sessionLoaded = false

    private var lastPointsSaveElapsed = 0L

    /** 0 = Shizuku, 1 = normal (UsageStatsManager). */
    var selectedMode: Int
        get() = prefs.getInt(KEY_SELECTED_MODE, 1)
        set(value) = prefs.edit().putInt(KEY_SELECTED_MODE, value).apply()

    var powerModeConfigured: Boolean
        get() = prefs.getBoolean(KEY_MODE_CONFIGURED, false)
        set(value) = prefs.edit().putBoolean(KEY_MODE_CONFIGURED, value).apply()

    fun isPowerModeConfigured(): Boolean = powerModeConfigured

    /** The last seven-day statistics the Power tab computed (or aggregateHistory). */
    @Volatile
    var cachedSevenDaysStats: SevenDaysDischargeStats? = null

    /** When the charger was last unplugged (epoch ms), 0 if never. */
    val lastUnplugTime: Long get() = prefs.getLong(KEY_LAST_UNPLUG_TIME, 0L)

    // ---------------------------------------------------------------- Shizuku

    fun isShizukuInstalled(): Boolean {
        if (pingShizuku()) return true
        return try {
            appContext.packageManager.getPackageInfo(SHIZUKU_PACKAGE, 0)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Shizuku answers and grants this app, and the user has not switched Shizuku off in the app. */
    fun isShizukuAuthorized(): Boolean =
        !ShizukuManager.isUserDisabled(appContext) && pingShizuku() &&
            try { Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED } catch (_: Exception) { false }

    private fun pingShizuku(): Boolean = try { Shizuku.pingBinder() } catch (_: Exception) { false }

    /**
     * Grants this app usage access (GET_USAGE_STATS) with a shell command run by the Shizuku
     * server. Returns whether the command ran and exited with 0.
     */
    fun grantUsageStatsPermissionViaShizuku(): Boolean {
        if (hasUsageAccess()) return true
        if (!isShizukuAuthorized()) return false
        return try {
            val service = IShizukuService.Stub.asInterface(Shizuku.getBinder()) ?: return false
            val process = service.newProcess(
                arrayOf("appops", "set", appContext.packageName, "GET_USAGE_STATS", "allow"), null, null
            )
            process.waitFor() == 0
        } catch (e: Exception) {
            false
        }
    }

    /** Whether this app may read usage events (the usage-access app op is allowed). */
    private fun hasUsageAccess(): Boolean {
        val appOps = appContext.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return false
        val mode = if (android.os.Build.VERSION.SDK_INT >= 29) {
            ServiceCompat.checkUsageStatsOp(appOps, Process.myUid(), appContext.packageName)
        } else {
            @Suppress("DEPRECATION")
            appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), appContext.packageName)
        }
        return mode == AppOpsManager.MODE_ALLOWED
    }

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
            totalEnergyInfo = totalEnergyInfo,
            pluggedType = plugged
        )
    }

    /**
     * The capacity the engine computes with, and where it came from: the capacity estimate
     * (learned from sessions, hardware or design), else the hardware FCC, else the design capacity
     * (labelled with their CapacitySourceTier names), else the charge counter scaled to 100 %. A label with 设计 makes the full-charge estimate use the design capacity.
     */
    fun getEffectiveDeviceCapacityWithSource(): Pair<Float?, String> {
        BatteryCapacityManager.getInstance(appContext).capacityState.value?.let { estimate ->
            estimate.fullChargeCapacityMah?.takeIf { it > 0.0 }?.let { return Pair(it.toFloat(), estimate.sourceTier.displayName) }
        }
        val capability = try { BatterySourceProbe.probeCapability(appContext) } catch (_: Exception) { null }
        capability?.hardwareFccMah?.takeIf { it > 0f }?.let { return Pair(it, CapacitySourceTier.HARDWARE_VERIFIED.displayName) }
        capability?.designCapacityMah?.takeIf { it > 0f }?.let { return Pair(it, CapacitySourceTier.DESIGN_SPEC_PROFILE.displayName) }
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

    /** Energy left in the battery when it was last unplugged, Wh. */
    fun getLastUnplugEnergyWh(): Float? = prefs.getFloat(KEY_LAST_UNPLUG_ENERGY, -1f).takeIf { it > 0f }

    // ---------------------------------------------------------------- sampling entry points

    /** Called by the monitor service on each battery sample. */
    fun onBatterySample() {
        onBatterySample(getCurrentBatteryStatus(), SystemClock.elapsedRealtime(), SystemClock.uptimeMillis())
    }

    internal fun onBatterySample(status: BatteryStatusSnapshot, elapsedMs: Long, uptimeMs: Long) {
        synchronized(lock) {
            if (status.isCharging) {
                loadSession()?.let { archiveSession(it) }
                return
            }
            val s = loadSession()
            if (s == null) {
                startSession(status, elapsedMs, uptimeMs)
                return
            }
            s.accumulate(status, elapsedMs, uptimeMs)
            saveSession(s, elapsedMs - lastPointsSaveElapsed >= POINTS_SAVE_INTERVAL_MS, elapsedMs)
        }
    }

    /** Called by the monitor service on screen on / off. */
    fun onScreenStateChanged(isScreenOn: Boolean) {
        onScreenStateChanged(isScreenOn, getCurrentBatteryStatus(), SystemClock.elapsedRealtime(), SystemClock.uptimeMillis())
    }

    internal fun onScreenStateChanged(isScreenOn: Boolean, status: BatteryStatusSnapshot, elapsedMs: Long, uptimeMs: Long) {
        synchronized(lock) {
            val s = loadSession() ?: return
            if (!status.isCharging) s.accumulate(status, elapsedMs, uptimeMs)
            s.setScreenOn(isScreenOn, status.timestamp)
            saveSession(s, true, elapsedMs)
        }
    }

    /** Called when the charger is plugged in: the running session is archived. */
    fun onPowerConnected() {
        synchronized(lock) {
            loadSession()?.let {
                archiveSession(it)
            }
        }
    }

    /**
     * Called when the charger is unplugged (or, from the Power tab, to clear the statistics on
     * battery): a new session starts at [level].
     */
    fun onPowerDisconnected(level: Int, showNotification: Boolean = true) {
        synchronized(lock) {
            val status = getCurrentBatteryStatus().copy(levelPercent = level, isCharging = false)
            prefs.edit().putLong(KEY_LAST_UNPLUG_TIME, status.timestamp)
                .putFloat(KEY_LAST_UNPLUG_ENERGY, status.energyWh ?: -1f).apply()
            clearSession()
            startSession(status, SystemClock.elapsedRealtime(), SystemClock.uptimeMillis())
        }
        executor.execute(PowerUsageTask(this, 2))
        if (showNotification) refreshNotification()
    }

    /** Clears the running session and the cached package, without archiving. */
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
                if (s != null) archiveSession(s)
            } else if (s == null) {
                startSession(status, SystemClock.elapsedRealtime(), SystemClock.uptimeMillis())
            }
        }
    }

    /**
     * Writes the running session to the history as a record; unfinished ([completed] false) it
     * stays replaceable by later checkpoints (same id, the session start).
     */
    fun checkpointDischargeSession(completed: Boolean) {
        // Under the lock, so that a late checkpoint cannot overwrite the archived record.
        synchronized(lock) {
            val s = loadSession() ?: return
            saveSession(s, true, SystemClock.elapsedRealtime())
            PowerUsageDbHelper.getInstance(appContext).insertRecord(buildRecord(s, completed))
        }
    }

    fun trimMemory(level: Int) {
        synchronized(appInfoCache) { appInfoCache.clear() }
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            synchronized(lock) {
                session?.let { saveSession(it, true, SystemClock.elapsedRealtime()) }
                session = null
                sessionLoaded = false
            }
        }
    }

    // ---------------------------------------------------------------- the Power tab's data

    /**
     * Builds the full power package of the running session: overview, battery reading, trend
     * samples, app list (with background time when [isBgStatsEnabled]) and the screen and app
     * intervals. Tab 0 is Shizuku mode. The package is also cached (cachePowerPackage).
     */
    fun loadPowerData(tabIndex: Int, isBgStatsEnabled: Boolean): FullPowerDataPackage {
        val status = getCurrentBatteryStatus()
        val (s, points) = synchronized(lock) {
            val cur = loadSession()
                ?: if (!status.isCharging) startSession(status, SystemClock.elapsedRealtime(), SystemClock.uptimeMillis()) else null
            Pair(cur?.copyForRead(), cur?.points?.toList() ?: emptyList())
        }
        val nowMs = status.timestamp
        val startMs = s?.startMs ?: nowMs
        val screenIntervals = s?.screenIntervals(nowMs) ?: emptyList()
        val appIntervals = reconcileAssistantIntervals(mergeAdjacentIntervals(queryAppActivityIntervals(startMs, nowMs)), points)
        val pkg = FullPowerDataPackage(
            overviewStats = s?.toOverview(totalEnergyWh) ?: emptyOverview(totalEnergyWh),
            batterySnapshot = status,
            trendPoints = downsample(getDischargeTrendPoints(points, screenIntervals, appIntervals), MAX_TREND_POINTS),
            appUsageList = getAppUsageStatsList(startMs, nowMs, appIntervals, points, isBgStatsEnabled),
            screenIntervals = screenIntervals,
            appIntervals = appIntervals,
            startTimeMs = startMs,
            startLevel = s?.startLevel ?: status.levelPercent,
            isShizukuRealData = tabIndex == 0
        )
        ioScope.launch(block = cachePowerPackage(pkg))
        return pkg
    }

    /**
     * The package of a stored record (the Power tab's snapshot view). When the record has no
     * awake/deep-sleep split, it is resolved from its trend samples.
     */
    fun packageFromRecord(record: PowerUsageRecord): FullPowerDataPackage {
        val points = parsePoints(record.trendPointsJson)
        var awakeMs = record.screenOffAwakeDurationMs
        var deepMs = record.screenOffDeepSleepDurationMs
        var awakeWh = record.screenOffAwakeEnergyWh
        var deepWh = record.screenOffDeepSleepEnergyWh
        var decomposed = record.isScreenOffDecomposedAvailable
        if (!decomposed && points.size > 2 && record.screenOffDurationMs > 0L) {
            val (a, d) = resolveScreenOffAwakeAndDeepSleepDurations(points)
            if (a + d > 0L) {
                awakeMs = a
                deepMs = d
                val quiet = computeWeightedPercentilePower(weightedSamples(filterStableQuiescentSamples(points)), 0.5f)
                deepWh = min(record.screenOffEnergyWh, (quiet * d / 3_600_000.0).toFloat())
                awakeWh = record.screenOffEnergyWh - deepWh
                decomposed = true
            }
        }
        val fullWh = totalEnergyWh
        val overview = PowerOverviewStats(
            record.durationMs, record.totalEnergyWh, record.screenOnDurationMs, record.screenOnEnergyWh,
            record.screenOffDurationMs, record.screenOffEnergyWh, awakeMs, awakeWh, deepMs, deepWh, decomposed, fullWh
        )
        val end = record.effectiveEndTimeMs
        val screenIntervals = screenIntervalsFromPoints(points)
        val appIntervals = appIntervalsFromPoints(points)
        return FullPowerDataPackage(
            overviewStats = overview,
            batterySnapshot = BatteryStatusSnapshot(end, record.levelPercent, record.isCharging, points.lastOrNull()?.voltageVolts ?: 0f, 0f, null,
                record.temperature, totalEnergyInfo),
            trendPoints = points,
            appUsageList = calculateAppPowerAndTempWithTimeSlices(appIntervals, points),
            screenIntervals = screenIntervals,
            appIntervals = appIntervals,
            startTimeMs = record.id,
            startLevel = record.startBatteryLevel,
            isShizukuRealData = record.isShizukuRealData
        )
    }

    /**
     * What the battery timeline draws for a package: its trend samples, and the apps in front as
     * segments carrying the energy, mean and peak power of their time slices.
     */
    fun buildTimelineState(pkg: FullPowerDataPackage, isSnapshot: Boolean = false): TimelineState {
        val sorted = pkg.trendPoints.sortedWith(PowerUsageManagerGetDischargeTrendPointsTimestampComparator())
        val events = pkg.appIntervals.map { iv ->
            val a = SliceAccumulator()
            addSlices(a, sorted, iv.startTs, iv.endTs)
            val avg = if (a.sampledDurationMs > 0L) a.sampledEnergyWs * 1000.0 / a.sampledDurationMs else null
            val event = ChargingAppEvent(
                packageName = iv.packageName, startTime = iv.startTs, endTime = iv.endTs, activeMs = iv.endTs - iv.startTs,
                isCharging = false, energyWh = a.sampledEnergyWs / 3600.0, averageWatts = avg,
                peakWatts = sorted.filter { it.timestamp in iv.startTs..iv.endTs }.maxOfOrNull { it.powerWatts.toDouble() },
                awakeMs = iv.endTs - iv.startTs
            )
            Pair(withAppDetails(event), iv.startTs)
        }.sortedWith(PowerUsageManagerBuildTimelineStateComparator()).map { it.first }
        return TimelineState(
            startTime = pkg.startTimeMs,
            endTime = max(sorted.lastOrNull()?.timestamp ?: pkg.startTimeMs, if (isSnapshot) 0L else pkg.batterySnapshot.timestamp),
            points = sorted,
            appEvents = events,
            isSnapshot = isSnapshot
        )
    }

    /** The background (foreground-service) time of one app within the window. */
    fun loadSingleAppBackgroundDetails(item: AppPowerUsageItem, startTs: Long, endTs: Long): AppPowerUsageItem {
        val bg = queryBackgroundTimes(startTs, endTs, item.packageName)[item.packageName] ?: 0L
        return item.copy(backgroundTimeMs = bg)
    }

    /**
     * The apps used while charging between the two instants, each with the energy put in while
     * it was in front, and the gaps filled with standby (system UI) events.
     */
    fun queryChargingAppTimelineEvents(startTs: Long, endTs: Long): List<ChargingAppEvent> {
        if (endTs <= startTs) return emptyList()
        val samples = ChargingStatsManager.getInstance(appContext).sampleSnapshot()
        val screen = queryScreenIntervals(startTs, endTs)
        val events = mergeAdjacentIntervals(queryAppActivityIntervals(startTs, endTs)).map { iv ->
            chargingEvent(iv.packageName, iv.startTs, iv.endTs, iv.endTs - iv.startTs, samples, screen)
        }
        return fillStandbyEvents(events, startTs, endTs).map { e ->
            if (AppPowerUsageItem.isSystemUiStandbyPackage(e.packageName) && e.energyWh == null) {
                chargingEvent(e.packageName, e.startTime, e.endTime, 0L, samples, screen)
            } else withAppDetails(e)
        }
    }

    private fun chargingEvent(
        pkg: String, start: Long, end: Long, activeMs: Long,
        samples: List<ChargingStatsManager.Sample>, screen: List<ScreenInteractiveInterval>
    ): ChargingAppEvent {
        // The samples within the span, else the last one before it (the power then in force).
        val inWindow = samples.filter { it.timestamp in start..end }
            .ifEmpty { listOfNotNull(samples.lastOrNull { it.timestamp < start }) }
        val avg = if (inWindow.isNotEmpty()) inWindow.map { it.powerWatts.toDouble() }.average() else null
        val duration = end - start
        val screenOff = (duration - calculateScreenOnDurationFromIntervals(screen, start, end)).coerceAtLeast(0L)
        return ChargingAppEvent(
            packageName = pkg, startTime = start, endTime = end, activeMs = activeMs, isCharging = true,
            energyWh = avg?.let { it * duration / 3_600_000.0 }, averageWatts = avg,
            peakWatts = inWindow.maxOfOrNull { it.powerWatts.toDouble() },
            awakeMs = duration, screenOffMs = screenOff
        )
    }

    // ---------------------------------------------------------------- the pieces

    /** Screen-on span [startTs, endTs). */
    data class ScreenInteractiveInterval(val startTs: Long, val endTs: Long)

    /** One app in the foreground over [startTs, endTs). */
    data class AppActivityInterval(val startTs: Long, val packageName: String, val endTs: Long)

    /**
     * Foreground spans per app from the usage events (activity resumed .. paused/stopped), looked
     * up from one hour before [startMs] so that an app already in front is found, and clipped to
     * the window.
     */
    internal fun queryAppActivityIntervals(startMs: Long, endMs: Long): List<AppActivityInterval> {
        val result = ArrayList<AppActivityInterval>()
        val open = HashMap<String, Long>()
        forEachUsageEvent(startMs - 3_600_000L, endMs) { e ->
            when (e.eventType) {
                UsageEvents.Event.ACTIVITY_RESUMED -> if (!open.containsKey(e.packageName)) open[e.packageName] = e.timeStamp
                UsageEvents.Event.ACTIVITY_PAUSED, UsageEvents.Event.ACTIVITY_STOPPED ->
                    open.remove(e.packageName)?.let { st -> result.add(AppActivityInterval(st, e.packageName, e.timeStamp)) }
            }
        }
        open.forEach { (pkg, st) -> result.add(AppActivityInterval(st, pkg, endMs)) }
        return result.mapNotNull { iv ->
            val s = max(iv.startTs, startMs)
            val e = min(iv.endTs, endMs)
            if (e > s) iv.copy(startTs = s, endTs = e) else null
        }
    }

    /** Screen-on spans from the usage events (interactive .. non-interactive), clipped to the window. */
    internal fun queryScreenIntervals(startMs: Long, endMs: Long): List<ScreenInteractiveInterval> {
        val result = ArrayList<ScreenInteractiveInterval>()
        var onSince: Long? = null
        forEachUsageEvent(startMs, endMs) { e ->
            when (e.eventType) {
                UsageEvents.Event.SCREEN_INTERACTIVE -> if (onSince == null) onSince = e.timeStamp
                UsageEvents.Event.SCREEN_NON_INTERACTIVE -> {
                    result.add(ScreenInteractiveInterval(onSince ?: startMs, e.timeStamp))
                    onSince = null
                }
            }
        }
        onSince?.let { result.add(ScreenInteractiveInterval(it, endMs)) }
        return result
    }

    /** Foreground-service time per package (or only [onlyPackage]) within the window. */
    private fun queryBackgroundTimes(startMs: Long, endMs: Long, onlyPackage: String?): Map<String, Long> {
        val totals = HashMap<String, Long>()
        val open = HashMap<String, Long>()
        forEachUsageEvent(startMs, endMs) { e ->
            if (onlyPackage != null && e.packageName != onlyPackage) return@forEachUsageEvent
            when (e.eventType) {
                UsageEvents.Event.FOREGROUND_SERVICE_START -> if (!open.containsKey(e.packageName)) open[e.packageName] = e.timeStamp
                UsageEvents.Event.FOREGROUND_SERVICE_STOP -> open.remove(e.packageName)?.let { st ->
                    totals[e.packageName] = (totals[e.packageName] ?: 0L) + (e.timeStamp - st)
                }
            }
        }
        open.forEach { (pkg, st) -> totals[pkg] = (totals[pkg] ?: 0L) + (endMs - st) }
        return totals
    }

    private inline fun forEachUsageEvent(startMs: Long, endMs: Long, action: (UsageEvents.Event) -> Unit) {
        val usm = appContext.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager ?: return
        val events = try { usm.queryEvents(startMs, endMs) } catch (_: Exception) { null } ?: return
        while (events.hasNextEvent()) {
            val e = UsageEvents.Event()
            if (!events.getNextEvent(e)) break
            if (e.packageName != null) action(e)
        }
    }

    /** Joins intervals of the same app that touch or are less than two seconds apart. */
    internal fun mergeAdjacentIntervals(intervals: List<AppActivityInterval>): List<AppActivityInterval> {
        val sorted = intervals.sortedWith(
            compareBy(PowerUsageManagerMergeAdjacentIntervalsPackageNameSelector, PowerUsageManagerMergeAdjacentIntervalsStartTsSelector)
        )
        val merged = ArrayList<AppActivityInterval>()
        for (iv in sorted) {
            val last = merged.lastOrNull()
            if (last != null && last.packageName == iv.packageName && iv.startTs - last.endTs <= MERGE_GAP_MS) {
                merged[merged.size - 1] = last.copy(endTs = max(last.endTs, iv.endTs))
            } else {
                merged.add(iv)
            }
        }
        return merged.sortedWith(PowerUsageManagerMergeAdjacentIntervalsComparator())
    }

    /**
     * An app shown over another (an assistant or overlay activity) holds the foreground until the
     * next app starts: each interval is cut where the next one begins, and the whole list is kept
     * within the span of the trend samples when there are any.
     */
    internal fun reconcileAssistantIntervals(intervals: List<AppActivityInterval>, points: List<PowerDischargePoint>): List<AppActivityInterval> {
        val sorted = intervals.sortedWith(PowerUsageManagerReconcileAssistantIntervalsAppStartComparator())
        val sortedPoints = points.sortedWith(PowerUsageManagerReconcileAssistantIntervalsTimestampComparatorA())
        val first = sortedPoints.firstOrNull()?.timestamp ?: Long.MIN_VALUE
        val last = sortedPoints.lastOrNull()?.timestamp ?: Long.MAX_VALUE
        val result = ArrayList<AppActivityInterval>()
        for ((i, iv) in sorted.withIndex()) {
            val nextStart = sorted.getOrNull(i + 1)?.startTs ?: Long.MAX_VALUE
            val s = max(iv.startTs, first)
            val e = minOf(iv.endTs, nextStart, last)
            if (e > s) result.add(iv.copy(startTs = s, endTs = e))
        }
        return result
    }

    /** Time covered by the screen-on intervals within [startMs, endMs], overlaps counted once. */
    internal fun calculateScreenOnDurationFromIntervals(intervals: List<ScreenInteractiveInterval>, startMs: Long, endMs: Long): Long {
        var total = 0L
        var coveredTo = startMs
        for (iv in intervals.sortedWith(PowerUsageManagerCalculateScreenOnDurationFromIntervalsComparator())) {
            val s = max(iv.startTs, coveredTo)
            val e = min(iv.endTs, endMs)
            if (e > s) {
                total += e - s
                coveredTo = e
            }
        }
        return total
    }

    /**
     * The trend samples in time order, each tagged with the screen state and the app in front at
     * its time (from the screen and app intervals, walked as one list of changes).
     */
    internal fun getDischargeTrendPoints(
        points: List<PowerDischargePoint>,
        screenIntervals: List<ScreenInteractiveInterval>,
        appIntervals: List<AppActivityInterval>
    ): List<PowerDischargePoint> {
        val sorted = points.sortedWith(PowerUsageManagerGetDischargeTrendPointsTimestampComparator())
        val appChanges = appIntervals.sortedWith(PowerUsageManagerGetDischargeTrendPointsAppStartComparator())
            .flatMap { listOf(Pair<String?, Long>(it.packageName, it.startTs), Pair<String?, Long>(null, it.endTs)) }
            .sortedWith(PowerUsageManagerGetDischargeTrendPointsPairComparatorA())
        val screenChanges = screenIntervals.sortedWith(PowerUsageManagerGetDischargeTrendPointsScreenStartComparator())
            .flatMap { listOf(Pair(true, it.startTs), Pair(false, it.endTs)) }
            .sortedWith(PowerUsageManagerGetDischargeTrendPointsPairComparatorB())
        var ai = 0
        var si = 0
        var app: String? = null
        var screen: Boolean? = null
        return sorted.map { p ->
            while (ai < appChanges.size && appChanges[ai].second <= p.timestamp) app = appChanges[ai++].first
            while (si < screenChanges.size && screenChanges[si].second <= p.timestamp) screen = screenChanges[si++].first
            p.copy(isScreenOn = screen ?: p.isScreenOn, lastAppName = app ?: p.lastAppName)
        }
    }

    /**
     * At most [maxPoints] samples: the list is cut into buckets and each bucket keeps its lowest
     * and highest power sample (in time order), so peaks survive; the first and last stay.
     */
    internal fun downsample(points: List<PowerDischargePoint>, maxPoints: Int): List<PowerDischargePoint> {
        if (points.size <= maxPoints || maxPoints < 4) return points
        val buckets = (maxPoints - 2) / 2
        val inner = points.size - 2
        val keep = sortedSetOf(0, points.size - 1)
        for (b in 0 until buckets) {
            val from = 1 + (b.toLong() * inner / buckets).toInt()
            val to = 1 + ((b + 1).toLong() * inner / buckets).toInt()
            if (to <= from) continue
            val indices = (from until to).toList()
            keep.add(indices.sortedWith(PowerUsageManagerDownsampleSortByComparator(points)).first())
            keep.add(indices.sortedWith(PowerUsageManagerDownsampleSortByDescendingComparator(points)).first())
        }
        return keep.map { points[it] }
    }

    /**
     * Energy and temperature per app: each app's foreground time is cut into slices between
     * consecutive samples, and each slice gets the mean power of its two samples.
     */
    internal fun calculateAppPowerAndTempWithTimeSlices(
        intervals: List<AppActivityInterval>,
        points: List<PowerDischargePoint>
    ): List<AppPowerUsageItem> {
        val sorted = points.sortedWith(PowerUsageManagerCalculateAppPowerAndTempWithTimeSlicesComparator())
        val acc = LinkedHashMap<String, SliceAccumulator>()
        val foreground = HashMap<String, Long>()
        for (iv in intervals) {
            addSlices(acc.getOrPut(iv.packageName) { SliceAccumulator() }, sorted, iv.startTs, iv.endTs)
            foreground[iv.packageName] = (foreground[iv.packageName] ?: 0L) + (iv.endTs - iv.startTs)
        }
        return acc.map { (pkg, a) ->
            val (name, icon, _) = appInfo(pkg)
            AppPowerUsageItem(
                packageName = pkg, appName = name, icon = icon,
                foregroundTimeMs = foreground[pkg] ?: 0L,
                energyWh = (a.sampledEnergyWs / 3600.0).toFloat(),
                avgTemperature = if (a.tempDurationMs > 0L) (a.weightedTempSum / a.tempDurationMs).toFloat() else 0f,
                maxTemperature = a.maxTempCelsius ?: 0f
            )
        }.sortedWith(PowerUsageManagerCalculateAppPowerAndTempWithTimeSlicesDescendingComparator())
    }

    /** Adds the slices of [start, end) between consecutive samples (time-sorted) to [a]. */
    private fun addSlices(a: SliceAccumulator, sorted: List<PowerDischargePoint>, start: Long, end: Long) {
        for (i in 0 until sorted.size - 1) {
            val p = sorted[i]
            val q = sorted[i + 1]
            if (q.timestamp <= start) continue
            if (p.timestamp >= end) break
            val dt = min(q.timestamp, end) - max(p.timestamp, start)
            if (dt <= 0L) continue
            a.sampledEnergyWs += (p.powerWatts + q.powerWatts) / 2.0 * dt / 1000.0
            a.sampledDurationMs += dt
            if (p.temperatureCelsius > 0f) {
                a.weightedTempSum += p.temperatureCelsius.toDouble() * dt
                a.tempDurationMs += dt
                a.maxTempCelsius = max(a.maxTempCelsius ?: p.temperatureCelsius, p.temperatureCelsius)
            }
        }
    }

    /** The apps in front as recorded on the trend samples: runs of the same app name. */
    private fun appIntervalsFromPoints(points: List<PowerDischargePoint>): List<AppActivityInterval> {
        val result = ArrayList<AppActivityInterval>()
        var run: Pair<String, Long>? = null
        for (p in points) {
            val current = run
            if (current != null && current.first != p.lastAppName) {
                result.add(AppActivityInterval(current.second, current.first, p.timestamp))
                run = null
            }
            if (run == null && p.lastAppName != null) run = Pair(p.lastAppName, p.timestamp)
        }
        run?.let { (pkg, st) -> points.lastOrNull()?.takeIf { it.timestamp > st }?.let { result.add(AppActivityInterval(st, pkg, it.timestamp)) } }
        return result
    }

    /** The app list: foreground energy per app, plus background time when asked; longest in front first. */
    internal fun getAppUsageStatsList(
        startMs: Long, endMs: Long,
        intervals: List<AppActivityInterval>, points: List<PowerDischargePoint>, withBackground: Boolean
    ): List<AppPowerUsageItem> {
        val items = LinkedHashMap<String, AppPowerUsageItem>()
        calculateAppPowerAndTempWithTimeSlices(intervals, points).forEach { items[it.packageName] = it }
        if (withBackground) {
            queryBackgroundTimes(startMs, endMs, null).forEach { (pkg, bg) ->
                val item = items[pkg] ?: appInfo(pkg).let { (name, icon, _) -> AppPowerUsageItem(pkg, name, icon) }
                items[pkg] = item.copy(backgroundTimeMs = bg)
            }
        }
        return items.values.sortedWith(PowerUsageManagerGetAppUsageStatsListDescendingComparator())
    }

    /** App label, icon and uid (null when not installed), through the small cache. */
    private fun appInfo(pkg: String): Triple<String, Drawable?, Int?> {
        synchronized(appInfoCache) {
            appInfoCache[pkg]?.let { (iconRef, label, uid) -> iconRef.get()?.let { return Triple(label, it, uid) } }
        }
        val pm = appContext.packageManager
        return try {
            val ai = pm.getApplicationInfo(pkg, 0)
            val label = pm.getApplicationLabel(ai).toString()
            val icon = pm.getApplicationIcon(ai)
            synchronized(appInfoCache) { appInfoCache[pkg] = Triple(WeakReference(icon), label, ai.uid) }
            Triple(label, icon, ai.uid)
        } catch (_: Exception) {
            Triple(pkg, null, null)
        }
    }

    /** The event with its app's name, icon and uid, and the app's network traffic during it. */
    private fun withAppDetails(e: ChargingAppEvent): ChargingAppEvent {
        val (name, icon, uid) = appInfo(e.packageName)
        if (uid == null) return e.copy(appName = name)
        val nsm = appContext.getSystemService(Context.NETWORK_STATS_SERVICE) as? NetworkStatsManager
        val bytes = if (nsm == null) 0L else {
            @Suppress("DEPRECATION")
            NetworkStatsHelper.queryUidTraffic(nsm, ConnectivityManager.TYPE_WIFI, uid, e.startTime, e.endTime) +
                NetworkStatsHelper.queryUidTraffic(nsm, ConnectivityManager.TYPE_MOBILE, uid, e.startTime, e.endTime)
        }
        return e.copy(appName = name, icon = icon, uid = uid, networkBytes = bytes)
    }

    /** Screen-off spans of the trend samples: runs of consecutive screen-off samples. */
    internal fun splitScreenOffEvents(points: List<PowerDischargePoint>): List<List<PowerDischargePoint>> {
        val spans = ArrayList<List<PowerDischargePoint>>()
        var run = ArrayList<PowerDischargePoint>()
        for (p in points.sortedWith(PowerUsageManagerSplitScreenOffEventsComparator())) {
            if (!p.isScreenOn) {
                run.add(p)
            } else if (run.isNotEmpty()) {
                run.add(p)
                spans.add(run)
                run = ArrayList()
            }
        }
        if (run.size > 1) spans.add(run)
        return spans
    }

    /**
     * When the phone fell asleep in a screen-off span: the start of the first gap between samples
     * longer than three typical sampling intervals (the service cannot sample in deep sleep), or
     * null when it stayed awake.
     */
    internal fun resolveDeepSleepEntryTimestamp(span: List<PowerDischargePoint>): Long? {
        val sorted = span.sortedWith(PowerUsageManagerResolveDeepSleepEntryTimestampComparator())
        val gaps = sorted.zipWithNext { a, b -> b.timestamp - a.timestamp }
        if (gaps.isEmpty()) return null
        val typical = gaps.sorted()[gaps.size / 2]
        val i = gaps.indexOfFirst { it > typical * 3 && it > MIN_SLEEP_GAP_MS }
        return if (i >= 0) sorted[i].timestamp else null
    }

    /**
     * Screen-off time from the trend samples split into awake and deep sleep: in each screen-off
     * span, every sampling gap longer than three typical intervals counts as deep sleep beyond
     * one typical interval, from the deep-sleep entry on.
     */
    internal fun resolveScreenOffAwakeAndDeepSleepDurations(points: List<PowerDischargePoint>): Pair<Long, Long> {
        var awake = 0L
        var deep = 0L
        for (span in splitScreenOffEvents(points)) {
            val sorted = span.sortedWith(PowerUsageManagerResolveScreenOffAwakeAndDeepSleepDurationsComparator())
            val total = sorted.last().timestamp - sorted.first().timestamp
            val entry = resolveDeepSleepEntryTimestamp(sorted)
            var spanDeep = 0L
            if (entry != null) {
                val gaps = sorted.zipWithNext { a, b -> Pair(a.timestamp, b.timestamp - a.timestamp) }
                val typical = gaps.map { it.second }.sorted()[gaps.size / 2]
                gaps.filter { it.first >= entry && it.second > typical * 3 }.forEach { spanDeep += it.second - typical }
            }
            deep += spanDeep
            awake += total - spanDeep
        }
        return Pair(awake, deep)
    }

    /** Screen-off samples whose power stays within 30 % of the previous one (no bursts). */
    internal fun filterStableQuiescentSamples(points: List<PowerDischargePoint>): List<PowerDischargePoint> {
        val sorted = points.sortedWith(PowerUsageManagerFilterStableQuiescentSamplesComparator())
        return sorted.zipWithNext().filter { (a, b) ->
            !a.isScreenOn && !b.isScreenOn && a.powerWatts > 0f && abs(b.powerWatts - a.powerWatts) <= a.powerWatts * 0.3f
        }.map { it.second }
    }

    private fun weightedSamples(points: List<PowerDischargePoint>): List<Companion.WeightedPowerSample> =
        points.zipWithNext { a, b -> Companion.WeightedPowerSample(a.powerWatts, (b.timestamp - a.timestamp).coerceAtLeast(1L)) }

    /** The power below which [percentile] (0..1) of the total weight lies; 0 for no samples. */
    internal fun computeWeightedPercentilePower(samples: List<Companion.WeightedPowerSample>, percentile: Float): Float {
        if (samples.isEmpty()) return 0f
        val sorted = samples.sortedWith(PowerUsageManagerComputeWeightedPercentilePowerComparator())
        val target = sorted.sumOf { it.weight } * percentile.toDouble()
        var cum = 0.0
        for (s in sorted) {
            cum += s.weight
            if (cum >= target) return s.powerWatts
        }
        return sorted.last().powerWatts
    }

    /** The app events in time order with every gap of a minute or more filled by a standby event. */
    internal fun fillStandbyEvents(events: List<ChargingAppEvent>, startTs: Long, endTs: Long): List<ChargingAppEvent> {
        val result = ArrayList<ChargingAppEvent>()
        var cursor = startTs
        for (e in events.sortedWith(PowerUsageManagerFillStandbyEventsSortByComparator())) {
            if (e.startTime - cursor >= STANDBY_GAP_MS) result.add(standbyEvent(cursor, e.startTime))
            result.add(e)
            cursor = max(cursor, e.endTime)
        }
        if (endTs - cursor >= STANDBY_GAP_MS) result.add(standbyEvent(cursor, endTs))
        return result.sortedWith(PowerUsageManagerFillStandbyEventsSortedByComparator())
    }

    private fun standbyEvent(start: Long, end: Long) =
        ChargingAppEvent(AppPowerUsageItem.SYSTEM_UI_STANDBY_PACKAGE, start, end, 0L, true)

    private fun screenIntervalsFromPoints(points: List<PowerDischargePoint>): List<ScreenInteractiveInterval> {
        val result = ArrayList<ScreenInteractiveInterval>()
        var onSince: Long? = null
        for (p in points) {
            if (p.isScreenOn && onSince == null) onSince = p.timestamp
            if (!p.isScreenOn && onSince != null) {
                result.add(ScreenInteractiveInterval(onSince, p.timestamp))
                onSince = null
            }
        }
        onSince?.let { s -> points.lastOrNull()?.let { result.add(ScreenInteractiveInterval(s, it.timestamp)) } }
        return result
    }

    // ---------------------------------------------------------------- background tasks

    /** Rebuilds the package of the running session (loadPowerData caches it). */
    private fun refreshUsageNow() {
        if (loadSessionLocked() != null) loadPowerData(selectedMode, false)
    }

    /** Recomputes the seven-day statistics over the stored records and the running session. */
    private fun aggregateHistoryNow() {
        val status = getCurrentBatteryStatus()
        val s = synchronized(lock) { loadSession()?.copyForRead() }
        val fullWh = totalEnergyWh
        cachedSevenDaysStats = DischargeStatsCalculator.estimateSevenDayStats(
            appContext, s?.toOverview(fullWh), fullWh, status.timestamp, s?.points
        )
    }

    private fun loadSessionLocked(): DischargeSession? = synchronized(lock) { loadSession() }

    // ---------------------------------------------------------------- session bookkeeping

    internal fun currentSession(): DischargeSession? = loadSessionLocked()

    private fun startSession(status: BatteryStatusSnapshot, elapsedMs: Long, uptimeMs: Long): DischargeSession {
        val s = DischargeSession(startMs = status.timestamp, startLevel = status.levelPercent)
        s.setScreenOn(isScreenInteractive(), status.timestamp)
        s.accumulate(status, elapsedMs, uptimeMs)
        saveSession(s, true, elapsedMs)
        return s
    }

    /**
     * Closes the session at its last discharge sample (the charging reading that ends it is not
     * part of it): stored as a completed record, and the capacity learns from it.
     */
    private fun archiveSession(s: DischargeSession) {
        clearSession()
        if (s.totalDurationMs <= 0L) return
        val record = buildRecord(s, true)
        PowerUsageDbHelper.getInstance(appContext).insertRecord(record)
        BatteryCapacityManager.getInstance(appContext).onDischargeSessionArchived(record)
        executor.execute(PowerUsageTask(this, 1))
    }

    private fun buildRecord(s: DischargeSession, completed: Boolean): PowerUsageRecord =
        s.toOverview(null).toRecord(
            startMs = s.startMs, recordTime = recordTimeFormat.get()!!.format(Date(s.startMs)),
            startLevel = s.startLevel, level = s.lastLevel, temperature = s.avgTemperature ?: 0f,
            checkpointMs = s.lastMs, completed = completed, shizukuRealData = selectedMode == 0,
            trendPointsJson = pointsToJson(downsample(getDischargeTrendPoints(
                s.points, s.screenIntervals(s.lastMs),
                reconcileAssistantIntervals(mergeAdjacentIntervals(queryAppActivityIntervals(s.startMs, s.lastMs)), s.points)
            ), MAX_TREND_POINTS))
        )

    private fun loadSession(): DischargeSession? {
        if (!sessionLoaded) {
            session = prefs.getString(KEY_SESSION, null)?.let {
                try { DischargeSession.fromJson(JSONObject(it)) } catch (_: Exception) { null }
            }
            session?.points?.addAll(try { parsePoints(pointsFile.readText()) } catch (_: Exception) { emptyList() })
            sessionLoaded = true
        }
        return session
    }

    private fun saveSession(s: DischargeSession, withPoints: Boolean, elapsedMs: Long) {
        session = s
        sessionLoaded = true
        prefs.edit().putString(KEY_SESSION, s.toJson().toString()).apply()
        if (withPoints) {
            lastPointsSaveElapsed = elapsedMs
            try { pointsFile.writeText(pointsToJson(s.points)) } catch (_: Exception) { }
        }
    }

    private fun clearSession() {
        session = null
        sessionLoaded = true
        prefs.edit().remove(KEY_SESSION).apply()
        pointsFile.delete()
    }

    /** The monitor service's notification shows the session figures: refresh it. */
    private fun refreshNotification() {
        BatteryServiceController.refreshNotificationDisplay(appContext)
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
        var screenOnSince = -1L
        val closedScreenIntervals = ArrayList<ScreenInteractiveInterval>()
        var lastMs = 0L
        var lastElapsed = 0L
        var firstElapsed = 0L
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
        /** Trend samples (kept in their own file, not in the JSON). */
        val points = ArrayList<PowerDischargePoint>()

        val totalDurationMs: Long get() = screenOnMs + screenOffMs
        val totalEnergyWh: Double get() = screenOnEnergyWh + screenOffEnergyWh

        fun setScreenOn(on: Boolean, atMs: Long) {
            if (on && screenOnSince < 0L) screenOnSince = atMs
            if (!on && screenOnSince >= 0L) {
                closedScreenIntervals.add(ScreenInteractiveInterval(screenOnSince, atMs))
                screenOnSince = -1L
            }
            screenOn = on
        }

        fun screenIntervals(nowMs: Long): List<ScreenInteractiveInterval> =
            if (screenOnSince >= 0L) closedScreenIntervals + ScreenInteractiveInterval(screenOnSince, nowMs) else closedScreenIntervals.toList()

        fun accumulate(status: BatteryStatusSnapshot, elapsedMs: Long, uptimeMs: Long) {
            // A clock that went back (a reboot) starts a new baseline without an interval.
            if (lastElapsed > 0L && elapsedMs > lastElapsed) {
                val dt = elapsedMs - lastElapsed
                val energyWh = intervalEnergyWh(status, dt)
                if (screenOn) {
                    screenOnMs += dt
                    screenOnEnergyWh += energyWh
                } else {
                    val awake = (uptimeMs - lastUptime).coerceIn(0L, dt)
                    val deep = dt - awake
                    // The awake part runs at the power last read while awake; the rest of the
                    // interval's energy went into deep sleep.
                    val awakeWh = min(energyWh, lastPowerW * awake / 3_600_000.0)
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
            } else {
                // The session clock starts here; after a reboot it goes on from where it stood.
                firstElapsed = if (lastElapsed > 0L) elapsedMs - (lastElapsed - firstElapsed) else elapsedMs
            }
            status.temperature?.let { t -> maxTemp = max(maxTemp ?: t, t) }
            lastTemp = status.temperature
            lastMs = status.timestamp
            lastElapsed = elapsedMs
            lastUptime = uptimeMs
            lastLevel = status.levelPercent
            if (status.voltageVolts > 0f) lastVoltage = status.voltageVolts
            lastPowerW = status.powerWatts
            lastCounterMah = status.chargeCounterMah
            points.add(PowerDischargePoint(
                timestamp = status.timestamp,
                elapsedSeconds = (elapsedMs - firstElapsed) / 1000f,
                batteryLevel = status.levelPercent,
                voltageVolts = status.voltageVolts,
                temperatureCelsius = status.temperature ?: 0f,
                powerWatts = status.powerWatts,
                isScreenOn = screenOn,
                lastAppName = null
            ))
            if (points.size > MAX_SESSION_POINTS) {
                // Older half thinned to every other sample.
                val half = points.size / 2
                val kept = points.subList(0, half).filterIndexed { i, _ -> i % 2 == 0 } + points.subList(half, points.size)
                points.clear()
                points.addAll(kept)
            }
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
                return (prevCounter - counter).toDouble() * volts / 1000.0
            }
            return (lastPowerW + status.powerWatts) / 2.0 * dtMs / 3_600_000.0
        }

        val avgTemperature: Float? get() = if (tempDurationMs > 0L) (tempWeightedSum / tempDurationMs).toFloat() else lastTemp

        fun toOverview(fullBatteryWh: Float?): PowerOverviewStats = PowerOverviewStats(
            totalDurationMs, totalEnergyWh.toFloat(), screenOnMs, screenOnEnergyWh.toFloat(),
            screenOffMs, screenOffEnergyWh.toFloat(), screenOffAwakeMs, screenOffAwakeEnergyWh.toFloat(),
            screenOffDeepSleepMs, screenOffDeepSleepEnergyWh.toFloat(), screenOffMs > 0L, fullBatteryWh
        )

        fun copyForRead(): DischargeSession = fromJson(toJson()).also { it.points.addAll(points) }

        fun toJson(): JSONObject = JSONObject().apply {
            put("startMs", startMs); put("startLevel", startLevel); put("screenOn", screenOn)
            put("screenOnSince", screenOnSince)
            put("screenIntervals", JSONArray().apply {
                closedScreenIntervals.forEach { put(JSONArray().put(it.startTs).put(it.endTs)) }
            })
            put("lastMs", lastMs); put("lastElapsed", lastElapsed); put("firstElapsed", firstElapsed)
            put("lastUptime", lastUptime)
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
                    screenOnSince = o.optLong("screenOnSince", -1L)
                    o.optJSONArray("screenIntervals")?.let { arr ->
                        for (i in 0 until arr.length()) {
                            val iv = arr.getJSONArray(i)
                            closedScreenIntervals.add(ScreenInteractiveInterval(iv.getLong(0), iv.getLong(1)))
                        }
                    }
                    lastMs = o.optLong("lastMs"); lastElapsed = o.optLong("lastElapsed"); firstElapsed = o.optLong("firstElapsed")
                    lastUptime = o.optLong("lastUptime")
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
        private const val SHIZUKU_PACKAGE = "moe.shizuku.privileged.api"
        internal const val NOMINAL_VOLTAGE = 3.85f
        private const val POINTS_SAVE_INTERVAL_MS = 300_000L
        private const val MAX_SESSION_POINTS = 8_000
        internal const val MAX_TREND_POINTS = 720
        private const val MERGE_GAP_MS = 2_000L
        private const val STANDBY_GAP_MS = 60_000L
        private const val MIN_SLEEP_GAP_MS = 30_000L

        /** Runs the PowerUsageTasks one after another, off the caller's thread. */
        private val executor = Executors.newSingleThreadExecutor()

        /** PowerUsageRecord.createFullDateFormat(), one per thread. */
        @Suppress("UNCHECKED_CAST")
        private val recordTimeFormat: ThreadLocal<SimpleDateFormat> =
            SupplierThreadLocal(StatsSupplier(11), 11) as ThreadLocal<SimpleDateFormat>

        /** A sample of power with how long it held (ms), for weighted percentiles. */
        data class WeightedPowerSample(val powerWatts: Float, val weight: Long)

        @Volatile
        private var instance: PowerUsageManager? = null

        /** One instance per application (a new Application, as in tests, gets a new one). */
        @JvmStatic
        fun getInstance(context: Context): PowerUsageManager = synchronized(this) {
            instance?.takeIf { it.appContext === (context.applicationContext ?: context) }
                ?: PowerUsageManager(context).also { instance = it }
        }

        @JvmStatic
        fun createDateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        /** One date formatter per thread (SimpleDateFormat is not thread-safe). */
        @Suppress("UNCHECKED_CAST")
        val dateFormatter: ThreadLocal<SimpleDateFormat> =
            SupplierThreadLocal(StatsSupplier(1), 1) as ThreadLocal<SimpleDateFormat>

        /** PowerUsageTask kind 2: rebuild and cache the running session's package. */
        @JvmStatic
        fun refreshUsage(manager: PowerUsageManager) = manager.refreshUsageNow()

        /** PowerUsageTask kind 1: recompute the seven-day statistics. */
        @JvmStatic
        fun aggregateHistory(manager: PowerUsageManager) = manager.aggregateHistoryNow()

        /** PowerUsageTask kind 0: write the running session to the history as an unfinished record. */
        @JvmStatic
        fun collectSnapshot(manager: PowerUsageManager) = manager.checkpointDischargeSession(false)

        /**
         * BATTERY_PROPERTY_CURRENT_NOW in mA, positive while discharging. Readings of 10000 or
         * more are taken as µA; the sign follows the charging state whichever way the device
         * reports it.
         */
        internal fun currentToMa(raw: Int, charging: Boolean): Float {
            if (raw == 0 || raw == Int.MIN_VALUE) return 0f
            val ma = if (abs(raw) >= 10000) abs(raw) / 1000f else abs(raw).toFloat()
            return if (charging) -ma else ma
        }

        /** Trend samples as JSON, with the keys the rolling buffer uses. */
        internal fun pointsToJson(points: List<PowerDischargePoint>): String = JSONArray().apply {
            points.forEach { p ->
                put(JSONObject().apply {
                    put("ts", p.timestamp); put("elapsed", p.elapsedSeconds.toDouble()); put("lvl", p.batteryLevel)
                    put("volt", p.voltageVolts.toDouble()); put("temp", p.temperatureCelsius.toDouble())
                    put("pwr", p.powerWatts.toDouble()); put("screenOn", p.isScreenOn)
                    p.lastAppName?.let { put("pkg", it) }
                })
            }
        }.toString()

        internal fun parsePoints(json: String?): List<PowerDischargePoint> {
            if (json.isNullOrBlank()) return emptyList()
            return try {
                val arr = JSONArray(json)
                (0 until arr.length()).map { i ->
                    val o = arr.getJSONObject(i)
                    PowerDischargePoint(
                        timestamp = o.optLong("ts"), elapsedSeconds = o.optDouble("elapsed", 0.0).toFloat(),
                        batteryLevel = o.optInt("lvl"), voltageVolts = o.optDouble("volt", 0.0).toFloat(),
                        temperatureCelsius = o.optDouble("temp", 0.0).toFloat(), powerWatts = o.optDouble("pwr", 0.0).toFloat(),
                        isScreenOn = o.optBoolean("screenOn"), lastAppName = o.optString("pkg").ifEmpty { null }
                    )
                }
            } catch (_: Exception) {
                emptyList()
            }
        }

        private fun emptyOverview(fullWh: Float?) = PowerOverviewStats(0L, 0f, 0L, 0f, 0L, 0f, 0L, 0f, 0L, 0f, false, fullWh)
    }
}
