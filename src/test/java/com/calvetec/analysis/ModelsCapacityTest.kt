/*
 * Checks the app's data and calculation code under Robolectric, without any screen. It covers
 * MathUtils.robustFcc on capacity candidates, round trips through the three history database
 * singletons, decay statistics, the charging timeline slot layout, and the charging and power
 * summaries. Each test feeds hand-built records and compares the result with figures worked out
 * from them by plain arithmetic. The databases are shared across the process, so
 * historyDatabasesRoundTrip empties each one before writing.
 */
package com.calvetec.analysis

import android.content.Context
import com.calvetec.analysis.db.ChargingHistoryDbHelper
import com.calvetec.analysis.db.HistoryDbHelper
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.model.BatteryInfo
import com.calvetec.analysis.model.CandidateSessionType
import com.calvetec.analysis.model.CapacityCandidate
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.ChargingHistorySummary
import com.calvetec.analysis.model.ChargingSamplePoint
import com.calvetec.analysis.model.HealthTrendPoint
import com.calvetec.analysis.model.HistoryRecord
import com.calvetec.analysis.model.MaturityLevel
import com.calvetec.analysis.model.PowerHistorySummary
import com.calvetec.analysis.model.PowerUsageRecord
import com.calvetec.analysis.timeline.util.TimelineLayoutCalculator
import com.calvetec.analysis.util.BatteryDecayAnalysis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import screen.ChargingAppEvent
import util.MathUtils

@RunWith(RobolectricTestRunner::class)
class ModelsCapacityTest {
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    /**
     * The span defaults to 60, running from 20 to 20 + span, and the fifth value is fcc × span /
     * 100, so fcc 4000 gives 2400; the later fixed values are the same for every candidate.
     */
    private fun candidate(id: Long, type: CandidateSessionType, fcc: Double, span: Int = 60, excluded: Boolean = false) =
        CapacityCandidate(id, type, 20, 20 + span, span, fcc * span / 100, fcc, id, id + 1, 1, 30f, 35f, 10, 1.0, excluded)

    @Test
    fun robustFccMergesChargeAndDischargeAndDropsOutliersAndExcluded() {
        val list = listOf(
            candidate(1, CandidateSessionType.CHARGE, 4000.0),
            candidate(2, CandidateSessionType.CHARGE, 4040.0),
            candidate(3, CandidateSessionType.CHARGE, 3960.0),
            candidate(4, CandidateSessionType.DISCHARGE, 4020.0),
            candidate(5, CandidateSessionType.DISCHARGE, 3980.0),
            candidate(6, CandidateSessionType.DISCHARGE, 9000.0), // outlier
            candidate(7, CandidateSessionType.CHARGE, 1000.0, excluded = true)
        )
        // Candidate 7 is excluded and 6 at 9000 falls out as an outlier, leaving five: charges
        // 3960, 4000 and 4040 average 4000, discharges 3980 and 4020 also 4000, so the estimate is
        // 4000 and the conflict between the two kinds is 0.
        val r = MathUtils.robustFcc(list)
        assertEquals(4000.0, r.estimatedFccMah!!, 1.0)
        assertEquals(5, r.validCandidateCount)
        assertEquals(3, r.chargeCandidateCount)
        assertEquals(2, r.dischargeCandidateCount)
        // Five candidates of 60 points each give 300.
        assertEquals(300, r.totalSocSpanPercent)
        assertEquals(0.0, r.chargeDischargeConflictPercent!!, 0.01)
        assertEquals(MaturityLevel.CONVERGED, r.maturityLevel)

        // With every candidate excluded there is no estimate and maturity stays PENDING.
        val none = MathUtils.robustFcc(listOf(candidate(8, CandidateSessionType.CHARGE, 4000.0, excluded = true)))
        assertNull(none.estimatedFccMah)
        assertEquals(MaturityLevel.PENDING, none.maturityLevel)
    }

