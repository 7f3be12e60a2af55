/*
 * Runs the Power page's main jobs under Robolectric, from first-time setup and data loading to the
 * sheets opened from the capacity card. Most tests launch the page with launchPowerPage, act
 * through clicks or checkbox changes, idle the looper, and read the fragment, adapter, shared
 * preferences, managers or database. State is shared across tests through the "power_stats_prefs"
 * preferences, the manager singletons and the capacity candidate database. clearStores calls
 * clearPowerStores after every test. cursorSumsSplitTimeAndEnergyByScreenState calls CursorStats
 * directly and launches no page.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.timeline.CursorStats
import app.timeline.TimelineState
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.R
import com.calvetec.analysis.db.CapacityCandidateDbHelper
import com.calvetec.analysis.manager.BatteryCapacityManager
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.model.CandidateSessionType
import com.calvetec.analysis.model.CapacityCandidate
import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.PowerDisplayUnit
import com.calvetec.analysis.model.AppPowerUsageItem
import com.calvetec.analysis.model.PowerUsageItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Power tab's jobs, run from MainActivity's Power page. */
@RunWith(RobolectricTestRunner::class)
class PowerTabTest {

    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun clearStores() = clearPowerStores()

    /**
     * With configured false, no power mode has been chosen, so the page shows only the first-time
     * setup item.
     */
    private fun powerPage(configured: Boolean = true) = launchPowerPage(configured = configured).powerFragment

    @Test
    fun dashboardLoadsTheLiveSessionIntoHeaderAndCards() {
        val f = powerPage()
        idleUntil("power data") { f.fullPowerData != null && !f.binding!!.swipeRefreshLayout.isRefreshing }
        val kinds = f.adapter.items.map { it::class.java.simpleName }
        // containsAll checks that the row kinds are present but not their order.
        assertTrue(kinds.containsAll(listOf("CapacityOverview", "DischargeSpeedMetrics", "SleepAwakeMetrics", "UsageOverview", "SceneHeader")))
        assertTrue(f.binding!!.tvMetricGlobalTime.text.endsWith("100%"))
        assertNotNull(f.adapter.timelineState)
    }

    @Test
    fun firstTimeSetupConfirmsNormalModeAndShowsTheDashboard() {
        val f = powerPage(configured = false)
        // The list must be exactly this one FirstTimeSetup item; the equality check fails on any
        // extra row.
        assertEquals(listOf<PowerUsageItem>(PowerUsageItem.FirstTimeSetup), f.adapter.items)
        val card = f.row(PowerUsageItem.FirstTimeSetup::class.java)
        card.findViewById<View>(R.id.card_setup_mode_normal).performClick()
        idle()
        // The row is looked up again after the first click rather than reusing card, so the
        // confirm button comes from the row as bound now.
        f.row(PowerUsageItem.FirstTimeSetup::class.java).findViewById<View>(R.id.btn_setup_confirm).performClick()
        idle()
        assertTrue(PowerUsageManager.getInstance(ctx).isPowerModeConfigured())
        assertEquals(1, f.powerMode)
        assertTrue(f.adapter.items.contains(PowerUsageItem.CapacityOverview))
    }

