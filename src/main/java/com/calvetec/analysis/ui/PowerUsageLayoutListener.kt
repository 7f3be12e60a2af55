/*
 * Tells PowerUsageFragment when the observed view changes size after it has been laid out once.
 */
package com.calvetec.analysis.ui

import android.view.View

class PowerUsageLayoutListener(private val fragment: PowerUsageFragment) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // When oldBottom is 0 the view has not been laid out before, so nothing fires. Example:
        // width stays 1080 and height goes from 1920 to 1600, so the height differs and it fires.
        // A pure move with the same size does not fire.
        if (oldBottom != 0 && ((right - left != oldRight - oldLeft) || (bottom - top != oldBottom - oldTop))) {
            fragment.onLayoutSizeChanged()
        }
    }
}