    @Test
    fun historyDatabasesRoundTrip() {
        // The helpers are process-wide singletons, so rows other tests stored are cleared first.
        val power = PowerUsageDbHelper.getInstance(ctx)
        // Deleting by the current ids empties the table left by other tests.
        power.deleteRecords(power.allRecords.map { it.id }.toSet())
        val older = PowerUsageRecord(id = 1_000L, startBatteryLevel = 90, levelPercent = 70, durationMs = 3_600_000L,
            totalEnergyWh = 3f, lastCheckpointTime = 3_601_000L, trendPointsJson = "[]")
        val newer = older.copy(id = 5_000_000L, lastCheckpointTime = 6_000_000L, isCompleted = false)
        power.insertRecord(older); power.insertRecord(newer)
        // Newest first: the newer row has both the larger id and the later checkpoint.
        assertEquals(listOf(newer, older), power.allRecords)
        assertTrue(power.deleteRecord(newer.id))
        assertEquals(listOf(older), power.allRecords)

        val charging = ChargingHistoryDbHelper.getInstance(ctx)
        charging.deleteRecords(charging.allRecords.map { it.id }.toSet())
        // The stored end level is -1, yet effectiveEndLevel reads back as 80, so it is derived
        // rather than returned as stored.
        val rec = ChargingHistoryRecord(7L, "2026-01-01 10:00:00", ChargingHistoryRecord.CHARGE_TYPE_AC, 100L, 3_700L, 20, -1, 3_600L, 1_000L, 2_600L,
            10f, 7f, 10f, 15f, 38f, 60, 20, 40, listOf(ChargingSamplePoint(100L, 2000f), ChargingSamplePoint(160L, 1800f)))
        charging.insertRecord(rec)
        // The whole record, sample points included, must compare equal after reading back.
        assertEquals(listOf(rec), charging.getAllRecords())
        assertEquals(80, charging.getAllRecords()[0].effectiveEndLevel)

        val history = HistoryDbHelper.getInstance(ctx)
        history.clearAll()
        val info = BatteryInfo(source = "Shizuku", captureTime = "2026-01-01 10:00:00", level = 55, healthPercent = 91.5f, cycleCount = 300)
        history.insertRecord(HistoryRecord.fromBatteryInfo(info, "Shizuku"))
        val bugId = history.insertRecord(HistoryRecord.fromBatteryInfo(info.copy(level = 40), "错误报告"))
        history.insertRecord(HistoryRecord.fromBatteryInfo(info, "Shizuku"))
        // Only the middle of the three records has the bug-report category, so it is the latest
        // there although a Shizuku record was stored after it.
        val latest = history.getLatestRecordByCategory("错误报告")!!
        assertEquals(bugId, latest.id)
        assertEquals(40, latest.toBatteryInfo("label").level)
        assertEquals(3, history.allRecords.size)
        history.clearAll()
        assertTrue(history.allRecords.isEmpty())
    }

    @Test
    fun decayStatisticsRatesAndPeriods() {
        // The points are out of order, and the third has 0 health, which is not counted.
        val stats = BatteryDecayAnalysis.computeDecayStatistics(listOf(
            HealthTrendPoint(2, "2026-03-12 08:00:00", 93f, 130),
            HealthTrendPoint(1, "2026-02-01 08:00:00", 95f, 100),
            HealthTrendPoint(3, "2026-03-13 08:00:00", 0f, null)
        ))
        assertEquals(2, stats.dataPointCount)
        // The two counted points are 39 days apart; health 95 to 93 gives 2 / 39 ≈ 0.0513 per day,
        // and cycles 100 to 130 give 30.
        assertEquals(39.0, stats.periodDays, 0.05)
        assertEquals(2f / 39f, stats.avgDailyDecay!!, 1e-4f)
        assertEquals(30, stats.periodicCycleCount)
        // Month labels come newest first.
        assertEquals(listOf("2026年03月", "2026年02月"), stats.monthsCycleCount.map { it.periodLabel })
    }

