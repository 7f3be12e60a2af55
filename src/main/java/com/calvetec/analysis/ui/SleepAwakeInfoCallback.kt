/*
 * Passes the anchor view and adapter position on to the adapter's sleep/awake info listener when
 * one is set.
 */
package com.calvetec.analysis.ui

import android.view.View

internal class SleepAwakeInfoCallback(
    private val adapter: AppPowerUsageAdapter
) : (View, Int) -> Unit {
    override fun invoke(anchorView: View, adapterPosition: Int) {
        adapter.sleepAwakeInfoListener?.invoke(anchorView, adapterPosition)
    }
}
