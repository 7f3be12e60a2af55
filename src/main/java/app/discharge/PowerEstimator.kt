/*
 * Estimates battery discharge power by keeping three values: a fast moving average and a slow
 * moving average of sampled watts, plus an aux value supplied from outside. ingest drops charging
 * and unusable samples and sorts the rest by time. Each sample then passes through a level-shift
 * state machine held in filter and is down-weighted if it is a median-based outlier; after that it
 * updates the averages. getComponentShares blends the three values with shares taken from a
 * per-profile curve over accumulated elapsed time, and moves share toward the fast average while a
 * shift is being tracked. seed and setAuxPower prime the state, and getWeight reports a confidence
 * that grows with elapsed time.
 */
package app.discharge

import app.battery.PowerSample
import com.calvetec.analysis.domain.estimator.EstimatorProfile
import com.calvetec.analysis.domain.estimator.model.ScreenPowerState
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.max

class PowerEstimator(private val profile: EstimatorProfile) {

    /**
     * Accumulated elapsed milliseconds; it selects the getWeight tier and the position on the
     * share curve, and is set only by seed or at the end of ingest.
     */
    internal var totalElapsedMs: Long = 0L

    /**
     * Fast exponential average with a 300 s time constant; it stays null until the first ingested
     * sample or a seed.
     */
    internal var filteredPower: Double? = null
    /**
     * Slow exponential average with an 1800 s time constant; ingest updates it only in batches
     * that begin while totalElapsedMs is zero.
     */
    internal var slowPower: Double? = null

    /**
     * Aux power, written only through setAuxPower and null whenever the value given there was
     * invalid.
     */
    internal var auxPower: Double? = null

    internal var sampleCount: Int = 0

    /**
     * stats supplies the MAD floor and the outlier threshold; filter holds the anchor, counters,
     * active flag and slope of the level-shift state machine.
     */
    private val stats = SampleStats()
    private val filter = MultiplierState()

    /**
     * Rolling window of the last MAX_RECENT raw readings, oldest first, used for the median and
     * MAD outlier score.
     */
    private val recentWatts = mutableListOf<Float>()
    private val MAX_RECENT = 30

    /**
     * Multiplies the aux mask in getComponentShares, so at 1.0 the curve's aux share is used
     * unscaled.
     */
    internal val auxWeight = 1.0

    /**
     * Confidence in the aux power (the history baseline given to setAuxPower); RemainingRuntimeEstimator
     * uses it as the state factor while aux power is present. The supplier may set it.
     */
    var auxConfidence: Double = 0.7