    @Test
    fun timelineMergesEventsAndCollapsesOverflowIntoMoreSlot() {
        // Each event lasts end − start and carries 0.1 Wh.
        fun ev(pkg: String, start: Long, end: Long) = ChargingAppEvent(pkg, start, end, end - start, true, energyWh = 0.1)
        val events = listOf(ev("a", 0, 60_000), ev("a", 120_000, 180_000), ev("b", 0, 10_000), ev("c", 0, 10_000), ev("d", 0, 10_000))
        val items = TimelineLayoutCalculator.calculateSlotItems(events, 0L, 180_000L, 100f, 500f, 40f, 0f, 4f, 3, 0f)
        val row0 = items.filter { it.rowIndex == 0 }
        // Package a's two events merge into one spanning 0 to 180000 with 0.1 + 0.1 = 0.2 Wh; row
        // 0 holds three items, and the last reports 2 hidden events.
        assertEquals(3, row0.size)
        assertEquals(2, row0.last().hiddenCount)
        val merged = items.first { it.event.packageName == "a" }.event
        assertEquals(180_000L, merged.endTime)
        assertEquals(0.2, merged.energyWh!!, 1e-9)
    }

    @Test
    fun chargingSummarySplitsScreenOnOffAndEstimatesMissingEnergy() {
        val h = 3_600_000L
        val measured = ChargingHistoryRecord(1L, "", "AC", 0L, h, 20, 60, h, h / 2, h / 2, 10f, 4f, 10f, 15f, 38f, 40, 15, 25, emptyList())
        val fromPower = ChargingHistoryRecord(2L, "", "USB", 0L, h / 2, 60, 80, h / 2, h / 2, 0L, 0f, 0f, 5f, 6f, 30f, 20, 20, 0, emptyList())
        // The totals fit 10 Wh measured plus 5 W × 0.5 h = 2.5 Wh estimated for the record with
        // zero energy, giving 12.5; screen-on energy 6 + 2.5 = 8.5 Wh over one hour is 8.5 W, and
        // 4 Wh over the half hour off is 8 W.
        val s = ChargingHistorySummary.calculate(listOf(measured, fromPower), 15f)
        assertEquals(12.5, s.totalEnergyWh, 1e-6)
        assertEquals(8.5, s.screenOnEnergyWh, 1e-6)
        assertEquals(8.5f, s.screenOnPowerWatts!!, 1e-4f)
        assertEquals(8f, s.screenOffPowerWatts!!, 1e-4f)
        // Levels rise 40 + 20 = 60 points in the 1.5 hours, which is 40 per hour, and 1.5 hours
        // formats as 01h30m.
        assertEquals(40f, s.globalChargingRate!!, 1e-4f)
        assertEquals(15f, s.maxPowerWatts!!, 0f)
        assertEquals("01h30m", s.formattedTotalDuration)
    }

    @Test
    fun powerSummaryRatesAgainstCapacityAndIgnoresLevelRises() {
        val h = 3_600_000L
        val a = PowerUsageRecord(id = 1L, startBatteryLevel = 80, levelPercent = 65, durationMs = 2 * h, totalEnergyWh = 3f,
            screenOnDurationMs = h / 2, screenOnEnergyWh = 1.5f, screenOffDurationMs = 3 * h / 2, screenOffPowerWatts = 1f)
        val b = PowerUsageRecord(id = 2L, startBatteryLevel = 50, levelPercent = 60, durationMs = h / 2, avgPowerWatts = 2f)
        // Record b's level rises from 50 to 60, so it adds no drop; its 2 W over half an hour adds
        // 1 Wh to a's 3 Wh, giving 4 Wh over 2.5 hours, which is 1.6 W.
        val s = PowerHistorySummary.calculate(listOf(a, b), 15f)
        assertEquals(4.0, s.totalEnergyWh, 1e-6)
        assertEquals(15, s.totalLevelDropPercent)
        assertEquals(1.6f, s.avgPowerWatts!!, 1e-4f)
        // Rates are power as a share of the 15 Wh capacity per hour: 1.5 Wh in half an hour is 3
        // W, or 20 %; the 1 W screen-off figure is 6.667 %.
        assertEquals(20f, s.screenOnDischargeRate!!, 1e-3f)
        assertEquals(6.667f, s.screenOffDischargeRate!!, 1e-3f)
        // A capacity of 0 yields no global rate.
        assertNull(PowerHistorySummary.calculate(listOf(a), 0f).globalDischargeRate)
    }
}
