/*
 * Shows a saved history snapshot in the views and confirms it with a short toast.
 */
package com.calvetec.analysis.ui

import android.widget.Toast
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.FullPowerDataPackage
import app.timeline.TimelineState

internal fun PowerUsageFragment.applySnapshot(
    fullPackage: FullPowerDataPackage,
    timelineState: TimelineState
) {
    // With no views, both the binding and the toast are skipped.
    if (_binding == null) return

    // Unlike applyLoadedData, charts are not reset first and the refresh spinner is left alone.
    bindPowerData(fullPackage, timelineState)
    Toast.makeText(
        requireContext(),
        getString(R.string.power_history_loaded_toast),
        Toast.LENGTH_SHORT
    ).show()
}
