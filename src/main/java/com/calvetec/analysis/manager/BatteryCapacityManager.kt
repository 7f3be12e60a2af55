/*
 * Turns archived charging and discharging sessions into capacity candidates, stores them, and
 * merges them with the hardware full charge capacity and the design capacity into one estimate
 * published through capacityState. Charging sessions arrive through onChargingSessionArchived or
 * the startup backfill from the charging history database, and discharge sessions arrive through
 * onDischargeSessionArchived. Each runs on the shared IO scope, drops spans under 10 percent,
 * inserts one candidate row and then recomputes. Recomputation reads all stored candidates,
 * filters them by the span threshold kept in shared preferences, and picks a capacity source by
 * fixed priority under a mutex. One instance exists per process.
 */
package com.calvetec.analysis.manager

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import com.calvetec.analysis.db.CapacityCandidateDbHelper
import com.calvetec.analysis.db.ChargingHistoryDbHelper
import com.calvetec.analysis.model.CandidateSessionType
import com.calvetec.analysis.model.CapacityCandidate
import com.calvetec.analysis.model.CapacityEstimateResult
import com.calvetec.analysis.model.CapacitySourceTier
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.MaturityLevel
import com.calvetec.analysis.model.PowerUsageRecord

import util.MathUtils

import app.discharge.BatterySampler
import app.discharge.StandbyEstimator

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.withLock

/**
 * 电池容量估算引擎
 * 按 SOC 跨度阈值筛选充放电候选会话，并结合硬件 FCC 与设计容量给出满电容量估算。
 */
class BatteryCapacityManager private constructor(private val context: Context) {

