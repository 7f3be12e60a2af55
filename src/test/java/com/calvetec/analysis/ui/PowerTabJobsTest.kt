/*
 * Drives the Power page under Robolectric. Each test launches it with launchPowerPage, clicks or
 * touches its views and idles the main looper. It then checks the resulting popups, dialogs,
 * started intents, fragment fields or stored settings. loadedPage holds a test back until data has
 * loaded and the refresh indicator has stopped, so rows that depend on data exist. clearStores
 * runs after every test, dropping any Shizuku binder and calling clearPowerStores. bubbleText
 * always reads the newest popup, so a check after a second tap sees the second bubble.
 */
package com.calvetec.analysis.ui

import android.app.AppOpsManager
import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import android.view.View
import android.widget.TextView
import app.timeline.AppEnergyDetailDialog
import app.timeline.BatteryTimelineScaleListener
import app.timeline.CursorStats
import com.calvetec.analysis.timeline.presentation.BatteryTimelineView
import app.timeline.TimelineState
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.model.AppPowerUsageItem
import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.PowerUsageItem
import com.calvetec.analysis.model.PowerUsageRecord
import com.calvetec.analysis.stubs.ShizukuServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import screen.ChargingAppEvent
import java.time.Duration
import java.util.Date

/** The Power tab's popups, dialogs, history buttons, permission banner, timeline taps and Shizuku guide. */
@RunWith(RobolectricTestRunner::class)
class PowerTabJobsTest {

    /**
     * A getter rather than a stored value, so each access returns the application of the running
     * test.
     */
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun clearStores() {
        // uninstall acts only when the Shizuku library holds a binder, so calling it after tests
        // that never installed one does nothing.
        ShizukuServerStub.uninstall()
        clearPowerStores()
    }

    /**
     * Mode defaults to 1, the value PowerTabTest expects after first-time setup picks the normal
     * card; the Shizuku test passes 0 instead.
     */
    private fun powerPage(mode: Int = 1) = launchPowerPage(mode).powerFragment

    /**
     * idleUntil keeps idling until both conditions hold: the data is loaded and the swipe refresh
     * indicator is off.
     */
    private fun loadedPage(): PowerUsageFragment = powerPage().also { f ->
        idleUntil("power data") { f.fullPowerData != null && !f.binding!!.swipeRefreshLayout.isRefreshing }
    }

    /** The text of the bubble popup opened last. */
    private fun PowerUsageFragment.bubbleText(): String =
        popups.last().contentView.findViewById<TextView>(R.id.tv_bubble_message).text.toString()

    @Test
    fun overviewEnergyFigureAndMetricRowExplainThemselvesInBubbles() {
        val f = loadedPage()
        // The first tap goes to the screen-off figure and the second to the screen-on row, so each
        // bubble's title can be told apart.
        f.binding!!.tvMetricScreenOffEnergy.performClick()
        idle()
        assertTrue(f.bubbleText().startsWith(ctx.getString(R.string.energy_title_screen_off) + "\n"))
        f.binding!!.layoutMetricScreenOnRow.performClick()
        idle()
        // Two popups after two taps shows the second bubble opens beside the first rather than
        // replacing it.
        assertEquals(2, f.popups.size)
        // Only the prefix is compared: the title followed by a newline, with the explanation text
        // after it left unchecked.
        assertTrue(f.bubbleText().startsWith(ctx.getString(R.string.energy_title_screen_on) + "\n"))
    }

    @Test
    fun dischargeSpeedAndSleepCardsExplainThemselvesInBubbles() {
        val f = loadedPage()
        // row returns the bound view of the adapter item of the given class, and the card is
        // looked up inside it.
        f.row(PowerUsageItem.DischargeSpeedMetrics::class.java).findViewById<View>(R.id.card_screen_on_speed).performClick()
        idle()
        assertEquals(1, f.popups.size)
        assertTrue(f.bubbleText().startsWith(ctx.getString(R.string.energy_title_screen_on) + "\n"))
        f.row(PowerUsageItem.SleepAwakeMetrics::class.java).findViewById<View>(R.id.card_awake).performClick()
        idle()
        // Unlike the speed card, the awake card's bubble is exactly the string, with no title
        // line.
        assertEquals(ctx.getString(R.string.power_sleep_info_awake), f.bubbleText())
    }

