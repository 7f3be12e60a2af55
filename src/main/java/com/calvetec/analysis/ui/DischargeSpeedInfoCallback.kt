/*
 * Forwards the anchor view and adapter position to the adapter's discharge-speed info listener, if
 * one is set.
 */
package com.calvetec.analysis.ui

import android.view.View

internal class DischargeSpeedInfoCallback(
    private val adapter: AppPowerUsageAdapter
) : (View, Int) -> Unit {
    override fun invoke(anchorView: View, adapterPosition: Int) {
        adapter.dischargeSpeedInfoListener?.invoke(anchorView, adapterPosition)
    }
}