    companion object {
        /**
         * Hard floor applied before a candidate is stored; the user threshold can only raise it,
         * since the setter clamps to at least 10.
         */
        private const val MIN_SOC_SPAN_THRESHOLD = 10
        private const val NOMINAL_VOLTAGE_VOLTS = 3.85

        const val PREFS_NAME = "capacity_prefs"
        const val PREF_KEY_EFFECTIVE_SOC_THRESHOLD = "pref_capacity_effective_soc_threshold"
        /**
         * Used when no threshold has been saved, so by default stored candidates with a span of 10
         * to 14 percent are kept but left out of the estimate.
         */
        const val DEFAULT_EFFECTIVE_SOC_THRESHOLD = 15


        @Volatile
        private var instance: BatteryCapacityManager? = null

        /**
         * Double-checked locking on the volatile field builds at most one instance. It keeps only
         * the application context, so the singleton never holds an Activity alive.
         */
        fun getInstance(context: Context): BatteryCapacityManager {
            return instance ?: synchronized(this) {
                instance ?: BatteryCapacityManager(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. The scope is never
     * cancelled, so it lives as long as the instance.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    internal val candidateDbHelper = CapacityCandidateDbHelper.getInstance(context)
    /**
     * Serializes refreshEstimateInternal so concurrent archive events cannot interleave their
     * reads with their writes to _capacityState.
     */
    private val estimateMutex = kotlinx.coroutines.sync.Mutex()

    /**
     * Null until the first recomputation finishes.
     */
    private val _capacityState = MutableStateFlow<CapacityEstimateResult?>(null)
    val capacityState: StateFlow<CapacityEstimateResult?> = _capacityState.asStateFlow()

    fun onChargingSessionArchived(record: ChargingHistoryRecord) {
        scope.launch {
            try {
                val startSoc = record.startLevel
                val endSoc = record.effectiveEndLevel
                // Only sessions where the level rose are used; equal or falling levels give a zero
                // or negative span.
                if (endSoc <= startSoc) return@launch

                val deltaSoc = endSoc - startSoc
                if (deltaSoc < MIN_SOC_SPAN_THRESHOLD) return@launch

                val points = record.samplePoints
                if (points.size < 2) return@launch

                val adaptedPoints = points.map { IntegrableChargingPointAdapter(it.timestamp, it.currentMa) }
                val realInWh = StandbyEstimator.integrateCurrentMah(adaptedPoints)
                // Integrals of 10 or less are too small to divide by the span and are dropped.
                if (realInWh <= 10.0) return@launch

                // Scales the charged amount up to a full 0–100 span. For example, 20 to 80 percent
                // gives deltaSoc 60, and an integral of 2400 gives 2400 / 0.6 = 4000.
                val estimatedFccMah = realInWh / (deltaSoc / 100.0)
                val coverage = StandbyEstimator.coverageRatio(adaptedPoints)
                // Sessions with large sampling gaps are still stored, but flagged as anomalous.
                val isLowCoverage = coverage < 0.4

                val isOutOfRange = estimatedFccMah <= 500.0 || estimatedFccMah >= 20000.0
                val isAnomaly = isOutOfRange || isLowCoverage
                // When both checks fail, the out-of-range reason takes precedence over the
                // coverage reason.
                val anomalyReason = when {
                    isOutOfRange -> "推算容量超出物理电芯合理界限"
                    isLowCoverage -> "采样断层严重，数据连续性不足(${String.format(Locale.getDefault(), "%.0f%%", coverage * 100)})"
                    else -> ""
                }

                val candidate = CapacityCandidate(
                    id = record.id,
                    sessionType = CandidateSessionType.CHARGE,
                    startSoc = startSoc,
                    endSoc = endSoc,
                    socSpanPercent = deltaSoc,
                    netBatteryChargeMah = realInWh,
                    fccObservedMah = estimatedFccMah,
                    startTimestamp = record.startTimestamp,
                    endTimestamp = record.endTimestamp,
                    durationMs = record.durationMs,
                    avgTemperatureCelsius = record.maxTemperature,
                    maxTemperatureCelsius = record.maxTemperature,
                    sampleCount = points.size,
                    qualityScore = coverage,
                    isExcluded = isAnomaly,
                    exclusionReason = anomalyReason
                )

                candidateDbHelper.insertCandidate(candidate)
                // Recomputes right away, so capacityState reflects the new row without waiting for
                // another event.
                refreshEstimateInternal()
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Exposes each charging sample's timestamp and current through the BatterySampler interface,
     * so StandbyEstimator can integrate and rate charging data.
     */
    data class IntegrableChargingPointAdapter(
        private val timestampMs: Long,
        private val currentMa: Float
    ) : BatterySampler {
        override fun getElapsedRealtimeMs() = timestampMs
        override fun getNetCurrentMa() = currentMa
    }

    fun onDischargeSessionArchived(record: PowerUsageRecord) {
        scope.launch {
            try {
                val startSoc = record.startBatteryLevel
                val endSoc = record.levelPercent
                // Discharge needs the start level above the end level.
                if (startSoc <= endSoc) return@launch

                val deltaSoc = startSoc - endSoc
                if (deltaSoc < MIN_SOC_SPAN_THRESHOLD) return@launch
                // The negated comparison also rejects NaN, which would slip past a plain `<=`
                // check.
                if (!(record.totalEnergyWh > 0.005f)) return@launch

                // Converts energy to charge at the fixed nominal voltage. For example, 11.55 Wh /
                // 3.85 V × 1000 = 3000.
                val estimatedChargedMah = (record.totalEnergyWh / NOMINAL_VOLTAGE_VOLTS) * 1000.0
                // 3000 over a 75 percent span gives 3000 / 0.75 = 4000.
                val estimatedFccMah = estimatedChargedMah / (deltaSoc / 100.0)

                val isOutOfRange = estimatedFccMah <= 500.0 || estimatedFccMah >= 20000.0
                val isAnomaly = isOutOfRange
                val anomalyReason = if (isOutOfRange) "推算容量超出物理电芯合理界限" else ""

                // record.id serves as the session start time. Without a later checkpoint the end
                // falls back to one minute after the start, so endMs is always greater than
                // startMs.
                val endMs = if (record.lastCheckpointTime > record.id) record.lastCheckpointTime else record.id + 60_000L
                val durationMs = MathUtils.alignDuration(endMs - record.id, 60_000L)

                // Discharge records carry no sample series, so sampleCount is fixed at 1 and
                // coverageRatio at a constant 0.85.
                val candidate = CapacityCandidate(
                    id = record.id,
                    sessionType = CandidateSessionType.DISCHARGE,
                    startSoc = startSoc,
                    endSoc = endSoc,
                    socSpanPercent = deltaSoc,
                    netBatteryChargeMah = estimatedChargedMah,
                    fccObservedMah = estimatedFccMah,
                    startTimestamp = record.id,
                    endTimestamp = endMs,
                    durationMs = durationMs,
                    avgTemperatureCelsius = record.temperature,
                    maxTemperatureCelsius = record.temperature,
                    sampleCount = 1,
                    qualityScore = 0.85,
                    isExcluded = isAnomaly,
                    exclusionReason = anomalyReason
                )

                candidateDbHelper.insertCandidate(candidate)
                refreshEstimateInternal()
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Read on every recomputation, so a change takes effect on the next refresh with no cached
     * copy.
     */
    fun getEffectiveSocSpanThreshold(): Int {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getInt(PREF_KEY_EFFECTIVE_SOC_THRESHOLD, DEFAULT_EFFECTIVE_SOC_THRESHOLD)
    }

    fun refreshEstimateAsync() {
        scope.launch { refreshEstimateInternal() }
    }

    /**
     * Must be called from a coroutine. It returns the result and also publishes it, so callers can
     * ignore the return value.
     */
    private suspend fun refreshEstimateInternal(): CapacityEstimateResult {
        estimateMutex.withLock {
            // Probed on every refresh, so later changes in what the device reports are picked up.
            val capability = BatterySourceProbe.probeCapability(context)
            val designMah = capability.designCapacityMah?.toDouble()

            val dbCandidates = candidateDbHelper.getAllCandidates()
            val threshold = getEffectiveSocSpanThreshold()

            // Rows below the threshold stay in the database. Lowering the threshold later brings
            // them back into the estimate.
            val filtered = dbCandidates.filter { it.socSpanPercent >= threshold }
            val profile = MathUtils.robustFcc(filtered)

            // Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
            // registering anything.
            val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
            // Normalizes by scale, so level 170 with scale 200 gives 85. A missing scale falls
            // back to the raw level only when it lies in 0..100; otherwise SOC is unknown.
            val currentSoc = when {
                level >= 0 && scale > 0 -> MathUtils.clamp((level.toFloat() / scale * 100f).toInt(), 0, 100)
                level in 0..100 -> level
                else -> null
            }

            // 硬件 FCC 需与设计容量比例相符；无设计容量时需落在常见电芯范围内
            val hwFcc = capability.hardwareFccMah
            // For example, 4200 against a design of 4500 gives a ratio of about 0.93, which is
            // accepted. Without a design value, 4200 passes the 1000–15000 window.
            val isHardwareValid = hwFcc != null && hwFcc > 0f && if (designMah != null && designMah > 0.0) {
                hwFcc.toDouble() / designMah in 0.65..1.5
            } else hwFcc in 1000f..15000f

            // 优先已收敛的学习值，其次硬件 FCC、未收敛的学习值、设计容量
            val finalFccMah = when {
                (profile.maturityLevel == MaturityLevel.CONVERGED || profile.maturityLevel == MaturityLevel.STABLE_TRACKING) &&
                    profile.estimatedFccMah != null && profile.estimatedFccMah > 0 -> {
                    // A learned value that has converged or is stable tracking outranks even valid
                    // hardware data.
                    Triple(profile.estimatedFccMah, CapacitySourceTier.MULTI_SESSION_LEARNED, profile.maturityLevel)
                }
                // Hardware data is always reported as CONVERGED, whatever the candidate maturity.
                isHardwareValid && hwFcc != null -> {
                    Triple(hwFcc.toDouble(), CapacitySourceTier.HARDWARE_VERIFIED, MaturityLevel.CONVERGED)
                }
                // An immature learned value is still preferred over design capacity, keeping its
                // own maturity level.
                profile.estimatedFccMah != null && profile.estimatedFccMah > 0 -> {
                    Triple(profile.estimatedFccMah, CapacitySourceTier.MULTI_SESSION_LEARNED, profile.maturityLevel)
                }
                // With no usable source the result has a null capacity, and all derived figures
                // become null.
                designMah != null && designMah > 0 -> {
                    Triple(designMah, CapacitySourceTier.DESIGN_SPEC_PROFILE, MaturityLevel.PENDING)
                }
                else -> Triple(null, CapacitySourceTier.DESIGN_SPEC_PROFILE, MaturityLevel.PENDING)
            }

            val finalFcc = finalFccMah.first
            // For example, 50 percent of 4000 gives 2000.
            val currentMah = if (finalFcc != null && finalFcc > 0 && currentSoc != null) (currentSoc / 100.0) * finalFcc else null
            // 2000 × 3.85 / 1000 = 7.7 Wh, using the same nominal voltage as discharge candidates.
            val currentWh = currentMah?.times(NOMINAL_VOLTAGE_VOLTS)?.div(1000.0)
            // For example, 4000 against 4500 gives 88.9. This can exceed 100 when the hardware
            // value passes the ratio check above 1.0.
            val healthPct = if (finalFcc != null && designMah != null && designMah > 0.0) (finalFcc / designMah) * 100.0 else null

            val result = CapacityEstimateResult(
                remainingChargeMah = currentMah,
                remainingEnergyWh = currentWh,
                fullChargeCapacityMah = finalFcc,
                designCapacityMah = designMah,
                sohPercent = healthPct,
                currentSoc = currentSoc,
                sourceTier = finalFccMah.second,
                maturityLevel = finalFccMah.third,
                validSessionCount = profile.validCandidateCount,
                chargeSessionCount = profile.chargeCandidateCount,
                dischargeSessionCount = profile.dischargeCandidateCount,
                totalSocSpanCovered = profile.totalSocSpanPercent,
                dispersionCoefficientPercent = profile.dispersionPercent,
                conflictRateDPercent = profile.chargeDischargeConflictPercent,
                confidenceIntervalMah = profile.confidenceIntervalMah,
                updateTimestampMs = System.currentTimeMillis(),
                isTemperatureModelCalibrated = false
            )
            _capacityState.value = result
            return result
        }
    }

    fun setEffectiveSocSpanThreshold(thresholdPercent: Int) {
        // Values outside 10..100 are clamped, not rejected; 5 is stored as 10.
        val clamped = MathUtils.clamp(thresholdPercent, 10, 100)
        // apply() writes asynchronously, but the in-memory preference value updates at once, so
        // the refresh launched next reads the new threshold.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(PREF_KEY_EFFECTIVE_SOC_THRESHOLD, clamped).apply()
        refreshEstimateAsync()
    }

    /**
     * Both calls only launch coroutines, so construction does not block. Their order on the IO
     * dispatcher is not fixed, and the mutex keeps their estimate passes from overlapping.
     */
    init {
        syncHistoricalChargingRecordsIfNeeded()
        refreshEstimateAsync()
    }

    /**
     * Backfills charging history using the same filters and formula as onChargingSessionArchived,
     * skipping ids already present.
     */
    fun syncHistoricalChargingRecordsIfNeeded() {
        scope.launch {
            try {
                val existingCandidates = candidateDbHelper.getAllCandidates()
                // The skip test compares candidate id against the charging record id.
                val existingIds = existingCandidates.map { it.id }.toSet()
                val chargingDb = ChargingHistoryDbHelper.getInstance(context)
                val allRecords = chargingDb.getAllRecords()

                var hasUpdates = false
                for (record in allRecords) {
                    if (existingIds.contains(record.id)) continue

                    val startSoc = record.startLevel
                    val endSoc = record.effectiveEndLevel
                    if (endSoc <= startSoc) continue

                    val deltaSoc = endSoc - startSoc
                    // Failing records are skipped individually, so one bad record does not stop
                    // the rest of the loop.
                    if (deltaSoc < MIN_SOC_SPAN_THRESHOLD) continue

                    val points = record.samplePoints
                    if (points.size < 2) continue

                    val adaptedPoints = points.map { IntegrableChargingPointAdapter(it.timestamp, it.currentMa) }
                    val realInWh = StandbyEstimator.integrateCurrentMah(adaptedPoints)
                    if (realInWh <= 10.0) continue

                    val estimatedFccMah = realInWh / (deltaSoc / 100.0)
                    val coverage = StandbyEstimator.coverageRatio(adaptedPoints)
                    val isLowCoverage = coverage < 0.4

                    val isOutOfRange = estimatedFccMah <= 500.0 || estimatedFccMah >= 20000.0
                    val isAnomaly = isOutOfRange || isLowCoverage
                    val anomalyReason = when {
                        isOutOfRange -> "推算容量超出物理电芯合理界限"
                        isLowCoverage -> "采样断层严重，数据连续性不足(${String.format(Locale.getDefault(), "%.0f%%", coverage * 100)})"
                        else -> ""
                    }

                    val candidate = CapacityCandidate(
                        id = record.id,
                        sessionType = CandidateSessionType.CHARGE,
                        startSoc = startSoc,
                        endSoc = endSoc,
                        socSpanPercent = deltaSoc,
                        netBatteryChargeMah = realInWh,
                        fccObservedMah = estimatedFccMah,
                        startTimestamp = record.startTimestamp,
                        endTimestamp = record.endTimestamp,
                        durationMs = record.durationMs,
                        avgTemperatureCelsius = record.maxTemperature,
                        maxTemperatureCelsius = record.maxTemperature,
                        sampleCount = points.size,
                        qualityScore = coverage,
                        isExcluded = isAnomaly,
                        exclusionReason = anomalyReason
                    )

                    candidateDbHelper.insertCandidate(candidate)
                    hasUpdates = true
                }

                // Skips recomputation when nothing new was inserted; the refresh launched in init
                // still runs either way.
                if (hasUpdates) {
                    refreshEstimateInternal()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
