/*
 * One option of the power-history detail's sort popup (PowerDetailClickListener 0): it makes its
 * index the detail's sortIndex (0 duration, 1 power, 2 energy, 3 name), re-sorts the app list and
 * closes the popup. kind is the popup's owner kind; 0 is the detail screen.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.PopupWindow

class SortOptionClickListener(
    private val activity: PowerHistoryDetailActivity,
    private val index: Int,
    private val popup: PopupWindow,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.sortIndex = index
        activity.applySort()
        popup.dismiss()
    }
}
