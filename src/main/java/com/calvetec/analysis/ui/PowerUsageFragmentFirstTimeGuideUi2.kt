/*
 * Confirms the stored guideSelection. A 0 without the install falls back to mode 1 with a toast
 * and an adapter rebuild. A 0 with authorization applies mode 0 directly. A 0 without
 * authorization sets needsShizukuGuide and shows the guide. Any other value applies mode 1.
 */
package com.calvetec.analysis.ui

import android.widget.Toast
import com.calvetec.analysis.R

internal class PowerUsageFragmentFirstTimeGuideUi2(
    private val owner: PowerUsageFragment
) : () -> Unit {
    override fun invoke() {
        with(owner) { if ((guideSelection == 0) && !powerManager.isShizukuInstalled()) {
            Toast.makeText(requireContext(), getString(R.string.toast_shizuku_not_installed_tip), Toast.LENGTH_SHORT).show()
            guideSelection = 1
            val installed = powerManager.isShizukuInstalled()
            adapter.apply {
                isShowingFirstTimeSetup = true
                shizukuMode = 1
                isShizukuAvailableFlag = installed
            }
            adapter.rebuildItems()
            // Returning here stops the fallback from also calling applyGuideMode.
            return
        }

        if (guideSelection == 0) {
            val shizukuAuthorized = powerManager.isShizukuAuthorized()
            if (shizukuAuthorized) {
                needsShizukuGuide = false
                applyPowerMode(0)
            } else {
                needsShizukuGuide = true
                showShizukuGuide()
            }
        } else {
            needsShizukuGuide = false
            applyPowerMode(1)
        } }
    }
}
