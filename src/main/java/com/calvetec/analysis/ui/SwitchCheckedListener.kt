/*
 * Redraws the current preview whenever the switch is toggled. The new isChecked value is not
 * passed on; updateCurrentPreview gets the toggle itself and reads its state. It also gets the
 * same FloatRef holders that MultiplierClickListener writes to, so it always sees the latest
 * multiplier.
 */
package com.calvetec.analysis.ui

import android.widget.CompoundButton
import android.widget.TextView
import com.google.android.material.materialswitch.MaterialSwitch
import kotlin.jvm.internal.Ref

class SwitchCheckedListener(
    private val toggle: MaterialSwitch,
    private val cachedRawCurrentMa: Ref.FloatRef,
    private val selectedMult: Ref.FloatRef,
    private val primaryText: TextView,
    private val secondaryText: TextView,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        SettingsFragment.updateCurrentPreview(
            toggle,
            cachedRawCurrentMa,
            selectedMult,
            primaryText,
            secondaryText
        )
    }
}
