/*
 * Labels a Y position. Values below statusBarHeight use the custom format, and the rest show plain
 * pixels, so 30 with a height of 60 takes the custom string.
 */
package com.calvetec.analysis.ui

import android.widget.TextView

import com.calvetec.analysis.R

internal class UpdateVerticalTextAction(
    private val statusBarHeight: Int,
    private val tvVerticalValue: TextView,
    private val fragment: SettingsFragment
) : (Int) -> Unit {
    override fun invoke(y: Int) {
        tvVerticalValue.text = if (y < statusBarHeight) {
            fragment.getString(R.string.settings_bar_custom_y_format, y)
        } else {
            "Y: $y px"
        }
    }
}
