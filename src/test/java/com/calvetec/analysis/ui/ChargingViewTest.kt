/*
 * Robolectric tests of MainActivity's Power page while the battery reports a charger. Each test
 * fakes the battery with setBattery and opens the page through powerPage. It then idles the main
 * looper until background loads reach the charging card, and clicks before checking texts, window
 * flags, popups, dialogs, toasts and the history database. fresh runs around every test so that no
 * charging session or record carries into the next one.
 */
package com.calvetec.analysis.ui

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.R
import com.calvetec.analysis.db.ChargingHistoryDbHelper
import com.calvetec.analysis.manager.ChargingStatsManager
import com.calvetec.analysis.manager.dropInstance
import com.calvetec.analysis.manager.setBattery
import com.calvetec.analysis.model.PowerUsageItem
import com.calvetec.analysis.receiver.BatteryUnplugReceiver
import com.calvetec.analysis.timeline.presentation.TimelineMetric
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Power tab's charging view, from MainActivity's Power page with the charger in. */
@RunWith(RobolectricTestRunner::class)
class ChargingViewTest {
    /**
     * A getter, so each read fetches the application Robolectric set up for the running test.
     */
    private val ctx: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Set by powerPage and kept only so fresh can destroy the activity afterwards.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    @After
    fun fresh() {
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Cleared so a callback set during this test is not invoked by a later test's power
        // broadcasts.
        BatteryUnplugReceiver.unplugCallback = null
        // Dropping both singletons makes the next test start from a fresh charging session and
        // history store.
        dropInstance(ChargingStatsManager::class.java)
        dropInstance(ChargingHistoryDbHelper::class.java)
    }

    private fun powerPage(): PowerUsageFragment {
        controller = launchPowerPage()
        return controller!!.powerFragment
    }

