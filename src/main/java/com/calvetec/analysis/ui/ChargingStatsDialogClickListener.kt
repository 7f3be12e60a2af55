/*
 * Handles a button click in a charging-statistics dialog in one of two ways, picked by mode. Mode
 * 0 decides on the main thread whether the device is charging, then passes that flag, the battery
 * status and the dialog to confirmClearCharging on an IO coroutine. Any other mode resets the
 * charging statistics right away, empties the chart, refreshes the fragment, shows a toast and
 * dismisses the dialog.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.calvetec.analysis.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Mode 0 confirms clearing the history, any other mode resets the charging statistics.
class ChargingStatsDialogClickListener(val fragment: PowerUsageFragment, val dialog: AlertDialog, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
        0 -> {
            var charging = false
            val fragment2 = fragment
            val dialog2 = dialog
            val status = fragment2.powerManager.getCurrentBatteryStatus()
            // Charging counts as true if either the battery status or the charging manager reports
            // it.
            if (status.isCharging || fragment2.chargingManager.isCharging()) {
                charging = true
            }
            // The coroutine runs in the view's lifecycle scope, so it is cancelled if the
            // fragment's view is destroyed before it finishes.
            fragment2.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                PowerUsageFragmentShowClearConfirmDialog(fragment2, charging, status, dialog2).run()
            }
        }
        else -> {
            val fragment2 = fragment
            val dialog2 = dialog
            fragment2.chargingManager.resetChargingStats()
            fragment2.chartData = emptyList()
            fragment2.adapter.chargingStatsBinding?.chargingChartView?.clearData()
            PowerUsageFragment.refreshUi(fragment2)
            Toast.makeText(fragment2.requireContext(), fragment2.getString(R.string.charging_reset_success), Toast.LENGTH_SHORT).show()
            dialog2.dismiss()
        }
        }
    }
}