    @Test
    fun unitSwitchStoresTheUnitAndExplainsItUntilDontShowAgain() {
        val f = powerPage()
        // The first toggle switches from the default to mAh and shows the explaining dialog.
        f.binding!!.btnPowerUnitToggle.performClick()
        idle()
        assertEquals(PowerDisplayUnit.MAH, f.displayUnit)
        assertEquals("mAh", f.binding!!.tvPowerUnitBadge.text.toString())
        val prefs = ctx.getSharedPreferences("power_stats_prefs", Context.MODE_PRIVATE)
        // The unit is stored by id; the default of -1 makes a missing key fail the check.
        assertEquals(PowerDisplayUnit.MAH.id, prefs.getInt("pref_power_display_unit", -1))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<CheckBox>(R.id.cb_unit_dialog_donot_show).isChecked = true
        dialog.findViewById<View>(R.id.btn_unit_dialog_confirm).performClick()
        idle()
        assertTrue(prefs.getBoolean("pref_power_unit_dialog_donot_show", false))
        assertFalse(dialog.isShowing)
        f.binding!!.btnPowerUnitToggle.performClick()
        idle()
        assertEquals(PowerDisplayUnit.WH, f.displayUnit)
        // The same dialog object is still the latest, so the second toggle opened no new dialog
        // once don't-show-again was saved.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun sortPopupAndBackgroundSwitchReorderTheAppList() {
        val f = powerPage()
        idleUntil("power data") { f.fullPowerData != null && !f.binding!!.swipeRefreshLayout.isRefreshing }
        // Beta ran longest, Gamma used the most energy and the most power, Alpha ran hottest.
        f.adapter.setAppUsageItems(listOf(
            AppPowerUsageItem("a", "Alpha", foregroundTimeMs = 600_000L, energyWh = 0.3f, avgTemperature = 45f),
            AppPowerUsageItem("b", "Beta", foregroundTimeMs = 3_600_000L, energyWh = 0.5f),
            AppPowerUsageItem("c", "Gamma", foregroundTimeMs = 1_200_000L, energyWh = 0.8f)
        ))
        // Each call opens the sort popup, picks one option and checks that the popup has closed
        // itself before reading the displayed order.
        fun sortBy(option: Int): List<String> {
            f.row(PowerUsageItem.SceneHeader::class.java).findViewById<View>(R.id.btn_scene_sort).performClick()
            idle()
            f.popups.single().contentView.findViewById<TextView>(option).performClick()
            idle()
            assertTrue(f.popups.isEmpty())
            return f.adapter.displayedAppItems.map { it.appName }
        }
        // Foreground times are 3,600,000, 1,200,000 and 600,000 ms, so the order is Beta, Gamma,
        // Alpha.
        assertEquals(listOf("Beta", "Gamma", "Alpha"), sortBy(R.id.tv_sort_duration))
        // As energy over foreground time, Gamma is 0.8 Wh / (1/3) h = 2.4 W, Alpha is 0.3 / (1/6)
        // = 1.8 W and Beta is 0.5 / 1 = 0.5 W.
        assertEquals(listOf("Gamma", "Alpha", "Beta"), sortBy(R.id.tv_sort_power))
        assertEquals(listOf("Gamma", "Beta", "Alpha"), sortBy(R.id.tv_sort_energy))
        assertEquals(listOf("Alpha", "Beta", "Gamma"), sortBy(R.id.tv_sort_name))
        // The popup highlights the chosen option.
        f.row(PowerUsageItem.SceneHeader::class.java).findViewById<View>(R.id.btn_scene_sort).performClick()
        idle()
        // Name was the last option picked, so its entry is the one expected in the highlight
        // colour.
        assertEquals(android.graphics.Color.parseColor("#2196F3"), f.popups.single().contentView.findViewById<TextView>(R.id.tv_sort_name).currentTextColor)
        f.popups.single().dismiss()

        // Setting isChecked in code fires the switch's listener just as a user toggle would.
        f.row(PowerUsageItem.SceneHeader::class.java).findViewById<android.widget.CompoundButton>(R.id.switch_background_stats).isChecked = false
        idle()
        assertFalse(f.adapter.showAllApps)
        // The read defaults to true, so only a stored false passes.
        assertFalse(ctx.getSharedPreferences("power_stats_prefs", Context.MODE_PRIVATE).getBoolean("enable_background_stats", true))
    }

    @Test
    fun capacityCardOpensDiagnosisWhoseThresholdPickerRecomputes() {
        val f = powerPage()
        f.row(PowerUsageItem.CapacityOverview::class.java).findViewById<View>(R.id.btn_open_diagnosis).performClick()
        idle()
        val diag = f.childFragmentManager.fragments.filterIsInstance<CapacityDiagnosisBottomSheetDialog>().single()
        // The sheet fills its label asynchronously, so the test polls until it shows the 15%
        // threshold.
        idleUntil("threshold label") { diag.view?.findViewById<TextView>(R.id.tv_diag_threshold_selector)?.text == "> 15% ▾" }

        diag.requireView().findViewById<View>(R.id.layout_diag_threshold_setting).performClick()
        idle()
        val picker = f.childFragmentManager.fragments.filterIsInstance<CapacityThresholdPickerBottomSheetDialog>().single()
        val rv = picker.requireView().findViewById<RecyclerView>(R.id.rv_threshold_options)
        // A RecyclerView has no size until it is measured and laid out. The 5000 px height makes
        // sure position 4 has a view holder.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 5000)
        rv.findViewHolderForAdapterPosition(4)!!.itemView.performClick() // 30 %
        picker.requireView().findViewById<View>(R.id.btn_confirm_threshold).performClick()
        idle()
        assertEquals(30, BatteryCapacityManager.getInstance(ctx).getEffectiveSocSpanThreshold())
        // The open diagnosis sheet updates its label after the picker confirms, without being
        // reopened.
        assertEquals("> 30% ▾", diag.requireView().findViewById<TextView>(R.id.tv_diag_threshold_selector).text.toString())
    }

