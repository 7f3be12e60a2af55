/*
 * Wraps PowerUsageFragment.handleShizukuBannerAction as a NumberSupplier, running it on each
 * invoke call.
 */
package com.calvetec.analysis.ui

import callbacks.NumberSupplier
import results.DaemonCommandResult

// Callback passed along when the fragment updates its Shizuku banner state.
internal class ShizukuBannerStateAction(private val fragment: PowerUsageFragment) : NumberSupplier {
    override fun invoke(): Any {
        fragment.handleShizukuBannerAction()
        // The result is always DaemonCommandResult.INSTANCE, whatever the handler did.
        return DaemonCommandResult.INSTANCE
    }
}
