package com.calvetec.analysis

import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.SevenDaysDischargeStats
import com.calvetec.analysis.util.EnergyFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Power tab's runtimes go through PowerEstimator and RemainingRuntimeEstimator. */
class RuntimeEstimateTest {
    private val h = 3_600_000.0

    private fun point(min: Int, watts: Float, on: Boolean) =
        PowerDischargePoint(min * 60_000L, min * 60f, 50, 3.85f, 30f, watts, on, null)

    @Test
    fun pointsFeedTheirScreenStateAndHeatLowersConfidence() {
        // 1 h screen on at 2 W, then 1 h screen off at 0.5 W; 7.5 Wh left.
        val pts = (0..60).map { point(it, 2f, true) } + (61..120).map { point(it, 0.5f, false) }
        fun triple(temp: Float) = EnergyFormatter.estimateTriple(null, null, 50f, 7.5f, 15f, temp, pts)
        val mild = triple(25f)
        assertEquals(3.75 * h, mild.screenOnEstimate.predictedRemainingMs!!.toDouble(), 1.0)
        assertEquals(15 * h, mild.screenOffEstimate.predictedRemainingMs!!.toDouble(), 1.0)
        assertTrue(triple(50f).screenOnEstimate.confidence < mild.screenOnEstimate.confidence)
    }

    @Test
    fun withoutPointsTheSevenDayRateIsTheBaseline() {
        // 5 %/h of 15 Wh is 0.75 W: 7.5 Wh last 10 h.
        val t = EnergyFormatter.estimateTriple(null, SevenDaysDischargeStats(screenOffDischargeRatePercentPerHour = 5f), 50f, 7.5f, 15f, null, null)
        assertEquals(10 * h, t.screenOffEstimate.predictedRemainingMs!!.toDouble(), 1.0)
    }
}