    @Test
    fun sessionListShowsStoredSessionsByTabAndDeletesOne() {
        val db = CapacityCandidateDbHelper.getInstance(ctx)
        // One charge candidate (20 to 80, span 60) and one discharge (90 to 40, span 50) give the
        // tabs something to split.
        db.insertCandidate(candidate(1L, CandidateSessionType.CHARGE, 20, 80))
        db.insertCandidate(candidate(2L, CandidateSessionType.DISCHARGE, 90, 40))
        val f = powerPage()
        val sheet = CapacitySessionListBottomSheetDialog()
        // The sheet is shown directly with its TAG rather than through a button.
        sheet.show(f.childFragmentManager, CapacitySessionListBottomSheetDialog.TAG)
        idle()
        // Candidates load asynchronously, so the test polls until both have arrived.
        idleUntil("sessions") { sheet.candidates.size == 2 }
        val rv = sheet.requireView().findViewById<RecyclerView>(R.id.rv_capacity_sessions)
        assertEquals(2, rv.adapter!!.itemCount)
        sheet.requireView().findViewById<View>(R.id.tab_session_charge).performClick()
        assertEquals(1, rv.adapter!!.itemCount)

        val charge = sheet.candidates.first { it.sessionType == CandidateSessionType.CHARGE }
        // runBlocking waits for the delete to finish before the test polls for the reloaded list.
        runBlocking { deleteCandidateAndRefresh(sheet, ctx, charge) }
        idleUntil("reload") { sheet.candidates.size == 1 }
        // The charge tab stays selected, so with only the discharge session left it shows no rows.
        assertEquals(0, rv.adapter!!.itemCount)
        assertEquals(1, db.getAllCandidates().size)
    }

    @Test
    fun clearStatisticsAfterThePreview() {
        val f = powerPage()
        f.binding!!.btnPowerClear.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The preview summary must be filled in before the reset is confirmed.
        assertNotNull(dialog.findViewById<TextView>(R.id.tv_reset_preview_summary).text)
        dialog.findViewById<View>(R.id.btn_dialog_reset_confirm).performClick()
        idleUntil("cleared toast") { ShadowToast.getTextOfLatestToast() == ctx.getString(R.string.power_toast_cleared) }
    }

    @Test
    fun cursorSumsSplitTimeAndEnergyByScreenState() {
        // 1 h screen on at 2 W, then 1 h screen off at 0.5 W (3.85 V), on a 15 Wh battery.
        val pts = listOf(
            point(0L, 2f, true), point(3_600_000L, 0.5f, false), point(7_200_000L, 0.5f, false)
        )
        // The third argument is the 15 Wh battery, the base for the discharge-rate percentage.
        val sample = CursorStats.buildCursorSample(TimelineState(points = pts), null, 15f)
        // Up to 3,600,000 ms only the first hour counts: 2 W for 1 h gives 2 Wh, all of it screen
        // on.
        val half = CursorStats.computeSubIntervalStats(sample, 3_600_000L)
        assertEquals(3_600_000L, half.screenOnDurationMs)
        assertEquals(0L, half.screenOffDurationMs)
        assertEquals(2f, half.screenOnEnergyWh, 1e-4f)
        // 9,000,000 ms lies past the last point at 7,200,000, and the totals stop at the data.
        // They add 1 h screen off for 2 + 0.5 = 2.5 Wh.
        val all = CursorStats.computeSubIntervalStats(sample, 9_000_000L)
        assertEquals(3_600_000L, all.screenOffDurationMs)
        assertEquals(2.5f, all.totalEnergyWh, 1e-4f)
        // Worked value: 0.5 Wh / 3.85 V × 1000 ≈ 129.9 mAh of screen-off drain.
        assertEquals(0.5f / 3.85f * 1000f, all.screenOffDrainMah, 0.1f)
        // Worked value: 2 Wh of a 15 Wh battery is about 13.33 %.
        assertEquals(2f / 15f * 100f, half.screenOnDischargeRate!!, 1e-3f)
        // A cursor before the data start gives an empty interval rather than a negative one.
        assertEquals(0L, CursorStats.computeSubIntervalStats(sample, -1L).totalDurationMs)
    }

    /**
     * Level, voltage and temperature are held constant, so only time, watts and screen state vary
     * between points.
     */
    private fun point(ts: Long, watts: Float, screenOn: Boolean) =
        PowerDischargePoint(ts, ts / 1000f, 80, 3.85f, 30f, watts, screenOn, null)


    /**
     * Only id, type and the start and end levels vary, and socSpanPercent is their absolute
     * difference, for example 90 to 40 gives 50.
     */
    private fun candidate(id: Long, type: CandidateSessionType, startSoc: Int, endSoc: Int) = CapacityCandidate(
        id = id, sessionType = type, startSoc = startSoc, endSoc = endSoc,
        socSpanPercent = kotlin.math.abs(endSoc - startSoc), netBatteryChargeMah = 2400.0, fccObservedMah = 4000.0,
        startTimestamp = 1_700_000_000_000L, endTimestamp = 1_700_003_600_000L, durationMs = 3_600_000L,
        avgTemperatureCelsius = 30f, maxTemperatureCelsius = 33f, sampleCount = 60, qualityScore = 0.9
    )
}
