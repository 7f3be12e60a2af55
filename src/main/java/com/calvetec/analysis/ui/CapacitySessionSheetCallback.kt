/*
 * Closes the capacity session list dialog when its bottom sheet reaches the hidden state, for
 * example after a swipe down; slide progress is ignored.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CapacitySessionSheetCallback(private val dialog: CapacitySessionListBottomSheetDialog) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // The state-loss variant still dismisses when the host state has already been saved.
            dialog.dismissAllowingStateLoss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
