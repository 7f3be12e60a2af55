/*
 * Feeds BatteryCapacityManager three sessions: one backfilled charging session, one charging
 * session that is too short, and one discharge session. It then waits for the capacity state to
 * learn a full charge capacity from the two valid ones. Afterwards the test checks the candidate
 * table for which sessions were stored and how.
 */
package com.calvetec.analysis

import android.content.Context
import com.calvetec.analysis.db.CapacityCandidateDbHelper
import com.calvetec.analysis.db.ChargingHistoryDbHelper
import com.calvetec.analysis.manager.BatteryCapacityManager
import com.calvetec.analysis.model.CandidateSessionType
import com.calvetec.analysis.model.CapacitySourceTier
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.ChargingSamplePoint
import com.calvetec.analysis.model.PowerUsageRecord
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CapacityManagerTest {
    @Test
    fun archivedChargeAndDischargeSessionsBecomeTheLearnedCapacity() = runBlocking {
        val ctx: Context = RuntimeEnvironment.getApplication()
        // 20 % -> 80 % at a steady 2400 mA for one hour, sampled every minute: 2400 mAh over 60 %.
        val samples = (0..60).map { ChargingSamplePoint(it * 60_000L, 2400f) }
        // Databases and manager are process-wide singletons: start from empty tables.
        val chargingDb = ChargingHistoryDbHelper.getInstance(ctx)
        chargingDb.deleteRecords(chargingDb.allRecords.map { it.id }.toSet())
        val candidateDb = CapacityCandidateDbHelper.getInstance(ctx)
        candidateDb.getAllCandidates().forEach { candidateDb.deleteCandidate(it.id) }
        // Record 100 carries levels 20 and 80 and the samples above; 2400 / 0.6 gives the 4000 mAh
        // it contributes.
        chargingDb.insertRecord(
            ChargingHistoryRecord(100L, "", "AC", 0L, 3_600_000L, 20, 80, 3_600_000L, 0L, 3_600_000L,
                9f, 9f, 9f, 10f, 35f, 60, 0, 60, samples)
        )
        // Backfilled from the charging history.
        val manager = BatteryCapacityManager.getInstance(ctx)
        manager.syncHistoricalChargingRecordsIfNeeded()
        manager.onChargingSessionArchived(
            ChargingHistoryRecord(101L, "", "AC", 0L, 600_000L, 50, 55, 600_000L, 0L, 600_000L,
                1f, 1f, 6f, 6f, 30f, 5, 0, 5, samples) // span under 10 %: ignored
        )
        // 90 % -> 15 %: 11.55 Wh at 3.85 V is 3000 mAh over 75 %, i.e. 4000 mAh.
        manager.onDischargeSessionArchived(
            PowerUsageRecord(id = 1_000_000L, startBatteryLevel = 90, levelPercent = 15, totalEnergyWh = 11.55f,
                lastCheckpointTime = 1_000_000L + 7_200_000L, temperature = 31f)
        )
        // The state is read from the flow until it counts both valid sessions, rather than read at
        // once; the timeout fails the test after 10 s instead of hanging.
        val result = withTimeout(10_000) { manager.capacityState.first { it != null && it.validSessionCount == 2 } }!!
        // Both sessions point to 4000 mAh, so the learned value must land within 1 mAh of it.
        assertEquals(4000.0, result.fullChargeCapacityMah!!, 1.0)
        assertEquals(CapacitySourceTier.MULTI_SESSION_LEARNED, result.sourceTier)
        assertEquals(1, result.chargeSessionCount)
        assertEquals(1, result.dischargeSessionCount)
        val candidates = manager.candidateDbHelper.getAllCandidates()
        // Only records 100 and 1,000,000 became candidates; the 5 % session 101 left none.
        assertEquals(setOf(100L, 1_000_000L), candidates.map { it.id }.toSet())
        val discharge = candidates.first { it.sessionType == CandidateSessionType.DISCHARGE }
        // The discharge duration is lastCheckpointTime minus the record id: 8,200,000 − 1,000,000
        // = 7,200,000 ms.
        assertEquals(7_200_000L, discharge.durationMs)
        assertTrue(candidates.none { it.isExcluded })
    }
}