    @Test
    fun chargingViewPollsTheSessionExplainsFiguresAndPicksChartCurves() {
        // 4.2 V at 1.5 A into the battery.
        setBattery(ctx, 40, BatteryManager.BATTERY_PLUGGED_AC, 1_500_000, voltageMv = 4200)
        // commit stores the value before the page launches, so the window opens with
        // FLAG_KEEP_SCREEN_ON already set.
        ctx.getSharedPreferences("charging_stats_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("pref_charging_keep_screen_on", true).commit()
        val f = powerPage()
        // The binding is null until the card is bound, so the wait goes on until the percent text
        // shows the faked 40%.
        idleUntil("charging card") { f.adapter.chargingStatsBinding?.tvChargingCurrentPercent?.text?.toString() == "40%" }
        // Tab 1 is the charging view; the plug test shows tab 0 while discharging.
        assertEquals(1, f.selectedTab)
        assertEquals(listOf<PowerUsageItem>(PowerUsageItem.ChargingContent), f.adapter.items)
        val card = f.adapter.chargingStatsBinding!!
        // Power is voltage times current: 4.2 V × 1.5 A = 6.30 W, while the 1_500_000 µA current
        // reads 1500 mA and 4200 mV reads 4.20 V.
        assertEquals("6.30 W", card.tvMetricBatteryPower.text.toString())
        assertEquals("1500 mA", card.tvMetricCurrent.text.toString())
        assertEquals("4.20 V", card.tvMetricVoltage.text.toString())
        assertTrue(f.chartData.isNotEmpty())
        val flags = f.requireActivity().window.attributes.flags
        assertTrue(flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        card.layoutMetricVoltage.performClick()
        idle()
        // single fails if the tap opened no popup or more than one.
        val bubble = f.popups.single().contentView.findViewById<TextView>(R.id.tv_bubble_message)
        assertEquals(ctx.getString(R.string.charging_annotation_voltage), bubble.text.toString())

        // An app brought to the front while charging is drawn along the chart.
        val start = ChargingStatsManager.getInstance(ctx).getCurrentSummary().startTimestamp
        // One millisecond after the session start, so the event falls inside the charging session.
        shadowOf(ctx.getSystemService(UsageStatsManager::class.java)).addEvent("com.example.game", start + 1, UsageEvents.Event.ACTIVITY_RESUMED)
        f.refreshChargingChartIfResumed()
        idleUntil("app events") { f.lastAppEvents.any { it.packageName == "com.example.game" } }

        // Tapping "temperature" on the selector adds that curve to the chart.
        card.chargingMetricSelectorView.getChildAt(TimelineMetric.TEMPERATURE.ordinal).performClick()
        // Selector children sit in TimelineMetric ordinal order; the tap adds TEMPERATURE to the
        // DEFAULT set of curves.
        assertEquals(TimelineMetric.DEFAULT + TimelineMetric.TEMPERATURE, card.chargingChartView.selectedMetrics)
    }

    @Test
    fun theBulbTogglesKeepScreenOnWhileCharging() {
        // No preference is written here, so keep-screen-on starts off and the first bulb tap turns
        // it on.
        setBattery(ctx, 60, BatteryManager.BATTERY_PLUGGED_USB, 500_000)
        val f = powerPage()
        idleUntil("charging card") { f.adapter.chargingStatsBinding?.tvChargingCurrentPercent?.text?.toString() == "60%" }
        val prefs = ctx.getSharedPreferences("charging_stats_prefs", Context.MODE_PRIVATE)
        fun keepsScreenOn() = f.requireActivity().window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        f.adapter.chargingStatsBinding!!.ivChargingBulb.performClick()
        // The opposite getBoolean defaults here and in the later check make each pass only if the
        // value was really stored.
        assertTrue(keepsScreenOn() && prefs.getBoolean("pref_charging_keep_screen_on", false))
        assertEquals(ctx.getString(R.string.toast_keep_screen_on_enabled), ShadowToast.getTextOfLatestToast())
        f.adapter.chargingStatsBinding!!.ivChargingBulb.performClick()
        assertTrue(!keepsScreenOn() && !prefs.getBoolean("pref_charging_keep_screen_on", true))
        assertEquals(ctx.getString(R.string.toast_keep_screen_on_disabled), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetChargingStatisticsAfterThePreview() {
        setBattery(ctx, 30, BatteryManager.BATTERY_PLUGGED_AC, 1_000_000)
        val f = powerPage()
        idleUntil("charging card") { f.chartData.isNotEmpty() }
        f.binding!!.btnPowerClear.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // Start and current level are both 30%, so the preview shows +0%, and its sample count
        // must match the chart's data size.
        assertEquals("🔋 30% → 30% (+0%)   •   📊 ${f.chartData.size}", dialog.findViewById<TextView>(R.id.tv_reset_preview_summary).text.toString())
        val before = ChargingStatsManager.getInstance(ctx).getCurrentSummary().startTimestamp
        // Moving the clock on makes the new session's start strictly later than the old one, which
        // the check below needs.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5))
        dialog.findViewById<View>(R.id.btn_dialog_reset_confirm).performClick()
        idle()
        assertEquals(ctx.getString(R.string.charging_reset_success), ShadowToast.getTextOfLatestToast())
        assertTrue(ChargingStatsManager.getInstance(ctx).getCurrentSummary().startTimestamp > before)
        // After the reset the history is empty, so the dropped session is not archived.
        assertTrue(ChargingHistoryDbHelper.getInstance(ctx).getAllRecords().isEmpty())
    }

    @Test
    fun plugAndUnplugSwitchTheViewAndArchiveTheSession() {
        // Plug type 0 with a negative current is a discharging battery, so the page opens on tab
        // 0.
        setBattery(ctx, 50, 0, -400_000)
        val f = powerPage()
        assertEquals(0, f.selectedTab)

        // The battery is changed before the broadcast, so the broadcast's handling reads a
        // charging state.
        setBattery(ctx, 50, BatteryManager.BATTERY_PLUGGED_USB, 1_000_000)
        ctx.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idleUntil("charging view") { f.adapter.items == listOf<PowerUsageItem>(PowerUsageItem.ChargingContent) }
        assertEquals(1, f.selectedTab)
        // Ten minutes and a sample give the session data before it ends.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        ChargingStatsManager.getInstance(ctx).onBatterySample()

        setBattery(ctx, 51, 0, -400_000)
        ctx.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        idleUntil("discharge view") { f.selectedTab == 0 }
        assertTrue(f.adapter.items.none { it == PowerUsageItem.ChargingContent })
        // Unplugging archives the session as exactly one history record.
        assertEquals(1, ChargingHistoryDbHelper.getInstance(ctx).getAllRecords().size)
    }
}
