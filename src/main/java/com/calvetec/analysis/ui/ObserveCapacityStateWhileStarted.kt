/*
 * Pipes BatteryCapacityManager's capacity state into a CapacityDiagnosticsCollector for the
 * dialog's root view while its view lifecycle is STARTED.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.calvetec.analysis.manager.BatteryCapacityManager

internal suspend fun observeCapacityStateWhileStarted(
    dialog: CapacityDiagnosisBottomSheetDialog,
    context: Context,
    root: View
) {
    // Each return to STARTED restarts the block with a fresh collector.
    dialog.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val capStateFlow = BatteryCapacityManager.getInstance(context).capacityState
        // Collects until the view lifecycle drops below STARTED.
        capStateFlow.collect(CapacityDiagnosticsCollector(dialog, root))
    }
}
