/*
 * Tests PowerUsageManager's discharge sessions. The top-level setBattery and dropInstance, also
 * used by ChargingSessionTest, set the phone's battery state and simulate a process restart.
 * Sessions are fed either through battery readings and reconcile calls or directly with
 * BatteryStatusSnapshot values and two clock readings. They are then checked through
 * loadPowerData, archived records in PowerUsageDbHelper, restored preferences, seven-day
 * aggregates and the helpers that split screen-off time and app energy.
 */
package com.calvetec.analysis.manager

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.PowerUsageRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import kotlinx.coroutines.runBlocking

/** Drives the battery the way a phone would (sticky ACTION_BATTERY_CHANGED + BatteryManager properties). */
internal fun setBattery(ctx: Context, level: Int, plugged: Int, currentUa: Int, voltageMv: Int = 4000, counterUah: Int = 0) {
    // The status extra follows plugged, so any nonzero plug type reads as charging.
    @Suppress("DEPRECATION")
    ctx.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_VOLTAGE, voltageMv)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
            .putExtra(
                BatteryManager.EXTRA_STATUS,
                if (plugged != 0) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING
            )
    )
    // Units are the platform's: current in microamps and charge counter in microamp-hours, which
    // defaults to 0. Capacity mirrors the level.
    val bm = ctx.getSystemService(BatteryManager::class.java)
    shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, currentUa)
    shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, counterUah)
    shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level)
}

