/*
 * Callback that refreshes the fragment's Shizuku banner through refreshShizukuBanner.
 */
package com.calvetec.analysis.ui

internal class PowerUsageFragmentUpdateShizukuBannerState(private val fragment: PowerUsageFragment) : () -> Unit {
    override fun invoke() {
        fragment.refreshShizukuBanner()
    }
}