    fun ingest(batch: List<PowerSample>) {
        if (batch.isEmpty()) return

        // Charging, non-finite and non-positive readings are dropped; sorting by timestamp keeps
        // each gap between consecutive kept samples non-negative.
        val validSamples = batch.filter { sample ->
            sample.state != ScreenPowerState.CHARGING &&
            sample.powerWatts.isFinite() &&
            sample.powerWatts > 0f
        }.sortedBy { it.timestampMs }

        if (validSamples.isEmpty()) return

        // Snapshot of elapsed time before this batch; it decides whether the slow average updates
        // and how the batch span merges into the total.
        val baseMs = totalElapsedMs

        // A previous timestamp of 0 means no sample has been seen yet, so the first sample of
        // every batch gets the default dt.
        var previousTimestampMs = 0L
        var lastEndOffsetMs = 0L

        for (sample in validSamples) {
            val rawW = sample.powerWatts
            val rawWDbl = rawW.toDouble()
            val currentTsMs = sample.timestampMs

            // dt is in seconds: 1.0 for the first sample or a repeated timestamp, otherwise the
            // gap clamped to [0.1, 300]; for example a 2500 ms gap gives 2.5 and a 10-minute gap
            // gives 300.
            var dt = 1.0
            if (previousTimestampMs > 0 && currentTsMs > previousTimestampMs) {
                dt = ((currentTsMs - previousTimestampMs) / 1000.0).coerceIn(0.1, 300.0)
            }

            // Offsets count from the batch start by summing clamped dt values: samples at 0 s, 2 s
            // and 12 min give 1000 + 2000 + 300000 = 303000 ms.
            val dtMs = (dt * 1000.0).toLong()
            val startOffsetMs = lastEndOffsetMs
            val endOffsetMs = startOffsetMs + dtMs

            sampleCount++

            val weight: Double
            if (!rawW.isFinite() || rawW <= 0f) {
                filter.sampleCount = 0
                filter.candidateDuration = 0.0
                filter.stableStreak = 0
                filter.stableDuration = 0.0
                filter.active = false
            } else {
                val anchor = filter.anchor
                // Without a positive anchor, this sample becomes the anchor and every counter is
                // cleared, so the first sample can never start a shift.
                if (anchor == null || anchor <= 0.0) {
                    filter.anchor = rawWDbl
                    filter.sampleCount = 0
                    filter.candidateDuration = 0.0
                    filter.stableStreak = 0
                    filter.stableDuration = 0.0
                    filter.active = false
                } else {
                    val relativeDelta = abs(rawWDbl - anchor)
                    // The rise threshold is slowAlpha times the anchor with fastAlpha as a
                    // minimum; the fall threshold is threshold times the anchor with 0.6 ×
                    // fastAlpha as a minimum.
                    val riseThreshold = max(filter.slowAlpha * anchor, filter.fastAlpha)
                    val fallThreshold = max(filter.fastAlpha * 0.6, filter.threshold * anchor)

                    val stepDt = dt.coerceIn(0.01, 300.0)
                    // Spike limit is max(5 W, 3.5 × anchor): with a 2 W anchor a 7.5 W reading is
                    // heavy, so a 10 s gap adds only 2 s toward the dwell.
                    val isHeavySpike = rawWDbl > max(5.0, anchor * 3.5)
                    // Heavy spikes count for less time towards entering the active state.
                    val candidateDt = if (isHeavySpike) stepDt.coerceAtMost(2.0) else stepDt

                    val dwellThreshold = filter.dwellSeconds
                    val minSamples = filter.minSamples

                    // While inactive, consecutive deviating samples build a candidate; entering
                    // the active state needs both minSamples and the dwell time, and a dwell of 0
                    // or less drops the time condition.
                    if (!filter.active) {
                        if (relativeDelta > riseThreshold) {
                            filter.sampleCount++
                            filter.candidateDuration += candidateDt
                            filter.stableStreak = 0
                            filter.stableDuration = 0.0
                            filter.slope = 0.0

                            if (filter.sampleCount >= minSamples &&
                                (dwellThreshold <= 0.0 || filter.candidateDuration >= dwellThreshold)) {
                                filter.active = true
                                filter.anchor = rawWDbl * 0.3 + anchor * 0.7
                            }
                        } else {
                            // A non-deviating sample cancels the candidate, decays slope with a 60
                            // s time constant (1.0 falls below 0.01 after about 276 s and snaps to
                            // 0), and lets the anchor drift 5% toward the reading.
                            filter.sampleCount = 0
                            filter.candidateDuration = 0.0
                            if (filter.slope > 0.0) {
                                filter.slope *= exp(-stepDt / 60.0)
                                if (filter.slope < 0.01) filter.slope = 0.0
                            }
                            filter.anchor = rawWDbl * 0.05 + anchor * 0.95
                        }
                    } else {
                        // While active, the anchor follows each reading by 30%; it leaves the
                        // active state after minSamples stable samples plus the dwell, and sets
                        // slope to 1.0 so getComponentShares keeps treating it as adapting until
                        // slope decays.
                        filter.anchor = rawWDbl * 0.3 + anchor * 0.7

                        if (relativeDelta <= fallThreshold) {
                            filter.stableStreak++
                            filter.stableDuration += stepDt
                            if (filter.stableStreak >= minSamples &&
                                (dwellThreshold <= 0.0 || filter.stableDuration >= dwellThreshold)) {
                                filter.active = false
                                filter.slope = 1.0
                                filter.sampleCount = 0
                                filter.candidateDuration = 0.0
                                filter.stableStreak = 0
                                filter.stableDuration = 0.0
                            }
                        } else {
                            filter.stableStreak = 0
                            filter.stableDuration = 0.0
                            // A deviating sample while active restarts the stable count;
                            // sampleCount still grows but is capped at 10.
                            filter.sampleCount = (filter.sampleCount + 1).coerceAtMost(10)
                        }
                    }
                }
            }

            // Read after the state update, so the sample that causes a transition already uses the
            // new state's multiplier.
            val adaptationMultiplier = filter.multiplier()

            // While active, outlier down-weighting is skipped and every sample gets full weight.
            if (filter.active) {
                weight = 1.0
            } else {
                // Outlier weight from a robust z-score based on the median absolute deviation.
                var robustZ = 0.0
                // At least three earlier readings are needed; the current reading is scored before
                // it joins the window. 1.4826 scales the MAD to a normal standard deviation, and
                // madFloor keeps the divisor positive when readings are identical.
                if (recentWatts.size >= 3) {
                    val median = SampleStats.median(recentWatts)
                    if (median != null) {
                        val mad = SampleStats.median(recentWatts.map { abs(it - median) })?.toDouble() ?: 0.0
                        val scaledMad = max(mad, stats.madFloor)
                        robustZ = abs(rawW - median) / (scaledMad * 1.4826)
                    }
                }

                val outlierThreshold = stats.outlierThreshold
                // Weight is 1.0 up to the threshold and falls linearly to 0.15 at twice the
                // threshold: with a threshold of 3, z = 4.5 gives 1 − 0.5 × 0.85 = 0.575.
                weight = when {
                    robustZ <= outlierThreshold -> 1.0
                    robustZ >= outlierThreshold * 2.0 -> 0.15
                    else -> {
                        val excess = robustZ - outlierThreshold
                        1.0 - (excess / outlierThreshold) * 0.85
                    }
                }
            }

            // Appended after scoring so a reading is never compared with itself; the oldest
            // reading drops out beyond 30.
            recentWatts.add(rawW)
            if (recentWatts.size > MAX_RECENT) {
                recentWatts.removeAt(0)
            }

            // Caps the time a sample may pull the averages: always 3 s for SCREEN_OFF; 2 s for
            // strongly down-weighted samples; 2 s for readings above 5 W and 3.5 × the fast
            // average, with 1 W used before one exists.
            var effectiveDt = dt
            if (profile == EstimatorProfile.SCREEN_OFF) {
                effectiveDt = effectiveDt.coerceAtMost(3.0)
            } else if (weight <= 0.25) {
                effectiveDt = effectiveDt.coerceAtMost(2.0)
            } else {
                val isHeavySpike = rawW > 3.5f * (filteredPower?.toFloat() ?: 1.0f)
                if (rawW > 5.0f && isHeavySpike) {
                    effectiveDt = effectiveDt.coerceAtMost(2.0)
                }
            }

            val fastTau = 300.0
            // With dt 2 s, weight 1 and multiplier 1, alpha ≈ 1 − e^(−2/300) ≈ 0.0066; the floor
            // of 0.001 keeps even low-weight samples moving the average, and the 0.3 cap limits
            // any one step.
            val alphaFast = ((1.0 - exp(-effectiveDt / fastTau)) * weight * adaptationMultiplier).coerceIn(0.001, 0.3)

            // The first sample initialises the fast average directly instead of blending.
            filteredPower = if (filteredPower == null) {
                rawWDbl
            } else {
                filteredPower!! * (1.0 - alphaFast) + rawWDbl * alphaFast
            }

            // Once totalElapsedMs is positive, later batches leave slowPower unchanged; after that
            // only seed changes it.
            if (baseMs <= 0L) {
                val slowTau = 1800.0
                // Unlike the fast alpha, this one ignores the multiplier: with dt 1 s it is 1 −
                // e^(−1/1800) ≈ 0.00056, clamped to [0.0005, 0.15].
                val alphaSlow = ((1.0 - exp(-effectiveDt / slowTau)) * weight).coerceIn(0.0005, 0.15)

                slowPower = if (slowPower == null) {
                    rawWDbl
                } else {
                    slowPower!! * (1.0 - alphaSlow) + rawWDbl * alphaSlow
                }
            }

            previousTimestampMs = currentTsMs
            lastEndOffsetMs = endOffsetMs
        }

        // Because offsets restart at 0 in each batch, the total becomes the larger of the old
        // total and this batch's span: a base of 600000 with a 303000 ms batch stays at 600000.
        totalElapsedMs = if (baseMs > 0L) {
            max(baseMs, lastEndOffsetMs)
        } else {
            lastEndOffsetMs
        }
    }