/** Drops a singleton so the next getInstance starts afresh, as after a process restart. */
internal fun dropInstance(cls: Class<*>) {
    // Sets the static field named instance to null by reflection. It throws NoSuchFieldException
    // for a class without that field.
    cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

@RunWith(RobolectricTestRunner::class)
class PowerEngineTest {
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    private val pm: PowerUsageManager get() = PowerUsageManager.getInstance(ctx)
    private val min = 60_000L

    /**
     * Runs before and after each test, so sessions, capacity estimates and the database helper are
     * built afresh.
     */
    @Before
    @After
    fun fresh() {
        dropInstance(PowerUsageManager::class.java)
        dropInstance(BatteryCapacityManager::class.java)
        dropInstance(PowerUsageDbHelper::class.java)
    }

    /** A discharging reading at [ts]: 500 mA at 4 V = 2 W. */
    private fun status(ts: Long, level: Int, currentMa: Float = 500f, counterMah: Float? = null) =
        BatteryStatusSnapshot(ts, level, false, 4f, currentMa, counterMah, 30f, null)

    @Test
    fun dischargeSessionFromSamplesScreenEventsAndUsageEvents() {
        // The session spans the hour before now, so the video app's usage events, resumed at 10
        // minutes and paused at 40, lie in the past.
        val t0 = System.currentTimeMillis() - 60 * min
        val usm = ctx.getSystemService(UsageStatsManager::class.java)
        shadowOf(usm).addEvent("com.example.video", t0 + 10 * min, UsageEvents.Event.ACTIVITY_RESUMED)
        shadowOf(usm).addEvent("com.example.video", t0 + 40 * min, UsageEvents.Event.ACTIVITY_PAUSED)

        // The last two arguments are equal throughout, so none of the screen-off time counts as
        // deep sleep. The screen goes off at 30 minutes, right after the 79% reading.
        pm.onBatterySample(status(t0, 80), 1_000L, 1_000L)
        pm.onBatterySample(status(t0 + 30 * min, 79), 1_000L + 30 * min, 1_000L + 30 * min)
        pm.onScreenStateChanged(false, status(t0 + 30 * min, 79), 1_000L + 30 * min, 1_000L + 30 * min)
        pm.onBatterySample(status(t0 + 60 * min, 78), 1_000L + 60 * min, 1_000L + 60 * min)

        val pkg = pm.loadPowerData(1, false)
        val o = pkg.overviewStats
        assertEquals(60 * min, o.totalDurationMs)
        assertEquals(30 * min, o.screenOnDurationMs)
        // 2 W for each 30-minute half gives 1 Wh with the screen on and 1 Wh with it off, and 2 W
        // on average over the hour.
        assertEquals(1.0f, o.screenOnEnergyWh, 0.001f)
        assertEquals(1.0f, o.screenOffEnergyWh, 0.001f)
        assertEquals(2.0f, o.avgPowerWatts, 0.001f)
        assertEquals(80, pkg.startLevel)
        assertEquals(listOf(PowerUsageManager.ScreenInteractiveInterval(t0, t0 + 30 * min)), pkg.screenIntervals)
        // The app was in front 30 minutes while the phone drew 2 W: 1 Wh.
        val app = pkg.appUsageList.single()
        assertEquals("com.example.video", app.packageName)
        assertEquals(30 * min, app.foregroundTimeMs)
        assertEquals(1f, app.energyWh, 0.001f)
        // The trend point at 30 minutes falls inside the video app's 10 to 40 minute foreground
        // window, so it names that app.
        assertEquals("com.example.video", pkg.trendPoints.first { it.timestamp == t0 + 30 * min }.lastAppName)

        // The timeline keeps the app's segment from its resume at 10 minutes, with the same 1 Wh.
        val segment = pm.buildTimelineState(pkg).appEvents.single()
        assertEquals(t0 + 10 * min, segment.startTime)
        assertEquals(1.0, segment.energyWh!!, 0.001)

        // Cached as an unfinished record; its snapshot lists the app again from the samples.
        runBlocking { pm.cachePowerPackage(pkg)(this) }
        val cached = PowerUsageRecord.fromJsonString(pm.cacheFile.readText())
        assertFalse(cached.isCompleted)
        assertEquals(2.0f, cached.totalEnergyWh, 0.001f)
        val snapshot = cached.toFullPowerPackage(ctx)
        assertEquals(listOf("com.example.video"), snapshot.appUsageList.map { it.packageName })
        assertEquals(1.0f, snapshot.overviewStats.screenOffEnergyWh, 0.001f)
    }

    @Test
    fun pluggingInArchivesTheSessionAsACompletedRecord() {
        // A reconcile on battery at 80% starts the session. Thirty minutes later a 79% reading is
        // taken, and plugging in then archives the session.
        setBattery(ctx, 80, 0, -500_000)
        pm.checkAndReconcileDischargeState()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30))
        setBattery(ctx, 79, 0, -500_000)
        pm.onBatterySample()

        setBattery(ctx, 79, BatteryManager.BATTERY_PLUGGED_AC, 1_000_000)
        pm.onPowerConnected()

        assertNull(pm.currentSession())
        val record = PowerUsageDbHelper.getInstance(ctx).allRecords.single()
        assertTrue(record.isCompleted)
        assertEquals(80, record.startBatteryLevel)
        assertEquals(79, record.levelPercent)
        assertEquals(30 * min, record.durationMs)
        // 2 W for half an hour is 1 Wh. The trend holds the starting reading and the 79% reading.
        assertEquals(1.0f, record.totalEnergyWh, 0.001f)
        assertEquals(2, PowerUsageManager.parsePoints(record.trendPointsJson).size)
    }

    @Test
    fun reconcileAfterRestartArchivesOrStartsAndResetClears() {
        setBattery(ctx, 60, 0, -500_000)
        pm.checkAndReconcileDischargeState()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(60))
        // One hour at 500 mA and setBattery's default 4 V is 2 Wh, which the restored session must
        // still carry.
        pm.onBatterySample()

        // Restart: the session comes back from preferences.
        dropInstance(PowerUsageManager::class.java)
        assertEquals(2.0, pm.currentSession()!!.totalEnergyWh, 0.001)

        // Charging now: the left-over session is archived.
        setBattery(ctx, 61, BatteryManager.BATTERY_PLUGGED_USB, 500_000)
        pm.checkAndReconcileDischargeState()
        assertNull(pm.currentSession())
        assertEquals(1, PowerUsageDbHelper.getInstance(ctx).allRecords.size)

        // On battery with no session: one starts; reset drops it without a record.
        setBattery(ctx, 61, 0, -500_000)
        pm.checkAndReconcileDischargeState()
        assertNotNull(pm.currentSession())
        pm.resetPowerStats(showNotification = false)
        assertNull(pm.currentSession())
        assertEquals(1, PowerUsageDbHelper.getInstance(ctx).allRecords.size)
    }

    @Test
    fun sevenDayStatisticsOverTheArchivedSessions() {
        // One hour on battery, 2 Wh, is archived when the charger is plugged in.
        setBattery(ctx, 80, 0, -500_000)
        pm.checkAndReconcileDischargeState()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(60))
        pm.onBatterySample()
        setBattery(ctx, 80, BatteryManager.BATTERY_PLUGGED_AC, 1_000_000)
        pm.onPowerConnected()

        // The capacity estimate settles in the background first.
        val deadline = System.currentTimeMillis() + 5_000
        // The loop stops after five seconds even if the capacity never settles, and the assertions
        // run anyway.
        while (BatteryCapacityManager.getInstance(ctx).capacityState.value == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val fullWh = pm.totalEnergyWh!!
        PowerUsageManager.aggregateHistory(pm)
        // 2 Wh in an hour, as a share of the full battery's energy.
        assertEquals(2f / fullWh * 100f, pm.cachedSevenDaysStats!!.globalDischargeRatePercentPerHour!!, 0.05f)
    }

    @Test
    fun screenOffTimeSplitsIntoAwakeAndDeepSleepByUptime() {
        val t0 = 1_000_000L
        // Both clocks start at 10 s and the screen goes off at the first reading, so the whole
        // hour is screen off.
        pm.onBatterySample(status(t0, 90), 10_000L, 10_000L)
        pm.onScreenStateChanged(false, status(t0, 90), 10_000L, 10_000L)
        // An hour of realtime, of which only 15 minutes awake (uptime stands still in deep sleep).
        pm.onBatterySample(status(t0 + 60 * min, 89), 10_000L + 60 * min, 10_000L + 15 * min)
        val o = pm.currentSession()!!.toOverview(null)
        assertEquals(0L, o.screenOnDurationMs)
        assertEquals(15 * min, o.screenOffAwakeDurationMs)
        assertEquals(45 * min, o.screenOffDeepSleepDurationMs)
        // Awake at the last awake power (2 W) for 15 min; the rest of the 2 Wh went to deep sleep.
        assertEquals(0.5f, o.screenOffAwakeEnergyWh, 0.001f)
        assertEquals(1.5f, o.screenOffDeepSleepEnergyWh, 0.001f)
    }

    @Test
    fun chargeCounterDropWinsOverTheCurrentReading() {
        pm.onBatterySample(status(0L, 50, counterMah = 2000f), 10_000L, 10_000L)
        // The current reads 500 mA (2 Wh over the hour) but the counter fell 100 mAh: 0.4 Wh at 4 V.
        pm.onBatterySample(status(60 * min, 48, counterMah = 1900f), 10_000L + 60 * min, 10_000L + 60 * min)
        assertEquals(0.4, pm.currentSession()!!.totalEnergyWh, 0.001)
    }

    /**
     * The second value is the timestamp in seconds. Only watts and screen state vary between
     * points.
     */
    private fun point(ts: Long, watts: Float, screenOn: Boolean = true) =
        PowerDischargePoint(ts, ts / 1000f, 50, 4f, 30f, watts, screenOn, null)

    @Test
    fun appEnergyIsTheSlicesOfItsForegroundTime() {
        val points = listOf(point(0, 1f), point(60_000, 1f), point(120_000, 3f))
        // a's two intervals, 1 s apart, merge into one from 0 to 60 s. b's stays separate, so two
        // remain.
        val merged = pm.mergeAdjacentIntervals(listOf(
            PowerUsageManager.AppActivityInterval(0, "a", 30_000),
            PowerUsageManager.AppActivityInterval(31_000, "a", 60_000), // 1 s apart: same use
            PowerUsageManager.AppActivityInterval(60_000, "b", 120_000)
        ))
        assertEquals(2, merged.size)
        val items = pm.calculateAppPowerAndTempWithTimeSlices(merged, points)
        // b: mean of 1 W and 3 W for a minute = 120 Ws; a: 1 W for a minute = 60 Ws. Largest first.
        assertEquals(listOf("b", "a"), items.map { it.packageName })
        assertEquals(120f / 3600f, items[0].energyWh, 1e-5f)
        assertEquals(60f / 3600f, items[1].energyWh, 1e-5f)
        // a's foreground time is the whole merged minute, including the 1 s gap.
        assertEquals(60_000L, items[1].foregroundTimeMs)

        // An overlay started during b's time cuts b short.
        val reconciled = pm.reconcileAssistantIntervals(
            merged + PowerUsageManager.AppActivityInterval(90_000, "assistant", 100_000), points
        )
        assertEquals(30_000L, reconciled.first { it.packageName == "b" }.let { it.endTs - it.startTs })
    }

    @Test
    fun snapshotResolvesDeepSleepFromSamplingGaps() {
        // Screen off, sampled every 10 s for a minute, then nothing for 30 minutes, then the screen comes on.
        val pts = (0..6).map { point(it * 10_000L, 0.5f, screenOn = false) } +
            point(60_000L + 30 * min, 0.5f, screenOn = false) + point(70_000L + 30 * min, 2f, screenOn = true)
        // awake comes to 80 s. The screen-off span is 70 s plus 30 minutes, and all of the gap
        // except 10 s, one sampling interval, counts as deep sleep.
        val (awake, deep) = pm.resolveScreenOffAwakeAndDeepSleepDurations(pts)
        assertEquals(30 * min - 10_000L, deep)
        assertEquals(70_000L + 30 * min, awake + deep)
        // Without the screen-on point, deep sleep is entered at 60 s, the last reading before the
        // gap.
        assertEquals(60_000L, pm.resolveDeepSleepEntryTimestamp(pts.dropLast(1)))
    }
}
