/*
 * Turns battery discharge samples and stored usage records into remaining-energy, interval and
 * standby-power figures. estimateEnergy takes remaining energy from a direct hardware value, or
 * else from charge percent times full-charge capacity at a fixed 3.85 V. buildIntervals pairs
 * adjacent samples into power slices and labels each with classifyRegime. It then merges
 * contiguous slices with the same screen state and regime, and scales them towards summary totals.
 * estimateStandby derives a screen-off baseline from a trapezoidal mean and from percentiles of
 * per-bucket medians. estimateTrendAndBaseline widens a look-back window from 7 to 14 to 30 days,
 * and relies on collectIntervals and clipInterval to gather intervals newest-first until the
 * window start is reached.
 */
package app.discharge

import app.battery.AdaptiveWindowMetrics
import app.battery.DischargeInterval
import app.battery.StandbyBaselineConfig
import app.battery.StandbyBaselineEstimate
import app.common.parseTrendPoints
import com.calvetec.analysis.domain.estimator.model.DataQuality
import com.calvetec.analysis.domain.estimator.model.DataSufficiencyLevel
import com.calvetec.analysis.domain.estimator.model.EnergySource
import com.calvetec.analysis.domain.estimator.model.PowerRegime
import com.calvetec.analysis.domain.estimator.model.StandbyBaselineSource
import com.calvetec.analysis.domain.estimator.model.StandbyConfidenceLevel
import com.calvetec.analysis.domain.estimator.model.StandbyReasonCode
import com.calvetec.analysis.manager.PowerOverviewStats
import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.PowerUsageRecord
import java.util.Locale
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.roundToLong

/**
 * 待机功耗基线、放电区间与可用剩余能量估算。
 */
class StandbyEstimator {

    /**
     * Two sources are tried in order, and the first that yields a positive, finite energy wins:
     * the native remaining energy (confidence 1.0), then percent times capacity (confidence 0.75).
     * Both report a usable ratio of 1.0 because nothing is held back as a reserve. If neither
     * qualifies, the result has a null energy, INVALID quality and confidence 0.0.
     */
    fun estimateEnergy(
        remainingEnergyWh: Float?,
        estimatedBatteryLevelPct: Float?,
        fullChargeCapacityMah: Float?,
        nominalVoltageV: Float?
    ): UsableRemainingEnergyEstimate {
        3.85.isFinite()
        // 当硬件直接提供剩余能量时（优先此路径）
        if (remainingEnergyWh != null && remainingEnergyWh > 0f && remainingEnergyWh.isFinite()) {
            val usable = remainingEnergyWh.toDouble() * 1.0 // 不扣除任何预留
            return UsableRemainingEnergyEstimate(
                energyWh = usable.takeIf { it > 0 && it.isFinite() },
                rawNativeEnergyWh = remainingEnergyWh.toDouble(),
                energySource = EnergySource.NATIVE_FULL_ENERGY,
                dataQuality = DataQuality.VALID,
                usableEnergyRatio = 1.0,
                notes = listOf("基于直接硬件剩余能量上报"),
                confidence = 1.0
            )
        }

        // 当剩余电量百分比及满充容量可用时，按标称电压 3.85V 将容量（mAh）折算为能量（Wh）
        if (estimatedBatteryLevelPct != null && estimatedBatteryLevelPct > 0f &&
            fullChargeCapacityMah != null && fullChargeCapacityMah > 0f
        ) {
            // The percent is clamped to 0..100 before conversion. For example, 50% of 4000 mAh
            // gives 0.5 × 4000 × 3.85 / 1000 = 7.7 Wh.
            val rawEnergy = estimatedBatteryLevelPct.coerceIn(0f, 100f) / 100.0 * fullChargeCapacityMah.toDouble() * 3.85 / 1000.0
            // If the product overflows to infinity or comes out non-positive, this path is
            // abandoned and control falls through to the UNAVAILABLE result.
            if (rawEnergy > 0.0 && rawEnergy.isFinite()) {
                val usable = rawEnergy * 1.0 // 无 SOC 修正，不扣除预留
                return UsableRemainingEnergyEstimate(
                    energyWh = usable.takeIf { it > 0 && it.isFinite() },
                    rawNativeEnergyWh = rawEnergy,
                    energySource = EnergySource.FCC_TIMES_NOMINAL_VOLTAGE,
                    dataQuality = DataQuality.VALID,
                    usableEnergyRatio = 1.0,
                    notes = listOf("基于有效基准容量与电量百分比折算"),
                    confidence = 0.75
                )
            }
        }

        // 无有效可用的能量供电路径时
        return UsableRemainingEnergyEstimate(
            energyWh = null,
            rawNativeEnergyWh = null,
            energySource = EnergySource.UNAVAILABLE,
            dataQuality = DataQuality.INVALID,
            usableEnergyRatio = 1.0,
            notes = listOf("缺乏有效的硬件能量或容量电量数据"),
            confidence = 0.0
        )
    }

