/*
 * Deletes a capacity candidate by id on the IO dispatcher, then triggers a fresh estimate and
 * reloads the session list.
 */
package com.calvetec.analysis.ui

import android.content.Context
import com.calvetec.analysis.db.CapacityCandidateDbHelper
import com.calvetec.analysis.manager.BatteryCapacityManager
import com.calvetec.analysis.model.CapacityCandidate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteCandidateAndRefresh(
    dialog: CapacitySessionListBottomSheetDialog,
    ctx: Context,
    candidate: CapacityCandidate
) {
    withContext(Dispatchers.IO) {
        CapacityCandidateDbHelper.getInstance(ctx).deleteCandidate(candidate.id)
    }
    // Both steps wait for withContext, which suspends until deleteCandidate returns.
    BatteryCapacityManager.getInstance(ctx).refreshEstimateAsync()
    dialog.reloadCandidates()
}
