/*
 * Checks exactly one theme radio button for modes 0, 1 or 2. Any other mode leaves all three
 * unchecked.
 */
package com.calvetec.analysis.ui

import android.widget.RadioButton

internal class UpdateThemeCapsulesAction(
    private val rbThemeFollow: RadioButton,
    private val rbThemeDark: RadioButton,
    private val rbThemeLight: RadioButton
) : (Int) -> Unit {
    override fun invoke(mode: Int) {
        rbThemeFollow.isChecked = mode == 0
        rbThemeDark.isChecked = mode == 1
        rbThemeLight.isChecked = mode == 2
    }
}
