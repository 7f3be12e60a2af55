/*
 * Shows a horizontal align mode in the three radio buttons and the X label. Modes 0, 1 and 2 check
 * left, center and right; any other mode unchecks all three and describes the saved offset.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.RadioButton
import android.widget.TextView

import com.calvetec.analysis.R
import com.calvetec.analysis.manager.FloatingWindowManager

internal class UpdateHorizontalCapsulesAction(
    private val rbLeft: RadioButton,
    private val rbCenter: RadioButton,
    private val rbRight: RadioButton,
    private val tvHorizontalValue: TextView,
    private val fragment: SettingsFragment,
    private val ctx: Context
) : (Int) -> Unit {
    override fun invoke(align: Int) {
        rbLeft.isChecked = align == 0
        rbCenter.isChecked = align == 1
        rbRight.isChecked = align == 2

        tvHorizontalValue.text = when (align) {
            0 -> "X: " + fragment.getString(R.string.floating_horizontal_align_left)
            1 -> "X: " + fragment.getString(R.string.floating_horizontal_align_center)
            2 -> "X: " + fragment.getString(R.string.floating_horizontal_align_right)
            else -> {
                // The offset is read from saved settings, not passed in, so it must be stored
                // before this runs. Example: 0 reads as center, -12 fills the center-left format
                // with 12, and 12 fills the center-right format.
                val offset = FloatingWindowManager.getOffsetX(ctx)
                if (offset == 0) {
                    "X: " + fragment.getString(R.string.floating_horizontal_align_center)
                } else if (offset < 0) {
                    fragment.getString(R.string.floating_horizontal_align_center_left, kotlin.math.abs(offset))
                } else {
                    fragment.getString(R.string.floating_horizontal_align_center_right, offset)
                }
            }
        }
    }
}