    @Test
    fun statisticsGuideOpensAndClosesByItsButton() {
        // Plain powerPage is enough here because the guide button does not wait for data.
        val f = powerPage()
        f.binding!!.btnPowerGuide.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // Membership in activeDialogs shows the fragment is tracking the dialog it opened.
        assertTrue(dialog.isShowing && dialog in f.activeDialogs)
        dialog.findViewById<View>(R.id.btn_dialog_stats_guide_close).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun historyButtonsOpenPowerAndChargingHistory() {
        val f = powerPage()
        // Each nextStartedActivity call takes the next recorded intent in order, so the two checks
        // match the two clicks one to one.
        val shadow = shadowOf(f.requireActivity())
        f.binding!!.btnPowerHistory.performClick()
        assertEquals(PowerHistoryActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        f.binding!!.btnChargingHistory.performClick()
        assertEquals(ChargingHistoryActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
    }

    @Test
    fun tappingAnAppRowOpensItsDetail() {
        val f = loadedPage()
        // The app list is replaced by a single item, so row finds exactly that app's row.
        f.adapter.setAppUsageItems(listOf(AppPowerUsageItem("com.example.game", "Game", foregroundTimeMs = 600_000L, energyWh = 0.5f)))
        f.row(PowerUsageItem.AppUsage::class.java).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AppDetailDialog && dialog.isShowing)
        assertEquals("Game", dialog.findViewById<TextView>(R.id.tv_detail_name).text.toString())
    }

    @Test
    fun withoutUsageAccessTheBannerOpensUsageAccessSettings() {
        val ops = ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Usage stats are set to MODE_IGNORED before launch, so the page already lacks usage
        // access when it first builds its header.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), ctx.packageName, AppOpsManager.MODE_IGNORED)
        val f = powerPage()
        val header = f.row(PowerUsageItem.SceneHeader::class.java)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.layout_permission_banner).visibility)
        header.findViewById<View>(R.id.btn_grant_permission).performClick()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(f.requireActivity()).nextStartedActivity.action)
    }

    @Test
    fun timelineTapsShowTooltipAndAppEnergyAndPinchZooms() {
        val f = loadedPage()
        val t0 = 1_700_000_000_000L
        // The event covers the whole one-hour window, so a tap at any x falls inside it.
        val event = ChargingAppEvent("com.example.game", t0, t0 + 3_600_000L, 3_600_000L, false, energyWh = 0.2, appName = "Game")
        f.adapter.timelineState = TimelineState(startTime = t0, endTime = t0 + 3_600_000L, appEvents = listOf(event))
        // Setting timelineState alone is not enough; rebuildItems makes the overview row bind the
        // new state.
        f.adapter.rebuildItems()
        val timeline = f.row(PowerUsageItem.UsageOverview::class.java).findViewById<View>(R.id.battery_timeline_view)
        // Down and up come 50 ms apart at one spot, well under the long-press timeout, so the view
        // sees a tap.
        fun tap(x: Float, y: Float) {
            val t = SystemClock.uptimeMillis()
            timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
            idle()
        }
        // A tap in the upper quarter of the chart gives the energy tooltip.
        tap(timeline.width / 2f, timeline.height / 4f)
        assertTrue(f.bubbleText().startsWith("Energy now: "))

        // A tap on the bottom pixel row hits the app lane and opens that app's energy dialog.
        tap(timeline.width / 2f, timeline.height - 1f)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AppEnergyDetailDialog && dialog.isShowing)
        assertEquals("Game", dialog.findViewById<TextView>(R.id.tv_detail_name).text.toString())

        // A pinch (factor 2 about the middle) halves the visible window around the same instant.
        val view = timeline as BatteryTimelineView
        // The detector only carries the scale factor and focus set through its shadow. onScale is
        // then called directly on a new listener for the same view.
        val pinch = ScaleGestureDetector(ctx, BatteryTimelineScaleListener(view))
        shadowOf(pinch).setScaleFactor(2f)
        shadowOf(pinch).setFocusXY(view.width / 2f, 10f)
        BatteryTimelineScaleListener(view).onScale(pinch)
        val w = view.estimatorContext
        // Worked numbers: a 3,600,000 ms window at factor 2 becomes 1,800,000 ms, and a focus at
        // mid-width keeps the centre at t0 + 1,800,000. Both checks allow 60,000 ms.
        assertEquals(1_800_000.0, (w.viewEnd - w.viewStart).toDouble(), 60_000.0)
        assertEquals((t0 + 1_800_000L).toDouble(), ((w.viewStart + w.viewEnd) / 2).toDouble(), 60_000.0)
    }

    @Test
    fun aLongPressPlacesTheCursorAndDraggingMovesItAndItsFigures() {
        val f = loadedPage()
        val t0 = 1_700_000_000_000L
        // Five points 1,800,000 ms apart span t0 to t0 + 7,200,000, matching the state's end time.
        val points = (0..4).map { PowerDischargePoint(t0 + it * 1_800_000L, it * 1_800f, 90 - it, 3.9f, 30f, 1.5f, true, null) }
        val state = TimelineState(startTime = t0, endTime = t0 + 7_200_000L, points = points)
        // The cursor sample is built from the same state before the rebuild, so the figures shown
        // under the cursor come from these points.
        f.cursor = CursorStats.buildCursorSample(state, null, 15f)
        f.adapter.timelineState = state
        f.adapter.rebuildItems()
        val view = f.row(PowerUsageItem.UsageOverview::class.java).findViewById<BatteryTimelineView>(R.id.battery_timeline_view)
        // One shared down time makes every later event part of the same gesture.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, fraction: Float) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, view.width * fraction, view.height / 2f, 0))
        }
        fun shownTime(fraction: Float): String {
            val at = f.binding!!.tvPowerCursorTime.text.toString()
            // The label must equal the formatter's output for the time at that x, wrapped in
            // parentheses.
            assertEquals("(" + PowerUsageFragment.timeFormatter.get()!!.format(Date(view.timeAt(view.width * fraction))) + ")", at)
            return at
        }
        touch(MotionEvent.ACTION_DOWN, 0.2f)
        // Holding still for the long-press timeout plus 100 ms lets the long press fire and place
        // the cursor.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        assertTrue(view.frameActive)
        val pressed = shownTime(0.2f)
        touch(MotionEvent.ACTION_MOVE, 0.45f)
        val middle = shownTime(0.45f)
        touch(MotionEvent.ACTION_MOVE, 0.75f)
        // Three different labels prove each drag moved the cursor and updated its time.
        assertTrue(setOf(pressed, middle, shownTime(0.75f)).size == 3)
        touch(MotionEvent.ACTION_UP, 0.75f)
        idle()
        assertFalse(view.frameActive)
    }

    @Test
    fun shizukuGuideAuthorisesAndAppliesShizukuMode() {
        // The app starts without permission. requestPermission sets granted to grantOnRequest and
        // replies allowed, so the authorize click gets a positive answer at once.
        ShizukuServerStub.install(ctx.packageName, granted = false, grantOnRequest = true)
        // Mode 0 is the one in which the Shizuku guide row is shown.
        val f = powerPage(mode = 0)
        val guide = f.row(PowerUsageItem.ShizukuGuide::class.java)
        val button = guide.findViewById<TextView>(R.id.btn_shizuku_action)
        assertEquals(ctx.getString(R.string.shizuku_action_authorize), button.text.toString())
        button.performClick()
        idle()
        assertEquals(ctx.getString(R.string.toast_shizuku_success), ShadowToast.getTextOfLatestToast())
        assertEquals(0, f.powerMode)
        assertEquals(0, PowerUsageManager.getInstance(ctx).selectedMode)
        assertFalse(f.pendingShizukuRequest)
        // Once authorised, the guide row is gone from the item list.
        assertTrue(f.adapter.items.none { it is PowerUsageItem.ShizukuGuide })
        // Waits for the Shizuku-mode reload to finish before clearStores runs.
        idleUntil("Shizuku-mode data") { !f.binding!!.swipeRefreshLayout.isRefreshing }
    }

    @Test
    fun aRecordFromPowerHistoryShowsAsASnapshotUntilBackToRealTime() {
        // pendingLoadRecord is static and set before launch, so the page finds it when it starts.
        PowerUsageFragment.pendingLoadRecord = PowerUsageRecord(
            id = 3L, recordTime = "2026-01-01 10:00", startBatteryLevel = 90, levelPercent = 60, durationMs = 7_200_000L,
            screenOnDurationMs = 3_600_000L, screenOffDurationMs = 3_600_000L, totalEnergyWh = 5f,
            screenOnEnergyWh = 3f, screenOffEnergyWh = 2f, avgPowerWatts = 2.5f
        )
        val f = powerPage()
        idleUntil("snapshot") { ShadowToast.getTextOfLatestToast() == ctx.getString(R.string.power_history_loaded_toast) }
        // The page takes the record and clears the slot, so a later launch does not load it again.
        assertEquals(null, PowerUsageFragment.pendingLoadRecord)
        // The snapshot keeps a refresh pending until real time is restored.
        assertTrue(f.isRefreshPending)
        f.row(PowerUsageItem.SnapshotBanner::class.java).findViewById<View>(R.id.btn_power_restore_realtime).performClick()
        // Restoring real time starts a refresh, which clears the pending flag and removes the
        // banner.
        idleUntil("real time") { !f.binding!!.swipeRefreshLayout.isRefreshing }
        assertFalse(f.isRefreshPending)
        assertTrue(f.adapter.items.none { it is PowerUsageItem.SnapshotBanner })
    }
}
