/*
 * Handles a tap on a power-usage history row. In tap mode 0 it toggles the record's id in the
 * adapter's shared selectedIds, redraws every row and reports the selected and total counts. Any
 * other mode passes the record to onRecordClick.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.model.PowerUsageRecord

class HistoryRecordClickListener(
    private val adapter: HistoryRecordAdapter,
    private val record: PowerUsageRecord,
    private val tapMode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (tapMode) {
            0 -> {
                val selected = adapter.selectedIds
                if (selected.contains(record.id)) {
                    selected.remove(record.id)
                } else {
                    selected.add(record.id)
                }
                adapter.notifyDataSetChanged()
                adapter.onSelectionChanged?.invoke(selected.size, adapter.currentList.size)
            }
            else -> adapter.onRecordClick(record)
        }
    }
}