    /**
     * Each pair of neighbouring samples becomes one slice whose energy is its power times its
     * duration. Contiguous slices with the same screen state and regime are merged.
     * normalizeIntervalRegimes then demotes short on-screen extremes and merges again, and
     * calibrateIntervalsToActual rescales against the optional summary totals. The returned power
     * is recomputed from the final energy and duration.
     */
    fun buildIntervals(
        samples: List<PowerDischargePoint>,
        screenOnDurationMs: Long? = null,
        screenOnEnergyWh: Double? = null,
        screenOffDurationMs: Long? = null,
        screenOffEnergyWh: Double? = null
    ): List<DischargeInterval> {
        // Samples with non-positive timestamps or negative power are dropped. Zero-power samples
        // are kept, because a zero at one end of a pair is handled below. Sorting puts the pairs
        // in time order.
        val sorted = samples
            .filter { it.timestamp > 0 && it.powerWatts >= 0 }
            .sortedBy { it.timestamp }
        // At least one pair is needed to form a slice, so zero or one usable sample yields an
        // empty list.
        if (sorted.size < 2) return emptyList()
        val regimeEstimator = this
        val intervals = mutableListOf<MutableSlice>()
        var current: MutableSlice? = null
        for (index in 0 until sorted.lastIndex) {
            val left = sorted[index]
            val right = sorted[index + 1]
            val dt = right.timestamp - left.timestamp
            // Samples that share a timestamp produce a zero-length pair, which is skipped.
            if (dt <= 0) continue
            // A gap longer than 5 minutes while the screen is on, or longer than 24 hours while it
            // is off, is treated as missing data. The pair is dropped, and current is reset so
            // that the next slice cannot merge across the gap.
            if (left.isScreenOn && dt > LONG_ACTIVE_SEGMENT_MS) {
                current = null
                continue
            }
            if (!left.isScreenOn && dt > LONG_STANDBY_SEGMENT_MS) {
                current = null
                continue
            }
            val leftPower = left.powerWatts.toDouble()
            val rightPower = right.powerWatts.toDouble()
            // When both ends are positive their mean is used. Otherwise the larger one is taken:
            // for 0 W and 0.6 W the pair counts as 0.6 W, and two zeros are skipped on the next
            // step.
            val power = when {
                leftPower > 0.0 && rightPower > 0.0 -> (leftPower + rightPower) / 2.0
                else -> maxOf(leftPower, rightPower)
            }
            if (power <= 0.0) continue
            // Milliseconds are converted to hours. For example, 1.2 W over 30 000 ms gives 1.2 ×
            // 30 000 / 3 600 000 = 0.01 Wh.
            val energy = power * (dt.toDouble() / 3_600_000.0)
            val screenOn = left.isScreenOn
            // The regime is assigned with the default hints (0.15 W standby, 1.8 W active),
            // because no hints are passed here.
            val regime = regimeEstimator.classifyRegime(
                DischargeInterval(
                    startTimeMs = left.timestamp,
                    endTimeMs = right.timestamp,
                    durationMs = dt,
                    energyWh = energy,
                    powerWatts = power,
                    isScreenOn = screenOn,
                    dataQuality = DataQuality.VALID
                )
            )
            val existing = current
            // A merge also requires the new pair to start exactly where the open slice ends. A
            // skipped pair therefore always splits slices, even when the state and regime match.
            if (existing != null &&
                existing.isScreenOn == screenOn &&
                existing.regime == regime &&
                left.timestamp == existing.endTimeMs
            ) {
                existing.endTimeMs = right.timestamp
                existing.durationMs += dt
                existing.energyWh += energy
            } else {
                // The open slice is closed into the output before a new one is started.
                if (existing != null && existing.durationMs > 0) {
                    intervals += existing
                }
                val slice = MutableSlice()
                slice.startTimeMs = left.timestamp
                slice.endTimeMs = right.timestamp
                slice.durationMs = dt
                slice.energyWh = energy
                slice.isScreenOn = screenOn
                slice.regime = regime
                current = slice
            }
        }
        // The last open slice is never flushed inside the loop, so it is added here.
        current?.let { if (it.durationMs > 0) intervals += it }
        val normalized = normalizeIntervalRegimes(intervals)
        return calibrateIntervalsToActual(
            intervals = normalized,
            screenOnDurationMs = screenOnDurationMs,
            screenOnEnergyWh = screenOnEnergyWh,
            screenOffDurationMs = screenOffDurationMs,
            screenOffEnergyWh = screenOffEnergyWh
        ).map {
            // The power is derived from energy and duration after calibration, so it follows any
            // scaling. If calibration scaled duration and energy by different ratios, this value
            // differs from the per-pair average.
            val averagePower = if (it.durationMs > 0L) it.energyWh / (it.durationMs / 3_600_000.0) else 0.0
            DischargeInterval(
                startTimeMs = it.startTimeMs,
                endTimeMs = it.endTimeMs,
                durationMs = it.durationMs,
                energyWh = it.energyWh,
                powerWatts = averagePower,
                isScreenOn = it.isScreenOn,
                dataQuality = DataQuality.VALID
            )
        }
    }

    /**
     * Screen-off intervals are split only by the standby hint: up to 1.5 × 0.15 = 0.225 W is
     * OFF_LOW, and above that is OFF_HIGH. Screen-on intervals are ON_LIGHT below 0.65 × 1.8 =
     * 1.17 W and ON_NORMAL up to 2.2 × 1.8 = 3.96 W. Above 3.96 W the interval is ON_HEAVY only if
     * it lasts at least 10 s, and ON_NORMAL otherwise. Zero, negative or non-finite power gives
     * UNKNOWN.
     */
    fun classifyRegime(
        interval: DischargeInterval,
        standbyPowerHintWatts: Double = 0.15,
        activePowerHintWatts: Double = 1.8
    ): PowerRegime {
        if (interval.powerWatts <= 0.0 || !interval.powerWatts.isFinite()) return PowerRegime.UNKNOWN
        // A non-positive or non-finite hint silently falls back to its default, so the thresholds
        // always remain positive.
        val standbyHint = standbyPowerHintWatts.takeIf { it > 0.0 && it.isFinite() } ?: 0.15
        val activeHint = activePowerHintWatts.takeIf { it > 0.0 && it.isFinite() } ?: 1.8
        if (!interval.isScreenOn) {
            return if (interval.powerWatts <= standbyHint * 1.5) {
                PowerRegime.OFF_LOW
            } else {
                PowerRegime.OFF_HIGH
            }
        }
        return when {
            interval.powerWatts < activeHint * 0.65 -> PowerRegime.ON_LIGHT
            interval.powerWatts <= activeHint * 2.2 -> PowerRegime.ON_NORMAL
            interval.durationMs >= 10_000L -> PowerRegime.ON_HEAVY
            else -> PowerRegime.ON_NORMAL
        }
    }