    /**
     * Returns 0 with no component, else an elapsed-time tier plus 0.05 for aux minus 0.15 while
     * active: 45 minutes with aux while active gives 0.75 + 0.05 − 0.15 = 0.65, clamped to [0.1,
     * 1.0].
     */
    val weight: Double get() {
        val hasFast = filteredPower != null
        val hasSlow = slowPower != null
        val hasAux = auxPower != null
        if (!hasFast && !hasSlow && !hasAux) return 0.0

        var weight = when {
            totalElapsedMs >= 7_200_000L -> 0.95
            totalElapsedMs >= 3_600_000L -> 0.85
            totalElapsedMs >= 1_800_000L -> 0.75
            totalElapsedMs >= 1_200_000L -> 0.65
            totalElapsedMs >= 600_000L -> 0.55
            totalElapsedMs >= 300_000L -> 0.45
            totalElapsedMs > 0L -> 0.35
            else -> 0.3
        }

        if (hasAux) weight += 0.05

        if (filter.active) weight -= 0.15

        return weight.coerceIn(0.1, 1.0)
    }

    /**
     * A non-positive fast average is reported as null.
     */
    fun getFilteredPower(): Double? = filteredPower?.takeIf { it > 0.0 }

    fun getAuxPower(): Double? = auxPower?.takeIf { it > 0.0 }

