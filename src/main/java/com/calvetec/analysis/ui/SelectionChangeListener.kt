/*
 * Forwards multi-select changes, selected count then total count, unchanged to the activity's
 * onSelectionChanged.
 */
package com.calvetec.analysis.ui

// 列表多选状态改变监听
internal class SelectionChangeListener(private val activity: ChargingHistoryActivity) : (Int, Int) -> Unit {
    override fun invoke(selectedCount: Int, totalCount: Int) {
        activity.updateSelectAllState(selectedCount, totalCount)
    }
}
