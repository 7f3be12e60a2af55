/*
 * Responds when the Shizuku binder arrives by refreshing the fragment's power state. It then
 * either finishes a pending authorized request with mode 0 or reapplies the configured mode.
 */
package com.calvetec.analysis.ui

import rikka.shizuku.Shizuku

class BinderReceivedListener(
    private val fragment: PowerUsageFragment
) : Shizuku.OnBinderReceivedListener {

    override fun onBinderReceived() {
        fragment.refreshPowerState()
        if (fragment.pendingShizukuRequest && fragment.powerManager.isShizukuAuthorized()) {
            // The flag is cleared first so a later callback does not reapply mode 0.
            fragment.pendingShizukuRequest = false
            fragment.applyPowerMode(0)
        } else if (fragment.powerMode == 0 && fragment.powerManager.isPowerModeConfigured()) {
            fragment.applyConfiguredMode()
        }
    }
}