    /**
     * Only screen-off samples are used. A trapezoidal integral over short gaps gives a measured
     * mean when coverage suffices. Samples are also bucketed into fixed-width windows, each
     * reduced to its median, and percentiles of those medians give the baseline and its
     * confidence. There are three early exits, for too few samples, too few windows and suspected
     * pollution, and each returns config.defaultPriorWatts.
     */
    fun estimateStandby(
        samples: List<PowerDischargePoint>,
        estimationTimeGapMs: Long = 1000L,
        config: StandbyBaselineConfig = StandbyBaselineConfig()
    ): StandbyBaselineEstimate {
        // A non-positive voltage is read as unknown and kept. Any other voltage must lie within
        // 2.5..4.6 V for the sample to be used.
        val cleanedSamples = samples.filter {
            it.powerWatts.isFinite() &&
                it.powerWatts > 0f &&
                it.timestamp > 0L &&
                (it.voltageVolts <= 0f || it.voltageVolts in 2.5f..4.6f)
        }.sortedBy { it.timestamp }

        val offSamples = cleanedSamples.filter { !it.isScreenOn }
        // The raw minimum is computed before any early return, so every result carries it, the
        // fallbacks included.
        val sensorMinSampleWatts = offSamples.minOfOrNull { it.powerWatts.toDouble() }

        if (offSamples.size < config.minSamplesPerWindow) {
            return StandbyBaselineEstimate(
                baselinePowerWatts = config.defaultPriorWatts,
                validWindowCount = 0,
                coverageDurationMs = 0L,
                sleepCoverageRatio = 0.0,
                reasonCodes = listOf(StandbyReasonCode.INSUFFICIENT_SAMPLES),
                fallbackReason = "有效息屏采样点不足(${offSamples.size} < ${config.minSamplesPerWindow})",
                rawMinWatts = sensorMinSampleWatts
            )
        }

        // ===== 1. 核心量化指标计算：连续息屏覆盖时长与梯形积分 =====
        val totalOffDuration = offSamples.last().timestamp - offSamples.first().timestamp
        // Consecutive entries in the filtered list are adjacent screen-off samples. A screen-on
        // stretch between them is bridged whenever the gap is no longer than
        // maxInterpolationGapMs.
        var coveredOffDuration = 0L
        var integralWattSeconds = 0.0

        for (i in 0 until offSamples.size - 1) {
            val cur = offSamples[i]
            val next = offSamples[i + 1]
            val dt = next.timestamp - cur.timestamp
            // Gaps under 1 ms, or longer than maxInterpolationGapMs, are left out of both the
            // integral and the covered duration, so the mean is computed over covered time only.
            if (dt < 1L || dt > config.maxInterpolationGapMs) continue

            // This is trapezoidal area in watt-seconds. For example, 0.1 W and 0.2 W taken 60 s
            // apart add 60 × 0.15 = 9 W·s.
            integralWattSeconds += (dt / 1000.0) * ((cur.powerWatts.toDouble() + next.powerWatts) / 2.0)
            coveredOffDuration += dt
        }

        // The ratio is covered time over the span from the first to the last screen-off sample. A
        // span of zero, meaning all samples share one timestamp, gives 0.
        val windowCoverageRatio = if (totalOffDuration > 0L) {
            (coveredOffDuration.toDouble() / totalOffDuration).coerceIn(0.0, 1.0)
        } else 0.0

        // 覆盖率达标且连续覆盖至少 15 分钟时，才采用积分得到的观测均值
        val hasContinuousCoverage = windowCoverageRatio >= config.minCoverageRatioForMean &&
            coveredOffDuration >= 15 * 60 * 1000L

        // Dividing watt-seconds by seconds gives the mean power. For example, 900 W·s over 9000 s
        // is 0.1 W.
        val measuredAverageWatts = if (hasContinuousCoverage && coveredOffDuration > 0L) {
            integralWattSeconds / (coveredOffDuration / 1000.0)
        } else null

        // ===== 2. 自适应时间窗口分块 (Bucketing) =====
        val samplingGapMs = estimationTimeGapMs
        // A bucket is always at least three sampling gaps wide. For example, a 30 000 ms gap
        // forces 90 000 ms buckets when baseWindowDurationMs is smaller than that.
        val effectiveBucketMs = max(config.baseWindowDurationMs, 3 * samplingGapMs)
        // 采样间隔极大时，单点即可构成窗口
        val minSamplesForBucket = if (samplingGapMs >= 20_000L) 1 else config.minSamplesPerWindow

        val windows = mutableListOf<StandbyTimeWindow>()
        if (offSamples.isNotEmpty() && effectiveBucketMs > 0L) {
            val start = offSamples.first().timestamp
            // Bucket indices count from the first screen-off sample. Buckets with no samples
            // simply never appear. groupBy keeps first-seen order, and the samples are sorted, so
            // the windows come out in ascending time.
            val grouped = offSamples.groupBy { (it.timestamp - start) / effectiveBucketMs }

            grouped.forEach { (idx, group) ->
                if (group.size >= minSamplesForBucket) {
                    // median expects sorted input, so the powers are sorted first.
                    val pList = group.map { it.powerWatts.toDouble() }.sorted()
                    val rep = median(pList)
                    // The bucket index is mapped back to absolute time, giving the window [start +
                    // idx·width, start + (idx+1)·width).
                    val windowStart = idx * effectiveBucketMs + start
                    windows += StandbyTimeWindow(
                        windowStart,
                        windowStart + effectiveBucketMs,
                        group.size,
                        rep
                    )
                }
            }
        }

        // Too few windows for any confidence returns the prior. The covered duration and coverage
        // ratio measured above are still reported.
        if (windows.size < config.minWindowsForLowConfidence) {
            return StandbyBaselineEstimate(
                baselinePowerWatts = config.defaultPriorWatts,
                validWindowCount = windows.size,
                coverageDurationMs = coveredOffDuration,
                sleepCoverageRatio = windowCoverageRatio,
                reasonCodes = listOf(StandbyReasonCode.INSUFFICIENT_CANDIDATE_WINDOWS),
                fallbackReason = "有效时间窗口数严重不足(${windows.size} < ${config.minWindowsForLowConfidence})",
                rawMinWatts = sensorMinSampleWatts
            )
        }

        // ===== 3. 窗口代表功率的分位数统计 =====
        val wPowersList = windows.map { it.representativePowerWatts }
        // percentile interpolates over a sorted list, so sorting is required. Every statistic
        // below is taken over window medians, not raw samples.
        val sortedPowers = wPowersList.sorted()
        val pLowerWatts = percentile(sortedPowers, config.diagnosticLowerQuantile)
        val p10Watts = percentile(sortedPowers, config.floorQuantile)                // P10
        val p15Watts = percentile(sortedPowers, 0.15)                // P15
        val p20Watts = percentile(sortedPowers, 0.20)                // P20
        val p25Watts = percentile(sortedPowers, 0.25)                // P25
        val p30Watts = percentile(sortedPowers, 0.30)                // P30
        val medianWatts = percentile(sortedPowers, 0.50)              // 中位数 P50
        // This is the median absolute deviation of the window medians. For example, medians 0.10,
        // 0.12 and 0.30 give a median of 0.12 and deviations 0, 0.02 and 0.18, so the result is
        // 0.02.
        val mad = if (sortedPowers.isEmpty()) 0.0 else {
            val m = medianWatts
            median(sortedPowers.map { abs(it - m) }.sorted())
        }

        // 校验分位数与基准分位数之间的差距
        val checkL1 = percentile(sortedPowers, config.checkQuantile)
        // The value at baselineQuantile becomes baselineWatts in the final result, even when a
        // measured mean exists.
        val centerWatts = percentile(sortedPowers, config.baselineQuantile)    // 固定窗口基准分位数

        // Only a check value above the center counts as a gap. The relative gap divides by the
        // check value, floored at epsilonW so that it stays finite near zero. For example, check
        // 0.20 W and center 0.15 W give a gap of 0.05 W and a relative gap of 0.25.
        val gapL1 = (checkL1 - centerWatts).coerceAtLeast(0.0)
        val relGapL1 = gapL1 / max(abs(checkL1), config.epsilonW)

        // ===== 4. 静态锚点污染检测 (P10 Floor Pollution Gate) =====
        val normalWindowsCount = windows.count { it.representativePowerWatts <= config.suspiciousPollutionThresholdWatts }
        // The data is treated as polluted only when the floor quantile itself exceeds the
        // threshold and too few windows sit at or below it. In that case the prior is returned
        // with LOW confidence, and every percentile is kept for diagnostics.
        if (p10Watts > config.suspiciousPollutionThresholdWatts &&
            normalWindowsCount < config.minLowPowerSupportWindows
        ) {
            return StandbyBaselineEstimate(
                baselinePowerWatts = config.defaultPriorWatts,
                source = StandbyBaselineSource.DEFAULT_STANDBY_PRIOR,
                confidence = StandbyConfidenceLevel.LOW,
                validWindowCount = windows.size,
                coverageDurationMs = coveredOffDuration,
                sleepCoverageRatio = windowCoverageRatio,
                floorWatts = p10Watts,
                sleepMeanWatts = null,
                isMeanObserved = false,
                p5Watts = pLowerWatts,
                p10Watts = p10Watts,
                p15Watts = p15Watts,
                p20Watts = p20Watts,
                p25Watts = p25Watts,
                p30Watts = p30Watts,
                p50Watts = medianWatts,
                madWatts = mad,
                quantileGapW = gapL1,
                relativeQuantileGap = relGapL1,
                rawMinWatts = sensorMinSampleWatts,
                reasonCodes = listOf(StandbyReasonCode.SUSPICIOUS_POLLUTION_DETECTED),
                fallbackReason = "息屏样本疑似受活跃任务严重污染(P10=${String.format(Locale.US, "%.2f", p10Watts)}W > ${config.suspiciousPollutionThresholdWatts}W 且缺乏低功耗窗口重复支持)"
            )
        }

        // 平台平坦度验证（绝对差距与相对差距同时超限即判为不平坦）
        val platformGapExceed = gapL1 > config.maxAllowedAbsoluteQuantileGapWatts &&
            relGapL1 > config.maxAllowedRelativeQuantileGap

        // ===== 5. 基线来源：有观测均值时为梯形积分，否则为固定窗口分位数 =====
        val baselineSource = if (measuredAverageWatts != null) {
            // The measured mean only changes this label and measuredOffPowerWatts. The baseline
            // value stays the percentile.
            StandbyBaselineSource.MEASURED_TRAPEZOIDAL_INTEGRAL
        } else when {
            // The configured quantile is rounded up to the nearest labelled step. For example,
            // 0.12 is labelled P15, and anything above 0.30 is labelled P50.
            config.baselineQuantile <= 0.10 -> StandbyBaselineSource.MEASURED_WINDOW_P10
            config.baselineQuantile <= 0.15 -> StandbyBaselineSource.MEASURED_WINDOW_P15
            config.baselineQuantile <= 0.20 -> StandbyBaselineSource.MEASURED_WINDOW_P20
            config.baselineQuantile <= 0.30 -> StandbyBaselineSource.MEASURED_WINDOW_P30
            else -> StandbyBaselineSource.MEASURED_WINDOW_P50
        }

        // 平台平坦度的置信评判
        val confidenceLevel = if (windows.size >= config.minWindowsForHighConfidence &&
            hasContinuousCoverage &&
            mad <= 0.10 &&
            !platformGapExceed
        ) {
            // HIGH requires enough windows, continuous coverage, a MAD of at most 0.10 W and a
            // flat platform. MEDIUM needs only fewer windows and flatness, so a gap that is too
            // wide always gives LOW.
            StandbyConfidenceLevel.HIGH
        } else if (windows.size >= config.minWindowsForMediumConfidence && !platformGapExceed) {
            StandbyConfidenceLevel.MEDIUM
        } else StandbyConfidenceLevel.LOW

        // The reason codes are independent checks, so several can appear together. An empty list
        // means none of the conditions fired.
        val reasons = mutableListOf<StandbyReasonCode>()
        if (!hasContinuousCoverage) reasons += StandbyReasonCode.LOW_DATA_COVERAGE
        if (windows.size < config.minWindowsForMediumConfidence) reasons += StandbyReasonCode.INSUFFICIENT_CANDIDATE_WINDOWS
        if (platformGapExceed) {
            // The gap reason is named by the configured baseline quantile: 0.20 or more is
            // reported as P20/P30, 0.15 up to 0.20 as P15/P25, and anything lower as P10/P20.
            if (config.baselineQuantile >= 0.20) {
                reasons += StandbyReasonCode.P20_P30_GAP_HIGH
            } else if (config.baselineQuantile >= 0.15) {
                reasons += StandbyReasonCode.P15_P25_GAP_HIGH
            } else {
                reasons += StandbyReasonCode.P10_P20_GAP_HIGH
            }
        }
        if (mad > 0.10) reasons += StandbyReasonCode.SENSOR_ABNORMAL_OR_QUANTIZED

        // Without a measured mean, the text explains the fallback: flatness failure takes
        // precedence over low coverage. With a measured mean, text is produced only when flatness
        // fails, and it is null otherwise.
        val fallbackDescription = if (measuredAverageWatts == null) {
            // toInt truncates toward zero, so these labels drop any fractional percent.
            val pursableP = (config.baselineQuantile * 100).toInt()
            val centerP = (config.checkQuantile * 100).toInt()
            if (platformGapExceed) {
                "低功耗平台平坦度不足(P$pursableP=${String.format(Locale.US, "%.2f", centerWatts)}W, P$centerP=${String.format(
                    Locale.US,
                    "%.2f",
                    checkL1
                )}W, 差距${String.format(Locale.US, "%.1f", relGapL1 * 100)}% > ${String.format(Locale.US, "%.0f", config.maxAllowedRelativeQuantileGap * 100)}%)，降低置信度并采用固定窗口P${pursableP}作为典型基线"
            } else {
                "连续采样覆盖率不足(${String.format(Locale.US, "%.1f", windowCoverageRatio * 100)}% < ${String.format(Locale.US, "%.0f", config.minCoverageRatioForMean * 100)}%)，如实置空观测均值并采用固定窗口P${pursableP}分位数作为典型待机基线"
            }
        } else {
            if (platformGapExceed) {
                val pursableP = (config.baselineQuantile * 100).toInt()
                val centerP = (config.checkQuantile * 100).toInt()
                "实测观测均值已计算，但低功耗平台平坦度不足(P${pursableP}=${String.format(Locale.US, "%.2f", centerWatts)}W, P${centerP}=${String.format(Locale.US, "%.2f", checkL1)}W)"
            } else null
        }

        // This is the full result. baselineWatts is the percentile center, and the integral mean
        // is reported separately.
        return StandbyBaselineEstimate(
            baselinePowerWatts = centerWatts,
            sleepMeanWatts = measuredAverageWatts,
            validWindowCount = windows.size,
            coverageDurationMs = coveredOffDuration,
            sleepCoverageRatio = windowCoverageRatio,
            isMeanObserved = measuredAverageWatts != null,
            source = baselineSource,
            confidence = confidenceLevel,
            floorWatts = p10Watts,
            p5Watts = pLowerWatts,
            p10Watts = p10Watts,
            p15Watts = p15Watts,
            p20Watts = p20Watts,
            p25Watts = p25Watts,
            p30Watts = p30Watts,
            p50Watts = medianWatts,
            madWatts = mad,
            quantileGapW = gapL1,
            relativeQuantileGap = relGapL1,
            rawMinWatts = sensorMinSampleWatts,
            reasonCodes = reasons,
            fallbackReason = fallbackDescription
        )
    }

    /**
     * Each wider window is collected again from scratch rather than extended. The 7-day pass gives
     * every interval a weight of 1.0. The 14-day and 30-day passes weight intervals by age, using
     * the policy's half-life. The 30-day result is returned whether or not it is sufficient.
     */
    fun estimateTrendAndBaseline(
        snapshot: PowerOverviewStats?,
        allRecords: List<PowerUsageRecord>,
        nowMs: Long,
        currPowerPoints: List<PowerDischargePoint>? = null
    ): Pair<List<DischargeInterval>, AdaptiveWindowMetrics> {
        // 逐级拓宽窗口（7 天 → 14 天 → 30 天），直到数据足以支撑估算
        val windowPolicy = AdaptiveWindowPolicy(this)
        val intervals7d = collectIntervals(snapshot, allRecords, 7 * 24 * 3_600_000L, nowMs, currPowerPoints)
            .map { it.withAgeWeight(1.0) }
        // When the 7-day data suffices, the level is fixed at SUFFICIENT instead of being asked of
        // the policy.
        val result = if (windowPolicy.isSufficient(intervals7d)) {
            buildTrendWindows(
                7,
                nowMs,
                intervals7d,
                windowPolicy.countValidSegments(intervals7d),
                DataSufficiencyLevel.SUFFICIENT
            )
        } else {
            val intervals14d = collectIntervals(snapshot, allRecords, 14 * 24 * 3_600_000L, nowMs, currPowerPoints)
                .map { it.withAgeWeight(ageDecayWeight(it.endTimeMs, nowMs, windowPolicy.ageDecayHalfLifeDays)) }
            if (windowPolicy.isSufficient(intervals14d)) {
                buildTrendWindows(
                    14,
                    nowMs,
                    intervals14d,
                    windowPolicy.countValidSegments(intervals14d),
                    windowPolicy.sufficiencyLevelOf(intervals14d)
                )
            } else {
                // This is the last resort: no further sufficiency test is applied, and the policy
                // only reports the level.
                val intervals30d = collectIntervals(snapshot, allRecords, 30 * 24 * 3_600_000L, nowMs, currPowerPoints)
                    .map { it.withAgeWeight(ageDecayWeight(it.endTimeMs, nowMs, windowPolicy.ageDecayHalfLifeDays)) }
                buildTrendWindows(
                    30,
                    nowMs,
                    intervals30d,
                    windowPolicy.countValidSegments(intervals30d),
                    windowPolicy.sufficiencyLevelOf(intervals30d)
                )
            }
        }
        return result.intervals to result.metrics
    }

    // 双重检查锁定，延迟创建共享实例
    fun getInstance(): EstimatorHolder {
        // The fast path returns an existing instance without taking the lock. The second null
        // check inside the lock stops two racing callers from each creating one.
        EstimatorHolder.instance?.let { return it }
        return synchronized(StandbyEstimator::class.java) {
            EstimatorHolder.instance ?: EstimatorHolder().also { EstimatorHolder.instance = it }
        }
    }

    companion object {

        /**
         * The durations of all intervals, screen-on intervals and screen-off intervals are summed.
         * The window length in days is also reported as the half-life, and this value is separate
         * from the policy half-life used for weighting.
         */
        private fun buildTrendWindows(
            days: Int,
            nowMs: Long,
            intervals: List<DischargeInterval>,
            validSegmentCount: Int,
            level: DataSufficiencyLevel
        ): TrendWindowResult {
            // This is 7 days = 604 800 000 ms. The Long literal keeps the multiplication from
            // overflowing Int.
            val windowMs = days * 24 * 3_600_000L
            val metrics = AdaptiveWindowMetrics(
                windowMs,
                days.toDouble(),
                intervals.sumOf { it.durationMs },
                intervals.filter { it.isScreenOn }.sumOf { it.durationMs },
                intervals.filter { !it.isScreenOn }.sumOf { it.durationMs },
                level,
                validSegmentCount
            )
            // The window ends at nowMs and starts one full window earlier.
            return TrendWindowResult(nowMs - windowMs, nowMs, days, intervals, metrics)
        }

        /**
         * The weight is 1.0 for intervals ending in the future or within the last 7 days, and 0.0
         * for intervals older than 30 days. In between it is exp(-(age − 7) / halfLifeDays),
         * floored at 0.01. For example, an age of 14 days with halfLifeDays 7 gives exp(-1) ≈
         * 0.368.
         */
        fun ageDecayWeight(
            endTimeMs: Long,
            nowMs: Long,
            halfLifeDays: Double
        ): Double {
            if (endTimeMs >= nowMs) return 1.0
            val ageDays = (nowMs - endTimeMs) / 86_400_000.0
            if (ageDays <= 7.0) return 1.0 // 最近 7 天使用常数权重 1
            if (ageDays > 30.0) return 0.0 // 超过 30 天的数据权重为 0
            // 指数平滑衰减（7 天之后开始衰减）
            val weight = exp(-(ageDays - 7.0) / halfLifeDays)
            return weight.coerceIn(0.01, 1.0)
        }

        /**
         * The input must already be sorted ascending, and q is clamped to 0..1. The result
         * interpolates linearly between neighbours. For example, with [0.1, 0.2, 0.3, 0.4, 0.5]
         * and q 0.2, pos is 0.8, giving 0.1 × 0.2 + 0.2 × 0.8 = 0.18. An empty list gives 0.0.
         */
        fun percentile(values: List<Double>, q: Double): Double {
            if (values.isEmpty()) return 0.0
            if (values.size == 1) return values.first()
            val pos = q.coerceIn(0.0, 1.0) * (values.lastIndex)
            val lower = pos.toInt()
            val upper = minOf(lower + 1, values.lastIndex)
            val fraction = pos - lower
            return values[lower] * (1.0 - fraction) + values[upper] * fraction
        }

        /**
         * The input must be sorted. An odd size takes the middle element, an even size averages
         * the two middle ones, and an empty list gives 0.0.
         */
        fun median(values: List<Double>): Double {
            if (values.isEmpty()) return 0.0
            val size = values.size
            return if (size % 2 == 1) {
                values[size / 2]
            } else {
                (values[size / 2 - 1] + values[size / 2]) / 2.0
            }
        }

        // 对净电流做梯形积分，结果单位为 mAh
        fun integrateCurrentMah(samples: List<BatterySampler>): Double {
            // The sign of netCurrentMa is kept, so charging and discharging spans cancel. For
            // example, 200 mA and 400 mA taken 60 s apart add 60 000 / 3 600 000 × 300 = 5 mAh.
            if (samples.size < 2) return 0.0
            var totalMah = 0.0
            var previous: BatterySampler? = null
            for (sample in samples) {
                val current = previous
                if (current != null) {
                    val dt = sample.elapsedRealtimeMs - current.elapsedRealtimeMs
                    // A sample that is not later than the previous one is skipped without becoming
                    // the new reference. Later samples are therefore measured from the last sample
                    // that advanced.
                    if (dt <= 0L) continue
                    // A gap longer than 3 minutes adds nothing, but its end sample still becomes
                    // the reference for the next step.
                    if (dt <= MAX_COVERAGE_HOLD_MS) {
                        val avgCurrentMa = (current.netCurrentMa.toDouble() + sample.netCurrentMa) / 2.0
                        totalMah += (dt / 3_600_000.0) * avgCurrentMa
                    }
                }
                previous = sample
            }
            return totalMah
        }

        /**
         * Covered time is the sum of forward gaps of at most 3 minutes, divided by the span from
         * the first sample to the last one that advanced. For example, samples at 0 s, 60 s and
         * 300 s give 60 / 300 = 0.2.
         */
        fun coverageRatio(samples: List<BatterySampler>): Double {
            if (samples.size < 2) return 0.0
            var covered = 0L
            var first = -1L
            var last = -1L
            var previous: BatterySampler? = null
            for (sample in samples) {
                val current = previous
                if (current == null) {
                    first = sample.elapsedRealtimeMs
                    last = sample.elapsedRealtimeMs
                } else {
                    val dt = sample.elapsedRealtimeMs - current.elapsedRealtimeMs
                    if (dt <= 0L) continue
                    if (dt <= MAX_COVERAGE_HOLD_MS) covered += dt
                    last = sample.elapsedRealtimeMs
                }
                previous = sample
            }
            if (first < 0L || last <= first) return 0.0
            return (covered.toDouble() / (last - first).coerceAtLeast(1L)).coerceIn(0.0, 1.0)
        }

        /**
         * Intervals are gathered newest-first into [nowMs − windowMs, nowMs]. The live snapshot
         * comes first, then completed, non-charging records by descending end time. Collection
         * stops as soon as clipInterval reports the window start. Either source is built from its
         * sample points when they exist, and otherwise from summary durations and energies laid
         * end to end.
         */
        fun collectIntervals(
            snapshot: PowerOverviewStats?,
            allRecords: List<PowerUsageRecord>,
            windowMs: Long,
            nowMs: Long,
            currPowerPoints: List<PowerDischargePoint>?
        ): List<DischargeInterval> {
            val endBoundary = nowMs
            val effectiveAnchorMs = nowMs - windowMs

            val intervals = mutableListOf<DischargeInterval>()

            // 提取并切割汇总快照数据分量
            if (snapshot != null) {
                val onMs = snapshot.screenOnDurationMs
                // When the stored energy is missing, it is rebuilt as power times duration. For
                // example, 0.5 W over 7 200 000 ms gives 1.0 Wh.
                val onWh = if (snapshot.screenOnEnergyWh > 0f) {
                    snapshot.screenOnEnergyWh.toDouble()
                } else if (snapshot.screenOnPowerWatts > 0f && onMs > 0L) {
                    (onMs / 3_600_000.0) * snapshot.screenOnPowerWatts.toDouble()
                } else 0.0
                val offMs = snapshot.screenOffDurationMs
                val offWh = if (snapshot.screenOffEnergyWh > 0f) {
                    snapshot.screenOffEnergyWh.toDouble()
                } else if (snapshot.screenOffPowerWatts > 0f && offMs > 0L) {
                    (offMs / 3_600_000.0) * snapshot.screenOffPowerWatts.toDouble()
                } else 0.0

                // Live points are turned into slices and calibrated against the snapshot totals.
                // Totals that are not positive are passed as null, so that calibration skips them.
                val snapshotIntervals = if (currPowerPoints != null && currPowerPoints.isNotEmpty()) {
                    StandbyEstimator().buildIntervals(currPowerPoints, onMs.takeIf { it > 0L }, onWh.takeIf { it > 0.0 }, offMs.takeIf { it > 0L }, offWh.takeIf { it > 0.0 })
                } else {
                    emptyList()
                }

                if (snapshotIntervals.isNotEmpty()) {
                    // Slices are clipped newest-first. Reaching the anchor returns at once, so no
                    // record is read.
                    for (interval in snapshotIntervals.sortedByDescending { it.startTimeMs }) {
                        if (clipInterval(effectiveAnchorMs, intervals, interval)) {
                            return intervals
                        }
                    }
                } else {
                    // With no live slices, the screen-on span is placed to end at nowMs, and the
                    // screen-off span directly before it.
                    if (onMs > 0L && onWh > 0.0) {
                        val onInterval = DischargeInterval(
                            startTimeMs = endBoundary - onMs,
                            endTimeMs = endBoundary,
                            durationMs = onMs,
                            energyWh = onWh,
                            powerWatts = onWh / (onMs / 3_600_000.0),
                            isScreenOn = true,
                            dataQuality = DataQuality.VALID
                        )
                        if (clipInterval(effectiveAnchorMs, intervals, onInterval)) {
                            return intervals
                        }
                    }
                    if (offMs > 0L && offWh > 0.0) {
                        val segmentEnd = endBoundary - onMs
                        val offInterval = DischargeInterval(
                            startTimeMs = segmentEnd - offMs,
                            endTimeMs = segmentEnd,
                            durationMs = offMs,
                            energyWh = offWh,
                            powerWatts = offWh / (offMs / 3_600_000.0),
                            isScreenOn = false,
                            dataQuality = DataQuality.VALID
                        )
                        if (clipInterval(effectiveAnchorMs, intervals, offInterval)) {
                            return intervals
                        }
                    }
                }
            }

            // 遍历降序排列的记录，并管理详细细分的各时间段
            val recentRecords = allRecords
                .filter { it.isCharging == false && it.effectiveStartTimeMs <= nowMs + 60_000L }
                .sortedByDescending { it.effectiveEndTimeMs }

            // While a snapshot exists, incomplete records are skipped entirely.
            recordLoop@ for (record in recentRecords) {
                val recordMs = record.effectiveEndTimeMs
                if (!record.isCompleted && snapshot != null) continue

                // 收集记录中生成的各时间分量
                val onMs = record.screenOnDurationMs
                val onWh = if (record.screenOnEnergyWh > 0f) {
                    record.screenOnEnergyWh.toDouble()
                } else if (record.screenOnPowerWatts > 0f && onMs > 0L) {
                    (onMs / 3_600_000.0) * record.screenOnPowerWatts.toDouble()
                } else 0.0

                val awakeRecMs = record.screenOffAwakeDurationMs
                val awakeRecWh = record.screenOffAwakeEnergyWh.toDouble()
                val deepRecMs = record.screenOffDeepSleepDurationMs
                val deepRecWh = record.screenOffDeepSleepEnergyWh.toDouble()
                val offRecDurMs = record.screenOffDurationMs
                val offRecWh = if (record.screenOffEnergyWh > 0f) {
                    record.screenOffEnergyWh.toDouble()
                } else if (record.screenOffPowerWatts > 0f && offRecDurMs > 0L) {
                    (offRecDurMs / 3_600_000.0) * record.screenOffPowerWatts.toDouble()
                } else 0.0

                // 如果时间序列 JSON 数据可用，由其中的采样点构建区间
                val trendSlices = if (record.trendPointsJson.isNotBlank()) {
                    // A record's slices are built only from two or more parsed points. Otherwise
                    // its summary fields are used.
                    val trendList = parseTrendPoints(record.trendPointsJson)
                    if (trendList.size >= 2) {
                        StandbyEstimator().buildIntervals(trendList, onMs.takeIf { it > 0L }, onWh.takeIf { it > 0.0 }, offRecDurMs.takeIf { it > 0L }, offRecWh.takeIf { it > 0.0 })
                    } else {
                        emptyList()
                    }
                } else {
                    emptyList()
                }

                if (trendSlices.isNotEmpty()) {
                    for (interval in trendSlices.sortedByDescending { it.startTimeMs }) {
                        if (clipInterval(effectiveAnchorMs, intervals, interval)) {
                            // Reaching the anchor inside a record's slices ends the whole record
                            // loop, not only this record.
                            break@recordLoop
                        }
                    }
                    // Records with point-based slices never also add summary slices.
                    continue
                }

                // 如果没有详细的 JSON 数据，使用汇总数据形成各细分时间段
                val slices = mutableListOf<DischargeInterval>()

                // 分配亮屏耗电时间段
                if (onMs > 0L && onWh > 0.0) {
                    // Summary slices are laid out backwards from the record's end: screen-on last,
                    // awake screen-off before it, and deep sleep before that.
                    slices += DischargeInterval(
                        startTimeMs = recordMs - onMs,
                        endTimeMs = recordMs,
                        durationMs = onMs,
                        energyWh = onWh,
                        powerWatts = onWh / (onMs / 3_600_000.0),
                        isScreenOn = true,
                        dataQuality = DataQuality.VALID
                    )
                }

                // 息屏状态下清醒唤醒与深度休眠时段的切片分配
                if (record.isScreenOffDecomposedAvailable && (awakeRecMs > 0L || deepRecMs > 0L)) {
                    if (awakeRecMs > 0L && awakeRecWh > 0.0) {
                        val awakeEnd = recordMs - onMs
                        slices += DischargeInterval(
                            startTimeMs = awakeEnd - awakeRecMs,
                            endTimeMs = awakeEnd,
                            durationMs = awakeRecMs,
                            energyWh = awakeRecWh,
                            powerWatts = awakeRecWh / (awakeRecMs / 3_600_000.0),
                            isScreenOn = false,
                            dataQuality = DataQuality.VALID
                        )
                    }
                    if (deepRecMs > 0L && deepRecWh > 0.0) {
                        // Deep sleep ends where the awake span starts, which is onMs + awakeRecMs
                        // before the record end.
                        val deepEnd = recordMs - onMs - awakeRecMs
                        slices += DischargeInterval(
                            startTimeMs = deepEnd - deepRecMs,
                            endTimeMs = deepEnd,
                            durationMs = deepRecMs,
                            energyWh = deepRecWh,
                            powerWatts = deepRecWh / (deepRecMs / 3_600_000.0),
                            isScreenOn = false,
                            dataQuality = DataQuality.VALID
                        )
                    }
                } else if (offRecDurMs > 0L && offRecWh > 0.0) {
                    // 无息屏分解数据时，将整段息屏作为一个区间
                    val offEnd = recordMs - onMs
                    slices += DischargeInterval(
                        startTimeMs = offEnd - offRecDurMs,
                        endTimeMs = offEnd,
                        durationMs = offRecDurMs,
                        energyWh = offRecWh,
                        powerWatts = offRecWh / (offRecDurMs / 3_600_000.0),
                        isScreenOn = false,
                        dataQuality = DataQuality.VALID
                    )
                }

                // Every slice of the record is still offered after the anchor is hit. Slices are
                // in descending time, so later ones end before the anchor and clipInterval only
                // returns true for them.
                var reachedBoundary = false
                for (slice in slices) {
                    if (clipInterval(effectiveAnchorMs, intervals, slice)) {
                        reachedBoundary = true
                    }
                }
                if (reachedBoundary) break
            }
            return intervals
        }

        // 收录窗口内的区间；返回 true 表示已到达窗口起点，应停止继续收集
        fun clipInterval(
            effectiveAnchorMs: Long,
            intervals: MutableList<DischargeInterval>,
            interval: DischargeInterval
        ): Boolean {
            // An interval with no duration, no energy or a non-finite power is ignored, but
            // collection continues.
            if (interval.durationMs <= 0L || interval.energyWh <= 0.0 ||
                interval.powerWatts.let { it.isInfinite() || it.isNaN() }
            ) return false
            // An interval that ends at or before the window start signals the stop, and nothing is
            // added.
            if (interval.endTimeMs <= effectiveAnchorMs) return true
            val effectiveStart = interval.startTimeMs
            if (effectiveStart >= effectiveAnchorMs) {
                intervals += interval
                return false
            }
            // 跨越窗口起点：按重叠比例裁剪后收录
            val totalDuration = (interval.endTimeMs - effectiveStart).coerceAtLeast(1L)
            val overlap = (interval.endTimeMs - effectiveAnchorMs).coerceIn(0L, totalDuration)
            if (overlap > 0L) {
                val ratio = (overlap.toDouble() / totalDuration).coerceIn(0.0, 1.0)
                val clippedDuration = (interval.durationMs * ratio).roundToLong().coerceAtLeast(1L)
                intervals += DischargeInterval(
                    startTimeMs = effectiveAnchorMs,
                    endTimeMs = interval.endTimeMs,
                    durationMs = clippedDuration,
                    energyWh = interval.energyWh * ratio,
                    powerWatts = interval.powerWatts,
                    isScreenOn = interval.isScreenOn,
                    dataQuality = interval.dataQuality,
                    ageWeight = interval.ageWeight
                )
            }
            // A crossing interval also signals the stop, because everything older lies outside the
            // window.
            return true
        }

        /**
         * Slices are changed in place. Screen-on ON_HEAVY under 10 s and ON_LIGHT under 30 s
         * become ON_NORMAL. Adjacent slices that now match and touch are then merged into the
         * earlier slice object.
         */
        private fun normalizeIntervalRegimes(intervals: List<MutableSlice>): MutableList<MutableSlice> {
            if (intervals.isEmpty()) return intervals.toMutableList()
            for (interval in intervals) {
                if (interval.isScreenOn) {
                    if (interval.regime == PowerRegime.ON_HEAVY && interval.durationMs < 10_000L) {
                        interval.regime = PowerRegime.ON_NORMAL
                    } else if (interval.regime == PowerRegime.ON_LIGHT && interval.durationMs < 30_000L) {
                        interval.regime = PowerRegime.ON_NORMAL
                    }
                }
            }
            val mergedIntervals = mutableListOf<MutableSlice>()
            for (current in intervals) {
                val last = mergedIntervals.lastOrNull()
                if (last != null &&
                    last.isScreenOn == current.isScreenOn &&
                    last.regime == current.regime &&
                    last.endTimeMs == current.startTimeMs
                ) {
                    last.endTimeMs = current.endTimeMs
                    last.durationMs += current.durationMs
                    last.energyWh += current.energyWh
                } else {
                    mergedIntervals += current
                }
            }
            return mergedIntervals
        }

        /**
         * For each screen state, the ratio of reported to estimated duration and energy is
         * computed. Only when both ratios lie within 0.70..1.45 are that state's slices scaled in
         * place. For example, 120 s reported against 100 s estimated multiplies each duration by
         * 1.2. When energy is missing, the duration ratio is also applied to energy. Start and end
         * times are not moved.
         */
        private fun calibrateIntervalsToActual(
            intervals: MutableList<MutableSlice>,
            screenOnDurationMs: Long?,
            screenOnEnergyWh: Double?,
            screenOffDurationMs: Long?,
            screenOffEnergyWh: Double?
        ): MutableList<MutableSlice> {
            if (intervals.isEmpty()) return intervals

            val screenOnIntervals = intervals.filter { it.isScreenOn }
            val screenOffIntervals = intervals.filter { !it.isScreenOn }

            val estimatedOnDurationMs = screenOnIntervals.sumOf { it.durationMs }
            val estimatedOnEnergyWh = screenOnIntervals.sumOf { it.energyWh }
            // Without a positive reported duration, or with no estimated screen-on time, screen-on
            // slices are left unchanged.
            if (screenOnDurationMs != null && screenOnDurationMs > 0 && estimatedOnDurationMs > 0) {
                val rawDurationRatio = screenOnDurationMs.toDouble() / estimatedOnDurationMs.toDouble()
                val rawEnergyRatio = if (screenOnEnergyWh != null && screenOnEnergyWh > 0.0 && estimatedOnEnergyWh > 0.0) {
                    screenOnEnergyWh / estimatedOnEnergyWh
                } else rawDurationRatio

                // 在时间和能量对齐比例均处于 0.7 ~ 1.45 之间时执行校准
                if (rawDurationRatio in 0.70..1.45 && rawEnergyRatio in 0.70..1.45) {
                    for (interval in screenOnIntervals) {
                        // Each scaled duration is rounded and kept at 1 ms or more, so that the
                        // average-power division stays defined.
                        interval.durationMs = (interval.durationMs * rawDurationRatio).roundToLong().coerceAtLeast(1L)
                        interval.energyWh *= rawEnergyRatio
                    }
                }
            }

            val estimatedOffDurationMs = screenOffIntervals.sumOf { it.durationMs }
            val estimatedOffEnergyWh = screenOffIntervals.sumOf { it.energyWh }
            // Screen-off slices are calibrated on their own, so one state can be scaled while the
            // other is left as it is.
            if (screenOffDurationMs != null && screenOffDurationMs > 0 && estimatedOffDurationMs > 0) {
                val rawDurationRatio = screenOffDurationMs.toDouble() / estimatedOffDurationMs.toDouble()
                val rawEnergyRatio = if (screenOffEnergyWh != null && screenOffEnergyWh > 0.0 && estimatedOffEnergyWh > 0.0) {
                    screenOffEnergyWh / estimatedOffEnergyWh
                } else rawDurationRatio

                // 息屏同样在 0.7 ~ 1.45 范围内对齐校准
                if (rawDurationRatio in 0.70..1.45 && rawEnergyRatio in 0.70..1.45) {
                    for (interval in screenOffIntervals) {
                        interval.durationMs = (interval.durationMs * rawDurationRatio).roundToLong().coerceAtLeast(1L)
                        interval.energyWh *= rawEnergyRatio
                    }
                }
            }
            return intervals
        }

        /**
         * These limits gate pairs in buildIntervals: a screen-on gap over 5 minutes, or a
         * screen-off gap over 24 hours, is discarded.
         */
        private const val LONG_ACTIVE_SEGMENT_MS         = 5 * 60 * 1000L
        private const val LONG_STANDBY_SEGMENT_MS        = 24 * 60 * 60 * 1000L
        /**
         * The 3-minute hold applies only to the current integral and to the coverage ratio.
         */
        private const val MAX_COVERAGE_HOLD_MS           = 3 * 60 * 1000L
    }
}
