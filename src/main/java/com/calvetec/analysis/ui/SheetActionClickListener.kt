/*
 * Maps a click to one of the AppListAdapter's optional callbacks, picked by the action code; an
 * unset callback makes the click a no-op.
 */
package com.calvetec.analysis.ui

import android.view.View

class SheetActionClickListener(val owner: AppListAdapter, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> owner.onHeaderClick?.invoke()
            1 -> owner.onSortClick?.invoke()
            2 -> owner.onMoreClick?.invoke()
            3 -> owner.onItemClick?.invoke(v)
            4 -> owner.onFooterClick?.invoke()
            5 -> owner.onGuideClick?.invoke()
            6 -> owner.onRefreshClick?.invoke()
            // Action 7 reports mode 0 only while shizukuAvailable is true, and otherwise calls
            // nothing. Every code outside 0–7 reports mode 1.
            7 -> if (owner.shizukuAvailable) {
                owner.onModeSelected?.invoke(0)
            }
            else -> owner.onModeSelected?.invoke(1)
        }
    }
}
