/*
 * Closes the capacity threshold picker as soon as its bottom sheet is dragged to the hidden state,
 * so a hidden sheet never leaves an empty dialog behind.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetDismissCallback(
    private val dialog: CapacityThresholdPickerBottomSheetDialog
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: android.view.View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // Unlike dismiss(), the state-loss variant does not throw if the fragment's state has
            // already been saved.
            dialog.dismissAllowingStateLoss()
        }
    }

    override fun onSlide(bottomSheet: android.view.View, slideOffset: Float) {}
}
