/*
 * Robolectric unit tests for the discharge estimators: standby baseline detection and its
 * fallbacks in StandbyEstimator, its widening trend window and its current integration, runtime
 * estimates from RemainingRuntimeEstimator and FullChargeRuntimeEstimator, and a
 * RollingDischargeBuffer file round trip. Each test builds all of its inputs, so every expected
 * value can be traced by hand. point fixes voltage, temperature and elapsed seconds and leaves
 * time, power, screen state and level free to vary. seeded calls seed with one hour and a fixed
 * power on a fresh PowerEstimator. Only the buffer test touches the file system.
 */
package app.discharge

import android.content.Context
import app.battery.AdaptiveWindowMetrics
import app.battery.DischargeInterval
import app.battery.FullChargeEnergyEstimate
import app.battery.FullChargeRuntimeEstimator
import com.calvetec.analysis.domain.estimator.EstimatorProfile
import com.calvetec.analysis.domain.estimator.model.DataSufficiencyLevel
import com.calvetec.analysis.domain.estimator.model.EnergySource
import com.calvetec.analysis.domain.estimator.model.RuntimeConfidenceLevel
import com.calvetec.analysis.domain.estimator.model.RuntimeModelType
import com.calvetec.analysis.domain.estimator.model.StandbyBaselineSource
import com.calvetec.analysis.domain.estimator.model.StandbyConfidenceLevel
import com.calvetec.analysis.domain.estimator.model.StandbyReasonCode
import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.PowerUsageRecord
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EstimatorsTest {
    private val h = 3_600_000L

    /**
     * Defaults to screen off at level 50, so callers set only the fields a test needs.
     */
    private fun point(ts: Long, watts: Float, screenOn: Boolean = false, level: Int = 50) = PowerDischargePoint(
        timestamp = ts, elapsedSeconds = 0f, batteryLevel = level, voltageVolts = 3.9f,
        temperatureCelsius = 30f, powerWatts = watts, isScreenOn = screenOn, lastAppName = null,
    )

    private fun seeded(profile: EstimatorProfile, watts: Float) = PowerEstimator(profile).apply { seed(h, watts) }

    @Test
    fun standbyBaselineFromSteadyScreenOffSamples() {
        // 2 h of 0.1 W every 10 s, then screen-on samples that must be ignored.
        val samples = (0 until 720).map { point(1_000_000L + it * 10_000L, 0.1f) } +
            (1..5).map { point(1_000_000L + 2 * h + it * 10_000L, 3f, screenOn = true) }
        // 720 samples 10 s apart cover exactly 2 h of flat 0.1 W.
        val est = StandbyEstimator().estimateStandby(samples)
        // A baseline of exactly 0.1 W shows that the five 3 W screen-on samples were left out.
        assertEquals(0.1, est.baselinePowerWatts, 1e-6)
        assertEquals(0.1, est.sleepMeanWatts!!, 1e-6)
        assertEquals(StandbyBaselineSource.MEASURED_TRAPEZOIDAL_INTEGRAL, est.source)
        assertEquals(StandbyConfidenceLevel.HIGH, est.confidence)
        // 120 windows from 720 samples is six samples per window.
        assertEquals(120, est.validWindowCount)
        assertTrue(est.reasonCodes.isEmpty())
    }

    @Test
    fun standbyFallsBackToPriorWithoutEnoughSamplesOrWindows() {
        val estimator = StandbyEstimator()
        // One sample, and two samples 10 s apart, fail at different checks, so each yields its own
        // reason code.
        val oneSample = estimator.estimateStandby(listOf(point(1_000L, 0.3f)))
        val oneWindow = estimator.estimateStandby(listOf(point(1_000L, 0.3f), point(11_000L, 0.3f)))
        for ((est, reason) in listOf(oneSample to StandbyReasonCode.INSUFFICIENT_SAMPLES, oneWindow to StandbyReasonCode.INSUFFICIENT_CANDIDATE_WINDOWS)) {
            // The prior is a fixed 0.15 W whatever was measured, while the measured 0.3 W still
            // shows up as rawMinWatts.
            assertEquals(0.15, est.baselinePowerWatts, 0.0)
            assertEquals(StandbyBaselineSource.DEFAULT_STANDBY_PRIOR, est.source)
            assertEquals(StandbyConfidenceLevel.UNAVAILABLE, est.confidence)
            assertEquals(listOf(reason), est.reasonCodes)
            assertEquals(0.3, est.rawMinWatts!!, 1e-6)
        }
    }

    @Test
    fun standbyPollutionGateAndPlatformGap() {
        val estimator = StandbyEstimator()
        // Every window above the 0.2 W threshold: polluted, prior with LOW confidence.
        val polluted = estimator.estimateStandby((0 until 40).map { point(1_000L + it * 10_000L, 0.5f) })
        assertEquals(StandbyBaselineSource.DEFAULT_STANDBY_PRIOR, polluted.source)
        // Pollution gives LOW confidence, unlike the UNAVAILABLE given for too little data,
        // although the baseline still comes from the prior.
        assertEquals(StandbyConfidenceLevel.LOW, polluted.confidence)
        assertEquals(listOf(StandbyReasonCode.SUSPICIOUS_POLLUTION_DETECTED), polluted.reasonCodes)
        // One sample per 3-minute window; P20 = 0.05 W, P30 = 0.12 W: the platform is not flat.
        val powers = listOf(0.05f, 0.05f, 0.05f, 0.15f, 0.15f, 0.3f, 0.3f, 0.3f, 0.3f, 0.3f)
        // Ten samples 180 s apart span 27 minutes in all.
        val gap = estimator.estimateStandby(powers.mapIndexed { i, w -> point(1_000L + i * 180_000L, w) }, 60_000L)
        assertEquals(0.05, gap.baselinePowerWatts, 1e-6)
        assertEquals(StandbyBaselineSource.MEASURED_WINDOW_P20, gap.source)
        assertEquals(StandbyConfidenceLevel.LOW, gap.confidence)
        // Comparing lists also fixes the order: the coverage reason comes before the gap reason.
        assertEquals(listOf(StandbyReasonCode.LOW_DATA_COVERAGE, StandbyReasonCode.P20_P30_GAP_HIGH), gap.reasonCodes)
    }

    @Test
    fun trendWindowWidensFrom7To14DaysWithAgeWeights() {
        val now = 1_000 * h
        // Ends 1 h ago: 10 h screen-on at 2 W, 70 h screen-off at 0.1 W: 80 h suffice for 7 days.
        val recent = PowerUsageRecord(id = now - 81 * h, durationMs = 80 * h, screenOnDurationMs = 10 * h, screenOnEnergyWh = 20f,
            screenOffDurationMs = 70 * h, screenOffEnergyWh = 7f)
        val (intervals, metrics) = StandbyEstimator().estimateTrendAndBaseline(null, listOf(recent), now)
        // The single record yields two intervals, while its 80 h total and 10 h of screen-on come
        // back unchanged in the metrics.
        assertEquals(2, intervals.size)
        assertEquals(7.0, metrics.windowDays, 0.0)
        assertEquals(80 * h, metrics.effectiveDischargeDurationMs)
        assertEquals(10 * h, metrics.screenOnDurationMs)
        assertEquals(DataSufficiencyLevel.SUFFICIENT, metrics.sufficiency)
        // 30 h this week are not enough; a 70 h record 10 days old weighs exp(-3/7) ≈ 0.65, so the
        // 14-day window holds 30 + 45.6 ≥ 72 weighted hours.
        val week = recent.copy(id = now - 31 * h, durationMs = 30 * h, screenOnDurationMs = 0, screenOnEnergyWh = 0f,
            screenOffDurationMs = 30 * h, screenOffEnergyWh = 3f)
        // The old record starts 310 h back and lasts 70 h, so it ends 240 h, or 10 days, before
        // now.
        val old = week.copy(id = now - 310 * h, durationMs = 70 * h, screenOffDurationMs = 70 * h, screenOffEnergyWh = 7f)
        val (widened, widenedMetrics) = StandbyEstimator().estimateTrendAndBaseline(null, listOf(old, week), now)
        assertEquals(14.0, widenedMetrics.windowDays, 0.0)
        assertEquals(DataSufficiencyLevel.SUFFICIENT, widenedMetrics.sufficiency)
        // The last interval carries the weight of the 10-day-old record, about 0.651.
        assertEquals(Math.exp(-3.0 / 7.0), widened.last().ageWeight, 1e-9)
    }

    @Test
    fun currentIntegralSkipsGapsLongerThanThreeMinutes() {
        // A BatterySampler with fixed values, one for each timestamp.
        class Sample(private val ms: Long, private val ma: Float) : BatterySampler {
            override fun getElapsedRealtimeMs() = ms
            override fun getNetCurrentMa() = ma
        }
        // From 0 to 60 s the average of 200 and 400 mA, 300 mA, counts for one minute, giving 5
        // mAh. The 300 s gap to 360 s is skipped. From 360 to 420 s, 400 mA for one minute adds
        // 6.67 mAh.
        val samples = listOf(Sample(0, 200f), Sample(60_000, 400f), Sample(360_000, 400f), Sample(420_000, 400f))
        assertEquals(5.0 + 400.0 / 60.0, StandbyEstimator.integrateCurrentMah(samples), 1e-9)
        // Only those two minutes, 120 s, count as covered out of the 420 s span.
        assertEquals(120_000.0 / 420_000.0, StandbyEstimator.coverageRatio(samples), 1e-9)
    }

    @Test
    fun combinedRuntimeBlendsScreenStatesThenFallsBack() {
        val on = seeded(EstimatorProfile.SCREEN_ON, 3f)
        val off = seeded(EstimatorProfile.SCREEN_OFF, 0.5f)
        val global = seeded(EstimatorProfile.GLOBAL, 1f)
        // 3 W × 0.2 + 0.5 W × 0.8 = 1 W; 10 Wh lasts 10 h, bounded by 1.4× and 0.7× power.
        val blended = RemainingRuntimeEstimator.estimateCombinedRuntime(10.0, 0.2, on, off, global, 50f, null, null, 25f, 1.0)
        assertEquals(RuntimeModelType.GLOBAL_COMPOSITE, blended.modelType)
        // 10 h is 36,000,000 ms.
        assertEquals(36_000_000.0, blended.predictedRemainingMs!!.toDouble(), 5.0)
        // The upper bound uses 1.4 W, so it is the shorter time: 10 / 1.4 h = 25,714,286 ms. The
        // lower bound uses 0.7 W: 10 / 0.7 h = 51,428,571 ms.
        assertEquals(25_714_286.0, blended.upperBoundMs!!.toDouble(), 5.0)
        assertEquals(51_428_571.0, blended.lowerBoundMs!!.toDouble(), 5.0)
        // No share: the global estimator alone, with its own weight as confidence.
        val fallback = RemainingRuntimeEstimator.estimateCombinedRuntime(10.0, null, on, off, global, 50f, null, null, 25f, 1.0)
        // Without a screen-on share, the global estimator's 1 W alone also gives 10 h, but the
        // model type drops to CURRENT.
        assertEquals(RuntimeModelType.CURRENT, fallback.modelType)
        assertEquals(36_000_000.0, fallback.predictedRemainingMs!!.toDouble(), 5.0)
        assertEquals(global.weight, fallback.confidence, 0.0)
        val noEnergy = RemainingRuntimeEstimator.estimateCombinedRuntime(null, 0.2, on, off, global, 50f, null, null, 25f, 1.0)
        // Without energy no runtime is computed, even with a share and seeded estimators.
        assertEquals(RuntimeModelType.INSUFFICIENT_DATA, noEnergy.modelType)
        assertNull(noEnergy.predictedRemainingMs)
        assertEquals(RuntimeConfidenceLevel.UNAVAILABLE, noEnergy.confidenceLevel)
    }

    @Test
    fun currentRuntimeUsesWideBandAndPenalisesLowCharge() {
        val off = seeded(EstimatorProfile.SCREEN_OFF, 0.5f)
        val normal = RemainingRuntimeEstimator.estimateCurrentRuntime(10.0, off, 50f, null, null, 25f, 1.0)
        // Same inputs as normal except 5 instead of 50 in the third argument, which is the
        // low-charge case.
        val low = RemainingRuntimeEstimator.estimateCurrentRuntime(10.0, off, 5f, null, null, 25f, 1.0)
        assertEquals(RuntimeModelType.MULTI_TIMESCALE, low.modelType)
        // 10 Wh at 0.5 W lasts 20 h, which is 72,000,000 ms.
        assertEquals(72_000_000.0, low.predictedRemainingMs!!.toDouble(), 5.0)
        // This band is wider than the combined one: 40,000,000 ms is 10 / 11.11 h, i.e. 0.9 W or
        // 1.8× the power, and 110,769,231 ms corresponds to 0.325 W, i.e. 0.65× the power.
        assertEquals(40_000_000.0, low.upperBoundMs!!.toDouble(), 5.0)
        assertEquals(110_769_231.0, low.lowerBoundMs!!.toDouble(), 5.0)
        assertTrue(low.confidenceBreakdown!!.isLowSocRisk)
        // Low charge scales confidence by 0.8 and adds one warning.
        assertEquals(normal.confidence * 0.8, low.confidence, 1e-9)
        assertEquals(normal.warnings.size + 1, low.warnings.size)
    }

    @Test
    fun fullChargeRuntimeFromWorkloadMix() {
        val now = 100 * h
        // Screen-on, 10 h using 20 Wh at 2 W; screen-off, 60 h using 12 Wh at 0.2 W.
        val intervals = listOf(
            DischargeInterval(now - 10 * h, now, 10 * h, 20.0, 2.0, true),
            DischargeInterval(now - 70 * h, now - 10 * h, 60 * h, 12.0, 0.2, false),
        )
        val metrics = AdaptiveWindowMetrics(7 * 24 * h, 7.0, 70 * h, 10 * h, 60 * h, DataSufficiencyLevel.MODERATE, 2)
        val energy = FullChargeEnergyEstimate(20.0, EnergySource.FCC_TIMES_NOMINAL_VOLTAGE, setOf("FCC"))
        val result = FullChargeRuntimeEstimator().estimate(intervals, energy, metrics)
        // A 20 Wh battery lasts 20 / 2 = 10 h with the screen on and 20 / 0.2 = 100 h with it off.
        assertEquals(10 * h, result.screenOnFullRuntimeMs)
        assertEquals(100 * h, result.screenOffFullRuntimeMs)
        // The mix draws 32 Wh over 70 h, about 0.457 W, so 20 Wh lasts 43.75 h, which is
        // 157,500,000 ms.
        assertEquals(32.0 / 70.0, result.predictedPowerWatts!!, 1e-9)
        assertEquals(157_500_000L, result.fullRuntimeMs)
        assertEquals(RuntimeConfidenceLevel.MEDIUM, result.confidenceLevel)
        assertEquals(RuntimeConfidenceLevel.LOW, result.screenOnConfidenceLevel)
        val profile = result.profile!!
        assertEquals(1.0, profile.normalRatio, 0.0)
        assertEquals(0.2, profile.offLowPowerW!!, 1e-9)
        // 10 of the 70 hours are screen-on, which is one seventh.
        assertEquals(1.0 / 7.0, profile.screenOnRatio, 1e-9)
        // Removing only the energy leaves no runtime and unavailable confidence.
        val none = FullChargeRuntimeEstimator().estimate(intervals, energy.copy(energyWh = null), metrics)
        assertNull(none.fullRuntimeMs)
        assertEquals(RuntimeConfidenceLevel.UNAVAILABLE, none.confidenceLevel)
    }

    @Test
    fun rollingBufferSavesAndReloadsPoints() {
        val ctx = RuntimeEnvironment.getApplication() as Context
        val file = File(ctx.filesDir, "rolling_discharge_samples.json")
        val buffer = RollingDischargeBuffer(ctx)
        // Ten points one minute apart at 0.4 W; the level reads 80 for the first five points and
        // 79 for the rest.
        buffer.addPoints((0 until 10).map { point(1_000_000L + it * 60_000L, 0.4f, level = 80 - it / 5) })
        buffer.persistAsync()
        val deadline = System.currentTimeMillis() + 5_000
        // Persisting runs asynchronously, so the test polls for up to 5 s for the file before
        // loading it into a new buffer.
        while (!file.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val reloaded = RollingDischargeBuffer(ctx)
            .buildWindow(h, requireScreenOn = false, requireScreenOff = true, baselineW = null)
        assertNotNull(reloaded)
        assertEquals(10, reloaded!!.samples.size)
        // From the first point to the last is nine minutes, 540,000 ms.
        assertEquals(540_000L, reloaded.effectiveDurationMs)
        assertEquals(0.4f, reloaded.avgPowerWatts, 1e-6f)
    }
}
