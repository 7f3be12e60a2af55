/*
 * Clears power statistics after the user confirms. When not charging, it records a power
 * disconnect at the current level; when charging, it resets the stats. Both paths show a
 * notification. Toast, fragment notification and dialog dismissal run on the main thread.
 */
package com.calvetec.analysis.ui

import android.widget.Toast
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.BatteryStatusSnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PowerUsageFragmentShowClearConfirmDialog(private val fragment: PowerUsageFragment, private val isCharging: Boolean, private val status: BatteryStatusSnapshot, private val dialog: androidx.appcompat.app.AlertDialog) {
    suspend fun run() {
        if (!isCharging) {
            fragment.powerManager.onPowerDisconnected(status.levelPercent, showNotification = true)
        } else {
            fragment.powerManager.resetPowerStats(showNotification = true)
        }
        withContext(Dispatchers.Main) {
            // A null binding means the view was destroyed while the stats were cleared, so all UI
            // work, including dismissing the dialog, is skipped.
            if (fragment.binding != null) {
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.power_toast_cleared), Toast.LENGTH_SHORT).show()
                fragment.onStatsCleared()
                dialog.dismiss()
            }
        }
    }
}
