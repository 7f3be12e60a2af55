/*
 * Callback that reloads the fragment's power data through refreshPowerData.
 */
package com.calvetec.analysis.ui

internal class PowerUsageFragmentSetupRecyclerView9(private val fragment: PowerUsageFragment) : () -> Unit {
    override fun invoke() {
        fragment.refreshPowerData()
    }
}
