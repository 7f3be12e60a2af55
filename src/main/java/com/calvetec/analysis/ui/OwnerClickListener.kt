/*
 * Hides the CapacityThresholdPickerBottomSheetDialog on click; every mode value leads to the same
 * hideSheet call.
 */
package com.calvetec.analysis.ui

import android.view.View

class OwnerClickListener(
    private val owner: CapacityThresholdPickerBottomSheetDialog,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> owner.hideSheet()
            1 -> owner.hideSheet()
            else -> owner.hideSheet()
        }
    }
}
