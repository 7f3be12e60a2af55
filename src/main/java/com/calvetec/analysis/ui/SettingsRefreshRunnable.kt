/*
 * Runs a refresh of the settings screen's content whenever it is posted.
 */
package com.calvetec.analysis.ui

class SettingsRefreshRunnable(
    private val fragment: SettingsFragment,
    private val action: Int
) : Runnable {
    override fun run() {
        // Every action code calls reloadSettings, so the code does not change what runs.
        when (action) {
            0 -> fragment.reloadSettings()
            1 -> fragment.reloadSettings()
            2 -> fragment.reloadSettings()
            else -> fragment.reloadSettings()
        }
    }
}
