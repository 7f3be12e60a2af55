/*
 * Applies a guide mode choice. Index 0 is refused with a toast when isShizukuInstalled() is false.
 * Otherwise the selection is stored, the adapter is switched into first-time setup with that mode
 * and the install state, and its items are rebuilt.
 */
package com.calvetec.analysis.ui

import android.widget.Toast
import com.calvetec.analysis.R

internal class PowerUsageFragmentFirstTimeGuideUi1(
    private val owner: PowerUsageFragment
) : (Int) -> Unit {
    override operator fun invoke(modeIndex: Int) {
        with(owner) { if (modeIndex == 0 && !powerManager.isShizukuInstalled()) {
            Toast.makeText(requireContext(), getString(R.string.toast_shizuku_not_installed_tip), Toast.LENGTH_SHORT).show()
            return
        }
        guideSelection = modeIndex
        val installed = powerManager.isShizukuInstalled()
        adapter.apply {
            isShowingFirstTimeSetup = true
            shizukuMode = modeIndex
            isShizukuAvailableFlag = installed
        }
        // Rebuilding after all three fields are set keeps the items consistent with them.
        adapter.rebuildItems() }
    }
}
