/*
 * Fills the session list dialog with the effective SoC span threshold and every stored capacity
 * candidate, then asks it to render them.
 */
package com.calvetec.analysis.ui

import android.content.Context
import com.calvetec.analysis.db.CapacityCandidateDbHelper
import com.calvetec.analysis.manager.BatteryCapacityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadSessionData(dialog: CapacitySessionListBottomSheetDialog, ctx: Context) {
    val dbHelper = CapacityCandidateDbHelper.getInstance(ctx)
    val manager = BatteryCapacityManager.getInstance(ctx)
    dialog.socSpanThreshold = manager.getEffectiveSocSpanThreshold()
    // The database query runs on Dispatchers.IO.
    dialog.candidates = withContext(Dispatchers.IO) { dbHelper.getAllCandidates() }
    // Rendering comes last so it sees both the threshold and the loaded list.
    dialog.renderCandidates()
}
