/*
 * Saves one floating-window display option through FloatingWindowManager whenever its switch
 * changes. Indexes 0 to 3 select power, temperature, background and bold font, and any other index
 * writes the show-unit setting. The new checked state is stored exactly as given.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.CompoundButton
import com.calvetec.analysis.manager.FloatingWindowManager

class FloatingOptionCheckListener(
    val context: Context,
    val optionIndex: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (optionIndex) {
            0 -> FloatingWindowManager.setShowPower(context, isChecked)
            1 -> FloatingWindowManager.setShowTemp(context, isChecked)
            2 -> FloatingWindowManager.setShowBackground(context, isChecked)
            3 -> FloatingWindowManager.setFontBold(context, isChecked)
            else -> FloatingWindowManager.setShowUnit(context, isChecked)
        }
    }
}
