/*
 * Wraps PowerUsageFragment.handleShizukuBannerAction as a NumberSupplier, running it on each
 * invoke call.
 */
package com.calvetec.analysis.ui


// Callback passed along when the fragment updates its Shizuku banner state.
internal class ShizukuBannerStateAction(private val fragment: PowerUsageFragment) : () -> Any {
    override fun invoke(): Any {
        fragment.handleShizukuBannerAction()
        // The result is always Unit, whatever the handler did.
        return Unit
    }
}
