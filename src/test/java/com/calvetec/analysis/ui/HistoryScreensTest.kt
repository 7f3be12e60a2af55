/*
 * The charging and power history screens, each job run as the screen is opened.
 */
package com.calvetec.analysis.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.calvetec.analysis.R
import com.calvetec.analysis.db.ChargingHistoryDbHelper
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.ChargingHistorySummary
import com.calvetec.analysis.model.ChargingSamplePoint
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.PowerUsageRecord
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import com.calvetec.analysis.timeline.presentation.TimelineMetric
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Each test seeds the database singletons directly and builds the screen with Robolectric. It then
 * waits with idleUntil for the IO load before driving clicks and checking texts, results and
 * stored records.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryScreensTest {
    /**
     * Read once per test instance; JUnit builds a new instance for every test.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /** The db helpers are process-wide singletons: each test starts and ends with them empty. */
    @Before
    @After
    fun clearDatabases() {
        // Deletes by collecting every stored id into one set; the power helper exposes its records
        // as the allRecords property.
        ChargingHistoryDbHelper.getInstance(app).let { db -> db.deleteRecords(db.getAllRecords().map { it.id }.toSet()) }
        PowerUsageDbHelper.getInstance(app).let { db -> db.deleteRecords(db.allRecords.map { it.id }.toSet()) }
        // A static slot written by the power detail's load-to-main button, cleared so one test's
        // record is not seen by the next.
        PowerUsageFragment.pendingLoadRecord = null
        // No running session from an earlier test is checkpointed into the power list.
        PowerUsageManager.getInstance(app).resetPowerStats(false)
    }

    /** Runs the main looper until [done] (work hops to Dispatchers.IO and back). */
    private fun idleUntil(done: () -> Boolean) {
        // A five-second wall-clock deadline; the sleep gives the IO threads time to finish, since
        // idle runs only main-looper tasks.
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        // Reached only when done never returned true before the deadline.
        throw AssertionError("timed out")
    }

    /**
     * Levels rise from 40 to 75 over 3_600_000 ms, so the default gain of 35 matches them. The end
     * time grows with id, so id 7 ends at 3_608_000. The filter tests override gain without
     * changing the levels.
     */
    private fun chargingRecord(id: Long, gain: Int = 35) = ChargingHistoryRecord(
        id, "2026-01-01 10:00:00", ChargingHistoryRecord.CHARGE_TYPE_AC, 1_000L, 3_601_000L + id * 1_000L, 40, 75, 3_600_000L,
        1_200_000L, 2_400_000L, 12.5f, 8f, 12.5f, 18f, 38.5f, gain, 10, 25,
        listOf(ChargingSamplePoint(1_000L, 2_000f, 40, 4.1f, 8.2f, 30f), ChargingSamplePoint(61_000L, 1_800f, 41, 4.15f, 7.5f, null))
    )

    @Test
    fun chargingDetailShowsTheRecordAndDeletesItAfterThePreview() {
        val db = ChargingHistoryDbHelper.getInstance(app)
        db.insertRecord(chargingRecord(7L))
        val intent = Intent(app, ChargingHistoryDetailActivity::class.java).putExtra("extra_record_id", 7L)
        val activity = Robolectric.buildActivity(ChargingHistoryDetailActivity::class.java, intent).setup().get()
        // The record loads off the main thread, so the checks wait until it is set.
        idleUntil { activity.record != null }
        assertEquals("12.50 Wh", activity.binding.tvChargedEnergy.text.toString())
        assertEquals("40% → 75% (+35%)", activity.binding.tvLevelChange.text.toString())
        // The stored samples keep every chart metric; the selector picks the curves drawn.
        assertEquals(chargingRecord(7L).samplePoints, activity.record!!.samplePoints)
        activity.binding.chargingMetricSelectorView.getChildAt(TimelineMetric.POWER.ordinal).performClick()
        // The tap leaves POWER out of the drawn curves, with LEVEL the only one still selected.
        assertEquals(setOf(TimelineMetric.LEVEL), activity.binding.chargingChartView.selectedMetrics)

        activity.binding.btnDelete.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The preview is built from the record: a gain of +35 from 40% to 75%, and 3_600_000 ms
        // formatted as 01h00m.
        assertEquals("⚡ +35% (40% → 75%)   •   ⏱️ 01h00m", dialog.findViewById<TextView>(R.id.tv_preview_summary).text.toString())
        dialog.findViewById<TextView>(R.id.btn_dialog_delete_confirm).performClick()
        idleUntil { activity.isFinishing }
        // The detail reports the delete as RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(db.getAllRecords().isEmpty())
    }

    @Test
    fun summaryCardHandsItsSummaryToTheCallback() {
        // The header is bound without a RecyclerView: the holder is created and bound by hand,
        // with view type 0 giving the header.
        val adapter = ChargingHistoryAdapter(0)
        var got: Any? = null
        adapter.callback = { got = it }
        val summary = ChargingHistorySummary.calculate(listOf(chargingRecord(1L)), 15f)
        adapter.summary = summary
        // The app theme is applied so that the header layout's themed attributes resolve when it
        // is inflated.
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.Theme_BatteryAnalysis))
        val holder = adapter.onCreateViewHolder(parent, 0) as ChargingHeaderViewHolder
        adapter.onBindViewHolder(holder, 0)
        assertEquals(summary.formattedTotalDuration, holder.binding.tvChargingSummaryTotalDuration.text.toString())
        holder.binding.cardChargingHistorySummary.performClick()
        // assertSame proves the callback gets the very summary object set on the adapter, not an
        // equal copy.
        assertSame(summary, got)
    }

    /** The view of list position [pos] (0 is the summary header). */
    private fun row(rv: RecyclerView, pos: Int): View {
        // Measuring and laying out the list at 1080 × 4000 px makes it create holders for the
        // visible rows; before a layout, findViewHolderForAdapterPosition finds none.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun confirmLatestDialog() {
        // Confirms whichever dialog opened last, which in these tests is the delete confirmation.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_dialog_delete_confirm).performClick()
    }

    @Test
    fun chargingHistoryFiltersOpensADetailAndDeletesOneAfterALongPress() {
        val db = ChargingHistoryDbHelper.getInstance(app)
        db.insertRecord(chargingRecord(1L, gain = 60))
        db.insertRecord(chargingRecord(2L, gain = 15))
        val activity = Robolectric.buildActivity(ChargingHistoryActivity::class.java).setup().get()
        idleUntil { activity.adapter.currentList.size == 2 }

        // Gains are 60 and 15, so only record 1 passes the 50% filter, and a second tap on the
        // same button clears it.
        activity.binding.btnFilterGain50.performClick()
        idleUntil { activity.adapter.currentList.size == 1 }
        assertEquals(1L, (activity.adapter.currentList[0] as ChargingHistoryRecord).id)
        activity.binding.btnFilterGain50.performClick()
        idleUntil { activity.adapter.currentList.size == 2 }

        // Row 1 is record 2, so the list shows record 2 above record 1.
        row(activity.binding.rvChargingHistory, 1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ChargingHistoryDetailActivity::class.java.name, started.component!!.className)
        assertEquals(2L, started.getLongExtra("extra_record_id", -1L))

        // A long press on the same row deletes record 2 after confirmation, leaving only record 1.
        row(activity.binding.rvChargingHistory, 1).performLongClick()
        confirmLatestDialog()
        idleUntil { activity.adapter.currentList.size == 1 }
        assertEquals(listOf(1L), db.getAllRecords().map { it.id })
    }

    @Test
    fun chargingHistoryMultiSelectInvertsAndBatchDeletes() {
        val db = ChargingHistoryDbHelper.getInstance(app)
        listOf(1L, 2L, 3L).forEach { db.insertRecord(chargingRecord(it)) }
        val activity = Robolectric.buildActivity(ChargingHistoryActivity::class.java).setup().get()
        idleUntil { activity.adapter.currentList.size == 3 }

        // The first tap only switches the list into selection mode.
        activity.binding.btnClearAll.performClick()
        assertTrue(activity.adapter.selectionMode)
        // Row 1 holds record 3, so the long press on select-all inverts {3} into {1, 2}.
        row(activity.binding.rvChargingHistory, 1).performClick()
        activity.binding.cbSelectAll.performLongClick()
        assertEquals(setOf(1L, 2L), activity.adapter.selectedIds)
        // A plain tap on select-all then selects all three.
        activity.binding.cbSelectAll.performClick()
        assertEquals(setOf(1L, 2L, 3L), activity.adapter.selectedIds)

        // With a selection, the same button now asks to delete the selected records.
        activity.binding.btnClearAll.performClick()
        confirmLatestDialog()
        idleUntil { db.getAllRecords().isEmpty() && activity.adapter.currentList.isEmpty() }
        assertFalse(activity.adapter.selectionMode)
        // Emptying the list ends selection mode and shows the empty-history layout.
        assertEquals(View.VISIBLE, activity.binding.layoutEmptyHistory.visibility)
    }

    /**
     * Screen-off time is durationMs minus screenOnMs.
     */
    private fun powerRecord(id: Long, screenOnMs: Long) = PowerUsageRecord(
        id = id, recordTime = "2026-01-01 10:00", startBatteryLevel = 90, levelPercent = 60, durationMs = 7_200_000L,
        screenOnDurationMs = screenOnMs, screenOffDurationMs = 7_200_000L - screenOnMs, totalEnergyWh = 5f,
        screenOnEnergyWh = 3f, screenOffEnergyWh = 2f, avgPowerWatts = 2.5f
    )

    @Test
    fun powerHistoryListsFiltersAndOpensADetailThatLoadsToMain() {
        val db = PowerUsageDbHelper.getInstance(app)
        db.insertRecord(powerRecord(1_000L, 20 * 60_000L))
        db.insertRecord(powerRecord(2_000L, 4 * 3_600_000L))
        val list = Robolectric.buildActivity(PowerHistoryActivity::class.java).setup().get()
        idleUntil { list.adapter.currentList.size == 2 }

        list.binding.btnFilterDurLt30m.performClick()
        idleUntil { list.adapter.currentList.size == 1 }
        assertEquals(1_000L, (list.adapter.currentList[0] as PowerUsageRecord).id)

        row(list.binding.rvPowerHistory, 1).performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(PowerHistoryDetailActivity::class.java.name, started.component!!.className)

        val detail = Robolectric.buildActivity(PowerHistoryDetailActivity::class.java, started).setup().get()
        // headerBinding stays null until the record loads and the header is bound.
        idleUntil { detail.headerBinding != null }
        assertEquals("90% → 60%", detail.headerBinding!!.tvDetailLevel.text.toString())
        detail.binding.btnLoadToMain.performClick()
        // Load-to-main sets the result code to PowerHistoryDetailActivity.requestCode and parks
        // the record in the static pendingLoadRecord before finishing.
        assertEquals(PowerHistoryDetailActivity.requestCode, shadowOf(detail).resultCode)
        assertEquals(1_000L, PowerUsageFragment.pendingLoadRecord!!.id)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun powerDetailShowsTheVoltageOfTheRecordsLastTrendPoint() {
        // Trend points are stored as JSON in the record; the first point holds 4.1 V and the last
        // 3.82 V, and only the last is shown.
        val points = listOf(PowerDischargePoint(1_000L, 0f, 90, 4.1f, 30f, 2f, true, null), PowerDischargePoint(7_201_000L, 7_200f, 60, 3.82f, 31f, 1f, false, null))
        PowerUsageDbHelper.getInstance(app).insertRecord(powerRecord(1_000L, 3_600_000L).copy(trendPointsJson = PowerUsageManager.pointsToJson(points)))
        val intent = Intent(app, PowerHistoryDetailActivity::class.java).putExtra("extra_record_id", 1_000L)
        val detail = Robolectric.buildActivity(PowerHistoryDetailActivity::class.java, intent).setup().get()
        idleUntil { detail.headerBinding != null }
        assertEquals("3.82 V", detail.headerBinding!!.tvDetailVoltage.text.toString())
    }

    @Test
    fun filterRangesIncludeTheirLowerBoundOnly() {
        assertTrue(ChargingHistoryActivity.ChargingGainFilterType.LT_10.matches(9))
        assertFalse(ChargingHistoryActivity.ChargingGainFilterType.LT_10.matches(10))
        assertTrue(ChargingHistoryActivity.ChargingGainFilterType.GE_20.matches(20))
        assertFalse(ChargingHistoryActivity.ChargingGainFilterType.GE_20.matches(19))
        assertTrue(PowerHistoryActivity.DurationFilterType.LT_30M.matches(30 * 60_000L - 1))
        assertFalse(PowerHistoryActivity.DurationFilterType.LT_30M.matches(30 * 60_000L))
        assertTrue(PowerHistoryActivity.DurationFilterType.GE_8H.matches(8 * 3_600_000L))
        assertFalse(PowerHistoryActivity.DurationFilterType.GE_5H.matches(5 * 3_600_000L - 1))
    }
}
