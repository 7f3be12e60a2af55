/*
 * Told that the capacity threshold was changed and saved in CapacityThresholdPickerBottomSheetDialog;
 * the picker calls its own callbacks listener and, when it implements this, its host context.
 */
package com.calvetec.analysis.ui

fun interface CapacityDetailListener {
    fun onThresholdChanged()
}