    /**
     * Returns blended watts, not the shares; with one positive component that component's value
     * comes back, and with none it returns null.
     */
    val componentShares: Double? get() {
        val fastPower = filteredPower
        val slowPower = slowPower
        val auxPower = auxPower

        val hasFast = fastPower != null && fastPower > 0.0
        val hasSlow = slowPower != null && slowPower > 0.0
        val hasAux = auxPower != null && auxPower > 0.0

        val shares = if (!hasFast && !hasSlow && !hasAux) {
            Triple(0.0, 0.0, 0.0)
        } else if (hasFast && !hasSlow && !hasAux) {
            Triple(1.0, 0.0, 0.0)
        } else if (!hasFast && hasSlow && !hasAux) {
            Triple(0.0, 1.0, 0.0)
        } else if (!hasFast && !hasSlow && hasAux) {
            Triple(0.0, 0.0, 1.0)
        } else {
            val elapsedMs = totalElapsedMs

            // Curves and preference pairs follow the declaration order of EstimatorProfile.
            val curve = when (profile.ordinal) {
                0 -> DEFAULT_CURVE
                1 -> DENSE_CURVE
                2 -> SPARSE_CURVE
                else -> throw NoWhenBranchMatchedException()
            }

            // The curve is clamped at both ends and linearly interpolated between anchors, with
            // weightFast, weightMedium and weightLong feeding the fast, slow and aux shares. For
            // example, the default curve at 450000 ms has t = 0.5, giving 0.11, 0.24 and 0.65.
            val baseRatios = when {
                elapsedMs <= curve.first().durationMs -> {
                    val first = curve.first()
                    Triple(first.weightFast, first.weightMedium, first.weightLong)
                }
                elapsedMs >= curve.last().durationMs -> {
                    val last = curve.last()
                    Triple(last.weightFast, last.weightMedium, last.weightLong)
                }
                else -> {
                    var lower = curve.first()
                    var upper = lower
                    var found = false
                    for (i in 0 until curve.size - 1) {
                        lower = curve[i]
                        upper = curve[i + 1]
                        if (elapsedMs >= lower.durationMs && elapsedMs <= upper.durationMs) {
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        val last = curve.last()
                        Triple(last.weightFast, last.weightMedium, last.weightLong)
                    } else {
                        val span = (upper.durationMs - lower.durationMs).toDouble()
                        val t = if (span > 0.0) ((elapsedMs - lower.durationMs) / span).coerceIn(0.0, 1.0) else 0.0
                        val interpFast = (upper.weightFast - lower.weightFast) * t + lower.weightFast
                        val interpMedium = (upper.weightMedium - lower.weightMedium) * t + lower.weightMedium
                        val interpLong = (upper.weightLong - lower.weightLong) * t + lower.weightLong
                        val total = interpFast + interpMedium + interpLong
                        if (total > 0.0) {
                            Triple(interpFast / total, interpMedium / total, interpLong / total)
                        } else {
                            Triple(lower.weightFast, lower.weightMedium, lower.weightLong)
                        }
                    }
                }
            }

            // Masks remove components that are absent and renormalise the rest: at 0 ms with only
            // fast and aux, 0.05 and 0.8 become about 0.059 and 0.941.
            val allowFast = if (fastPower != null && fastPower > 0.0) 1.0 else 0.0
            val allowSlow = if (slowPower != null && slowPower > 0.0) 1.0 else 0.0
            val allowAux = if (auxPower != null && auxPower > 0.0) auxWeight else 0.0

            val maskedFast = if (hasFast) baseRatios.first * allowFast else 0.0
            val maskedSlow = if (hasSlow) baseRatios.second * allowSlow else 0.0
            val maskedAux = if (hasAux) baseRatios.third * allowAux else 0.0

            val sumMasked = maskedFast + maskedSlow + maskedAux
            val fastShare = if (sumMasked > 0.0) maskedFast / sumMasked else 0.0
            val slowShare = if (sumMasked > 0.0) maskedSlow / sumMasked else 0.0
            val auxShare = if (sumMasked > 0.0) maskedAux / sumMasked else 0.0

            // Adapting covers the active state and the decaying slope after it ends.
            val isAdapting = filter.active || filter.slope > 0.0

            val adjusted = if (!isAdapting) {
                if (hasFast && hasSlow && hasAux) {
                    val fv = fastPower ?: 0.0
                    val sv = slowPower ?: 0.0
                    if (fv > 0.0 && sv > 0.0 && auxShare > 0.0) {
                        // Move part of the aux share to the slow component while fast and slow agree.
                        val delta = abs(fv - sv) / sv
                        val reduction = ((0.2 - delta) / 0.2).coerceIn(0.0, 1.0)
                        val cap = 0.15
                        val transfer = cap * auxShare * reduction
                        Triple(fastShare, slowShare + transfer, auxShare - transfer)
                    } else {
                        Triple(fastShare, slowShare, auxShare)
                    }
                } else {
                    Triple(fastShare, slowShare, auxShare)
                }
            } else {
                val ratio = filter.multiplier()
                // Boost is the fraction of other shares moved onto the fast one: at multiplier 1
                // it is 0.2 without aux and 0.4 with aux.
                var boost = if (!hasAux) {
                    ((ratio - 1.0) * 0.15 + 0.2).coerceIn(0.2, 0.35)
                } else {
                    ((ratio - 1.0) * 0.4 + 0.3).coerceIn(0.4, 0.85)
                }
                // With aux in the first five minutes, boost ramps linearly up from 0.1: a boost of
                // 0.4 at 150000 ms becomes 0.3 × 0.5 + 0.1 = 0.25.
                if (hasAux && elapsedMs < 300_000L) {
                    boost = (boost - 0.1) * (elapsedMs / 300_000.0).coerceIn(0.0, 1.0) + 0.1
                }

                if (hasFast) {
                    // SCREEN_OFF keeps the fast share within [0.05, 0.2] and splits the rest 65/35
                    // between slow and aux when both exist.
                    if (profile == EstimatorProfile.SCREEN_OFF) {
                        val targetFast = ((ratio - 1.0) * 0.05 + fastShare).coerceIn(0.05, 0.2)
                        val others = max(1.0 - targetFast, 0.0)
                        val targetSlow = if (hasSlow && hasAux) others * 0.65 else if (hasSlow) others else 0.0
                        val targetAux = if (hasAux && hasSlow) others * 0.35 else if (hasAux) others else 0.0
                        Triple(targetFast, targetSlow, targetAux)
                    } else if (elapsedMs >= 1_200_000L && hasSlow) {
                        val prefs = when (profile.ordinal) {
                            0 -> Pair(0.45, 0.3)
                            1 -> Pair(0.6, 0.2)
                            2 -> Pair(0.55, 0.25)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        val slowFloor = prefs.first
                        val fastCap = prefs.second
                        val targetSlow = max(slowShare * 0.9, slowFloor).coerceAtMost(0.75)
                        val remaining = max(1.0 - targetSlow, 0.0)
                        val fastCandidate = (ratio - 1.0) * 0.1 + fastShare
                        val targetFast = if (hasAux) {
                            fastCandidate.coerceIn(0.1, fastCap).coerceAtMost(remaining)
                        } else {
                            remaining
                        }
                        val targetAux = if (hasAux) max(remaining - targetFast, 0.0) else 0.0
                        Triple(targetFast, targetSlow, targetAux)
                    } else {
                        // With fastShare 0.2 and boost 0.4, fast becomes 0.52 and the others are
                        // scaled by 0.6.
                        val targetFast = (1.0 - fastShare) * boost + fastShare
                        val targetSlow = if (hasSlow) slowShare * (1.0 - boost) else 0.0
                        val targetAux = if (hasAux) auxShare * (1.0 - boost) else 0.0
                        Triple(targetFast, targetSlow, targetAux)
                    }
                } else if (hasSlow && hasAux) {
                    // Without a fast average, the boost goes to the slow share instead.
                    Triple(0.0, (1.0 - slowShare) * boost + slowShare, (1.0 - boost) * auxShare)
                } else {
                    Triple(fastShare, slowShare, auxShare)
                }
            }

            // Final normalisation lets aux take whatever fast and slow leave, so shares sum to 1
            // when aux exists; if everything is zero, the shares fall back to aux only.
            val normalize = adjusted.first + adjusted.second + (if (hasAux) adjusted.third else 0.0)
            if (normalize > 0.0) {
                val normFast = if (hasFast) adjusted.first / normalize else 0.0
                val normSlow = if (hasSlow) adjusted.second / normalize else 0.0
                val normAux = if (hasAux) max(1.0 - normFast - normSlow, 0.0) else 0.0
                Triple(normFast, normSlow, normAux)
            } else {
                Triple(0.0, 0.0, 1.0)
            }
        }

        // The power-weighted sum of the shares; a result that is not positive is reported as null.
        val blended = shares.third * (auxPower ?: 0.0) +
            (shares.second * (slowPower ?: 0.0) + shares.first * (fastPower ?: 0.0))
        return if (blended > 0.0) blended else null
    }

    /**
     * Negative elapsed time or an invalid wattage is ignored; otherwise both averages start from
     * watts and the filter is reset from it, while recentWatts and auxPower are left as they are.
     */
    fun seed(elapsedMs: Long, watts: Float) {
        if (elapsedMs < 0L || !watts.isFinite() || watts <= 0f) return

        totalElapsedMs = elapsedMs
        filteredPower = watts.toDouble()
        slowPower = watts.toDouble()
        sampleCount = max(sampleCount, 1)
        filter.reset(watts.toDouble())
    }

    fun setAuxPower(watts: Double?) {
        // An invalid or non-positive value clears aux; the filter is reset from aux only while it
        // has no anchor, so later aux updates never reset it.
        val validated = if (watts != null && watts.isFinite() && watts > 0.0) watts else null
        auxPower = validated
        if (filter.anchor == null && validated != null) {
            filter.reset(validated)
        }
    }

    companion object {
        /**
         * Each row holds an elapsed time in ms and fast, slow and aux weights that sum to 1,
         * ordered by ascending time as the lookup requires. Over time the weight shifts from aux
         * toward the slow average.
         */
        private val DEFAULT_CURVE = listOf(
            WeightAnchor(0L, 0.05, 0.15, 0.8),
            WeightAnchor(300_000L, 0.10, 0.20, 0.7),
            WeightAnchor(600_000L, 0.12, 0.28, 0.6),
            WeightAnchor(1_200_000L, 0.15, 0.35, 0.5),
            WeightAnchor(1_800_000L, 0.15, 0.45, 0.4),
            WeightAnchor(3_600_000L, 0.15, 0.55, 0.3),
            WeightAnchor(7_200_000L, 0.15, 0.6, 0.25)
        )

        /**
         * Extends to 24 hours with a lower fast weight of 0.10 after 10 minutes.
         */
        private val DENSE_CURVE = listOf(
            WeightAnchor(0L, 0.05, 0.15, 0.8),
            WeightAnchor(300_000L, 0.08, 0.22, 0.7),
            WeightAnchor(600_000L, 0.10, 0.30, 0.6),
            WeightAnchor(1_800_000L, 0.10, 0.45, 0.45),
            WeightAnchor(3_600_000L, 0.10, 0.55, 0.35),
            WeightAnchor(7_200_000L, 0.10, 0.62, 0.28),
            WeightAnchor(14_400_000L, 0.10, 0.70, 0.20),
            WeightAnchor(43_200_000L, 0.10, 0.75, 0.15),
            WeightAnchor(86_400_000L, 0.10, 0.80, 0.10)
        )

        /**
         * Has no 5-minute point and moves from aux toward slow more slowly than the default curve.
         */
        private val SPARSE_CURVE = listOf(
            WeightAnchor(0L, 0.05, 0.15, 0.8),
            WeightAnchor(600_000L, 0.12, 0.28, 0.6),
            WeightAnchor(1_800_000L, 0.15, 0.40, 0.45),
            WeightAnchor(3_600_000L, 0.15, 0.50, 0.35),
            WeightAnchor(7_200_000L, 0.15, 0.55, 0.30),
            WeightAnchor(14_400_000L, 0.15, 0.60, 0.25),
            WeightAnchor(21_600_000L, 0.15, 0.65, 0.20),
            WeightAnchor(43_200_000L, 0.15, 0.70, 0.15),
            WeightAnchor(86_400_000L, 0.15, 0.75, 0.10)
        )
    }
}
