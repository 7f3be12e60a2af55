/*
 * Handles a tap on one multiplier choice: it stores the multiplier in the shared selectedMult
 * holder, then makes the RadioButtons act as one group by checking only the button whose paired
 * value equals that multiplier. Finally it asks SettingsFragment to redraw the current preview.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.material.materialswitch.MaterialSwitch
import kotlin.jvm.internal.Ref

class MultiplierClickListener(
    private val selectedMult: Ref.FloatRef,
    private val multiplier: Float,
    private val multiplierMap: List<Pair<*, *>>,
    private val toggle: MaterialSwitch,
    private val cachedRawCurrentMa: Ref.FloatRef,
    private val primaryText: TextView,
    private val secondaryText: TextView,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        selectedMult.element = multiplier
        // Each pair is (RadioButton, number); both casts throw if the list holds other types. The
        // comparison is exact float equality, so 1.0f matches a stored Int 1 but not 0.999f.
        for ((rb, value) in multiplierMap) {
            (rb as RadioButton).isChecked = (value as Number).toFloat() == multiplier
        }
        // The preview reads selectedMult, which was updated above, so this call must stay after
        // the assignment.
        SettingsFragment.updateCurrentPreview(
            toggle,
            cachedRawCurrentMa,
            selectedMult,
            primaryText,
            secondaryText
        )
    }
}
