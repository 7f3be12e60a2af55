/*
 * Back-press handler shared by the charging history screen (mode 0) and the power history screen
 * (any other mode). Back first leaves list selection mode; otherwise default back handling runs.
 */
package com.calvetec.analysis.ui

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

class HistoryBackPressedCallback(
    val activity: AppCompatActivity,
    val mode: Int
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (mode == 0) {
            if ((activity as ChargingHistoryActivity).adapter.selectionMode) {
                activity.exitSelectionMode()
            } else {
                // The callback is disabled before re-dispatching so the dispatcher skips it and
                // does not call it again in a loop. It stays disabled afterwards.
                isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
            }
        } else {
            if ((activity as PowerHistoryActivity).adapter.selectionMode) {
                activity.exitSelectionMode()
            } else {
                isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
