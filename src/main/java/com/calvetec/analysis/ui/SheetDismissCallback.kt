/*
 * Dismisses the owning CapacityDiagnosisBottomSheetDialog, allowing state loss, once its sheet
 * reaches STATE_HIDDEN; slide offsets are ignored.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetDismissCallback(private val sheet: CapacityDiagnosisBottomSheetDialog) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            sheet.dismissAllowingStateLoss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
