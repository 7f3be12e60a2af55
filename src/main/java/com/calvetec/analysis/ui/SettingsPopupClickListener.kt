/*
 * Saves a chosen sampling interval from a settings popup and then refreshes the dependent state.
 * Action 0 stores the screen-on interval and any other code stores the screen-off interval. In
 * both cases the value is saved first, then the settings are reloaded, the monitor service is
 * ensured through MainActivity, and the popup is dismissed.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.PopupWindow
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.service.BatteryServiceController

class SettingsPopupClickListener(
    private val fragment: SettingsFragment,
    private val value: Long,
    private val popupWindow: PopupWindow,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: android.view.View) {
        with(fragment) {
            when (action) {
                0 -> {
                    val intervalMs = value
                    val pw = popupWindow
                    BatteryServiceController.setScreenOnIntervalMs(
                        requireContext(),
                        intervalMs
                    )
                    // Reloading after the save makes the settings screen show the newly stored
                    // interval.
                    reloadSettings()
                    (activity as? MainActivity)?.ensureMonitorService()
                    pw.dismiss()
                }
                else -> {
                    val intervalMs = value
                    val pw = popupWindow
                    BatteryServiceController.setScreenOffIntervalMs(
                        requireContext(),
                        intervalMs
                    )
                    reloadSettings()
                    (activity as? MainActivity)?.ensureMonitorService()
                    pw.dismiss()
                }
            }
        }
    }
}
