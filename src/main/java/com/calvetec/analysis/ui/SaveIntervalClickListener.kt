/*
 * Checks a custom interval typed in seconds and stores it in milliseconds. The charging flag picks
 * whether it becomes the screen-on or the screen-off interval. It then updates the settings text,
 * asks a MainActivity host to ensure the monitor service is running, and closes the dialog.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.R
import com.calvetec.analysis.service.BatteryServiceController

class SaveIntervalClickListener(val input: EditText, val context: Context, val fragment: SettingsFragment, val charging: Boolean, val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val raw = input.text?.toString()?.trim() ?: ""
        val seconds = raw.toDoubleOrNull()
        // Blank, non-numeric, zero or negative input, or one that rounds to 0.0 s, shows a toast
        // and returns before dismiss, so the dialog stays open for another try.
        if (seconds == null || seconds <= 0.0 || Math.round(seconds * 10.0) == 0L) {
            Toast.makeText(context, fragment.getString(R.string.dialog_custom_interval_invalid), Toast.LENGTH_SHORT).show()
            return
        }

        // Seconds rounded to one decimal place, stored as milliseconds
        val rounded = Math.round(Math.round(seconds * 10.0) / 10.0 * 1000.0)
        // For example, 2.34 s becomes 23.4, rounds to 23, then 2.3 s and 2300 ms. A true charging
        // flag selects the screen-on setter.
        if (charging) {
           BatteryServiceController.setScreenOnIntervalMs(context, rounded)
        } else {
            BatteryServiceController.setScreenOffIntervalMs(context, rounded)
        }
        fragment.updateIntervalText()
        (fragment.activity as? MainActivity)?.ensureMonitorService()
        dialog.dismiss()
    }
}
