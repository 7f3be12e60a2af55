/*
 * Opens the capacity threshold picker and reports a confirmed change to the caller.
 */
package com.calvetec.analysis.ui

import androidx.fragment.app.FragmentManager

object ThresholdSettingsBottomSheetHelper {
    /** onSettingsChanged runs after the picker has saved a new threshold, never on cancel. */
    fun show(fragmentManager: FragmentManager, onSettingsChanged: () -> Unit) {
        val picker = CapacityThresholdPickerBottomSheetDialog()
        picker.callbacks = CapacityDetailListener { onSettingsChanged() }
        picker.show(fragmentManager, "CapacityThresholdPickerBottomSheetDialog")
    }
}
