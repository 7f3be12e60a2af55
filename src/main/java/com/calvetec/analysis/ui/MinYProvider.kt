/*
 * Yields the lowest allowed Y on each call: 0 while the status-bar switch is checked, otherwise
 * statusBarHeight.
 */
package com.calvetec.analysis.ui

import com.google.android.material.materialswitch.MaterialSwitch

internal class MinYProvider(
    private val switchStatusBar: MaterialSwitch,
    private val statusBarHeight: Int
) : () -> Int {
    override fun invoke(): Int {
        return if (switchStatusBar.isChecked) 0 else statusBarHeight
    }
}
