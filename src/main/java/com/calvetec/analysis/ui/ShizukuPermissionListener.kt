/*
 * Receives the result of a Shizuku permission request started by the fragment and ignores results
 * for any other request code. On a grant, it clears the user-disabled flag, selects mode 0 in both
 * the fragment and the power manager, and refreshes the activity's Shizuku status. On a denial, it
 * drops any pending request and redraws the mode UI.
 */
package com.calvetec.analysis.ui

import android.widget.Toast
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.ShizukuManager
import rikka.shizuku.Shizuku

class ShizukuPermissionListener(val fragment: PowerUsageFragment) : Shizuku.OnRequestPermissionResultListener {
    override fun onRequestPermissionResult(requestCode: Int, grantResult: Int) {
        val fragment2 = fragment
        if (requestCode == fragment2.shizukuRequestCode) {
            // 0 is Android's granted result, and every other value is handled as a denial.
            if (grantResult == 0) {
                ShizukuManager.setUserDisabled(fragment2.requireContext(), false)
                fragment2.powerMode = 0
                fragment2.powerManager.selectedMode = 0
                (fragment2.activity as? MainActivity)?.refreshShizukuStatus()
                Toast.makeText(fragment2.requireContext(), fragment2.getString(R.string.toast_shizuku_success), Toast.LENGTH_SHORT).show()
                // A pending request or an unconfigured power mode goes through selectMode(0), with
                // the flag cleared first. Otherwise the mode already set is only redrawn and
                // applied.
                if(fragment2.pendingShizukuRequest || !fragment2.powerManager.isPowerModeConfigured()){
                    fragment2.pendingShizukuRequest = false
                    fragment2.applyPowerMode(0)
                }else{
                    fragment2.updateModeUi()
                    fragment2.applyPowerMode()
                }
            } else {
                Toast.makeText(fragment2.requireContext(), fragment2.getString(R.string.toast_shizuku_denied),
                    Toast.LENGTH_SHORT).show()
                fragment2.pendingShizukuRequest = false
                fragment2.updateModeUi()
            }
        }
    }
}
