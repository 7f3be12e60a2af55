/*
 * Opens the system usage access settings screen. If starting the activity throws, for example when
 * no activity handles the action, a short toast reports the failure instead.
 */
package com.calvetec.analysis.ui

internal class PowerUsageFragmentSetupRecyclerView6(private val fragment: PowerUsageFragment) : () -> Unit {
    override fun invoke() {
        try {
            val intent = android.content.Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS)
            fragment.startActivity(intent)
        } catch (e: Exception) {
            // The format argument of the failure message is filled with an empty string.
            android.widget.Toast.makeText(fragment.requireContext(), fragment.getString(com.calvetec.analysis.R.string.toast_request_auth_failed, ""), android.widget.Toast.LENGTH_SHORT).show()
        }
    }
}
