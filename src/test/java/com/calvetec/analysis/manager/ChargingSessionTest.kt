/*
 * Checks ChargingStatsManager's charging sessions, using setBattery and Robolectric's clock to
 * play the phone. A session starts on plug-in or reconcile, gains points from battery samples and
 * goes into ChargingHistoryDbHelper on unplug. Singletons are dropped before and after each test.
 * Dropping the manager mid-test makes it rebuild its open session from preferences, as after a
 * restart. The last test checks PowerUsageManager's timeline of apps used while charging.
 */
package com.calvetec.analysis.manager

import android.content.Context
import android.os.BatteryManager
import com.calvetec.analysis.db.ChargingHistoryDbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChargingSessionTest {
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use calls getInstance again. After dropInstance the next use gets
     * a new manager.
     */
    private val cm: ChargingStatsManager get() = ChargingStatsManager.getInstance(ctx)
    private val min = 60_000L

    /**
     * Annotated for both before and after, so no test sees singletons, the history database helper
     * included, left by another test.
     */
    @Before
    @After
    fun fresh() {
        dropInstance(ChargingStatsManager::class.java)
        dropInstance(PowerUsageManager::class.java)
        dropInstance(BatteryCapacityManager::class.java)
        dropInstance(ChargingHistoryDbHelper::class.java)
    }

    @Test
    fun chargingSessionIsArchivedOnUnplug() {
        // 1 A at 4 V = 4 W into the battery.
        setBattery(ctx, 50, BatteryManager.BATTERY_PLUGGED_AC, 1_000_000)
        cm.onPowerConnected()
        assertTrue(cm.isCharging())
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30))
        setBattery(ctx, 60, BatteryManager.BATTERY_PLUGGED_AC, 1_000_000)
        cm.onBatterySample()

        setBattery(ctx, 60, 0, -300_000)
        cm.onPowerDisconnected()

        assertFalse(cm.isCharging())
        val r = ChargingHistoryDbHelper.getInstance(ctx).getAllRecords().single()
        assertEquals(50, r.startLevel)
        assertEquals(60, r.endLevel)
        assertEquals(10, r.levelGain)
        assertEquals("AC", r.chargeType)
        assertEquals(30 * min, r.durationMs)
        // 4 W for half an hour is 2 Wh. The two sample points are the plug-in reading and the one
        // at 60%, both 1000 mA.
        assertEquals(2.0f, r.chargedEnergyWh, 0.001f)
        assertEquals(4.0f, r.avgPowerWatts, 0.001f)
        assertEquals(listOf(1000f, 1000f), r.samplePoints.map { it.currentMa })
    }

    @Test
    fun openSessionSurvivesARestartThroughPreferences() {
        setBattery(ctx, 20, BatteryManager.BATTERY_PLUGGED_USB, 500_000)
        cm.checkAndReconcileChargingState()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        setBattery(ctx, 22, BatteryManager.BATTERY_PLUGGED_USB, 500_000)
        cm.onBatterySample()
        // The flush runs off the calling thread. The loop polls the preferences for the level-22
        // sample for up to five seconds, and if it never appears the assertions below fail instead
        // of hanging.
        cm.flushChargingSessionToPrefsAsync()
        val prefs = ctx.getSharedPreferences("charging_stats_prefs", Context.MODE_PRIVATE)
        val deadline = System.currentTimeMillis() + 5_000
        while (prefs.getString("charging_session", "")!!.contains("\"lvl\":22").not() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }

        // The new manager cm builds has only the preferences to restore the session from.
        dropInstance(ChargingStatsManager::class.java)
        val summary = cm.getCurrentSummary()
        assertEquals(20, summary.startLevel)
        assertEquals(22, summary.currentLevel)
        assertEquals("USB", summary.chargeType)
        // One point comes from the reconcile that started the session at 20%, the other from the
        // 22% reading.
        assertEquals(2, cm.getSamplePoints().size)

        // Unplugged meanwhile: reconciling archives it.
        setBattery(ctx, 22, 0, -300_000)
        cm.checkAndReconcileChargingState()
        assertFalse(cm.isCharging())
        assertEquals(1, ChargingHistoryDbHelper.getInstance(ctx).getAllRecords().size)
    }

    @Test
    fun levelGainAndEnergySplitByScreenState() {
        // The second argument of each call moves by the same amounts as the snapshot timestamps.
        val s = { ts: Long, lvl: Int -> BatteryStatusSnapshot(ts, lvl, true, 4f, -1000f, null, 30f, null, BatteryManager.BATTERY_PLUGGED_AC) }
        cm.onBatterySample(s(0L, 40), 1_000L)
        cm.onScreenStateChanged(true, s(0L, 40), 1_000L)
        cm.onBatterySample(s(30 * min, 45), 1_000L + 30 * min)
        cm.onScreenStateChanged(false, s(30 * min, 45), 1_000L + 30 * min)
        cm.onBatterySample(s(90 * min, 55), 1_000L + 90 * min)
        val session = cm.currentSession()!!
        // Screen on from 0 to 30 minutes gains 5 points (40 to 45). Screen off from 30 to 90
        // minutes gains 10 (45 to 55), and 1 A at 4 V for that hour gives 4 Wh.
        assertEquals(30 * min, session.screenOnMs)
        assertEquals(60 * min, session.screenOffMs)
        assertEquals(5, session.screenOnLevel)
        assertEquals(10, session.screenOffLevel)
        assertEquals(4.0, session.screenOffEnergyWh, 0.001)
    }

    @Test
    fun appsUsedWhileChargingFillTheGapsWithStandby() {
        // t0 lies an hour back, so the usage events added below are in the past when they are
        // queried.
        val t0 = System.currentTimeMillis() - 60 * min
        val s = { ts: Long -> BatteryStatusSnapshot(ts, 50, true, 4f, -1000f, null, 30f, null, BatteryManager.BATTERY_PLUGGED_AC) }
        cm.onBatterySample(s(t0), 1_000L)
        cm.onBatterySample(s(t0 + 30 * min), 1_000L + 30 * min)
        val usm = ctx.getSystemService(android.app.usage.UsageStatsManager::class.java)
        org.robolectric.Shadows.shadowOf(usm).addEvent("com.example.game", t0 + 10 * min, android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED)
        org.robolectric.Shadows.shadowOf(usm).addEvent("com.example.game", t0 + 20 * min, android.app.usage.UsageEvents.Event.ACTIVITY_PAUSED)

        val events = PowerUsageManager.getInstance(ctx).queryChargingAppTimelineEvents(t0, t0 + 30 * min)
        // The time before and after the game's 10 to 20 minute window is filled with
        // com.android.systemui entries.
        assertEquals(listOf("com.android.systemui", "com.example.game", "com.android.systemui"), events.map { it.packageName })
        assertEquals(listOf(t0, t0 + 10 * min, t0 + 20 * min), events.map { it.startTime })
        // 4 W put in while the game was in front for 10 minutes.
        assertEquals(4.0 * 10 / 60, events[1].energyWh!!, 0.001)
        assertEquals(10 * min, events[1].activeMs)
    }
}
