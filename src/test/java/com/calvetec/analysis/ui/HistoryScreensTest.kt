/*
 * Issues 7 and 8: the charging and power history screens, each job run as the screen is opened.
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HistoryScreensTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Runs the main looper until [done] (work hops to Dispatchers.IO and back). */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun chargingRecord(id: Long) = ChargingHistoryRecord(
        id, "2026-01-01 10:00:00", ChargingHistoryRecord.CHARGE_TYPE_AC, 1_000L, 3_601_000L, 40, 75, 3_600_000L,
        1_200_000L, 2_400_000L, 12.5f, 8f, 12.5f, 18f, 38.5f, 35, 10, 25,
        listOf(ChargingSamplePoint(1_000L, 2_000f), ChargingSamplePoint(61_000L, 1_800f))
    )

    @Test
    fun chargingDetailShowsTheRecordAndDeletesItAfterThePreview() {
        val db = ChargingHistoryDbHelper.getInstance(app)
        db.insertRecord(chargingRecord(7L))
        val intent = Intent(app, ChargingHistoryDetailActivity::class.java).putExtra("extra_record_id", 7L)
        val activity = Robolectric.buildActivity(ChargingHistoryDetailActivity::class.java, intent).setup().get()
        idleUntil { activity.record != null }
        assertEquals("12.50 Wh", activity.binding.tvChargedEnergy.text.toString())
        assertEquals("40% → 75% (+35%)", activity.binding.tvLevelChange.text.toString())

        activity.binding.btnDelete.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("⚡ +35% (40% → 75%)   •   ⏱️ 01h00m", dialog.findViewById<TextView>(R.id.tv_preview_summary).text.toString())
        dialog.findViewById<TextView>(R.id.btn_dialog_delete_confirm).performClick()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(db.getAllRecords().isEmpty())
    }

    @Test
    fun summaryCardHandsItsSummaryToTheCallback() {
        val adapter = ChargingHistoryAdapter(0)
        var got: Any? = null
        adapter.callback = { got = it }
        val summary = ChargingHistorySummary.calculate(listOf(chargingRecord(1L)), 15f)
        adapter.summary = summary
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.Theme_BatteryAnalysis))
        val holder = adapter.onCreateViewHolder(parent, 0) as ChargingHeaderViewHolder
        adapter.onBindViewHolder(holder, 0)
        assertEquals(summary.formattedTotalDuration, holder.binding.tvChargingSummaryTotalDuration.text.toString())
        holder.binding.cardChargingHistorySummary.performClick()
        assertSame(summary, got)
    }
}
