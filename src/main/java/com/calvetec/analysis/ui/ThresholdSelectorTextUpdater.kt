/*
 * Formats a picked threshold percent as label text and writes it into the root view's selector
 * TextView.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.TextView
import com.calvetec.analysis.R

// Updates the threshold selector label after a new threshold was picked.
internal class ThresholdSelectorTextUpdater(private val rootView: View) :
    Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        val threshold = (value as Number).toInt()
        // For example, 100 gives "100% ▾" while 80 gives "> 80% ▾".
        val label = if (threshold == 100) "100% ▾" else "> $threshold% ▾"
        rootView.findViewById<TextView>(R.id.tv_diag_threshold_selector)?.text = label
        return Unit
    }
}
