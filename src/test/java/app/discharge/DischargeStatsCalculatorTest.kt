/*
 * Runs DischargeStatsCalculator's seven-day estimate against one stored power usage record and
 * checks the drain rates per screen state, the full-charge durations, the blended rate and the
 * workload model.
 */
package app.discharge

import android.content.Context
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.model.PowerUsageRecord
import com.calvetec.analysis.util.DischargeStatsCalculator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DischargeStatsCalculatorTest {
    private val h = 3_600_000L

    @Test
    fun sevenDayStatsAndWorkloadModelFromStoredRecords() {
        val ctx = RuntimeEnvironment.getApplication() as Context
        // now is 1000 h; the record starts 81 h earlier and lasts 80 h, so it ends an hour before
        // now.
        val now = 1_000 * h
        // 10 h screen-on at 2 W and 70 h screen-off at 0.1 W on a 20 Wh battery.
        val db = PowerUsageDbHelper.getInstance(ctx)
        val record = PowerUsageRecord(id = now - 81 * h, durationMs = 80 * h, totalEnergyWh = 27f, screenOnDurationMs = 10 * h,
            screenOnEnergyWh = 20f, screenOffDurationMs = 70 * h, screenOffEnergyWh = 7f)
        db.insertRecord(record)
        // The helper is a process-wide singleton, so the row goes again before asserting.
        val stats = try {
            DischargeStatsCalculator.estimateSevenDayStats(ctx, null, 20f, now, null)
        } finally {
            db.deleteRecord(record.id)
        }
        // Screen-on, 20 Wh over 10 h is 2 W, which is 10 % per hour of the 20 Wh capacity;
        // screen-off, 7 Wh over 70 h is 0.1 W, which is 0.5 % per hour.
        assertEquals(10f, stats.screenOnDischargeRatePercentPerHour!!, 1e-4f)
        assertEquals(0.5f, stats.screenOffDischargeRatePercentPerHour!!, 1e-4f)
        // At those rates a full battery lasts 100 / 10 = 10 h with the screen on and 100 / 0.5 =
        // 200 h with it off.
        assertEquals(10 * h, stats.fullChargeScreenOnDurationMs)
        assertEquals(200 * h, stats.fullChargeScreenOffDurationMs)
        // Blend by the observed screen-on ratio 1/8: 10 × 0.125 + 0.5 × 0.875 = 1.6875 %/h.
        assertEquals(1.6875f, stats.sceneCompositeRatePercentPerHour!!, 1e-4f)
        val v2 = stats.v2Result!!
        assertEquals(10 * h, v2.screenOnFullRuntimeMs)
        assertEquals(200 * h, v2.screenOffFullRuntimeMs)
        assertEquals(0.1, v2.profile!!.offLowPowerW!!, 1e-6)
    }
}
