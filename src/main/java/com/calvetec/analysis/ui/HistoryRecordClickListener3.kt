/*
 * Handles taps on a charging record row: kind 0 adds or removes the record id in the adapter's
 * shared selection set, and any other kind passes the record to the adapter's click handler.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.model.ChargingHistoryRecord

class HistoryRecordClickListener3(
    val adapter: HistoryRecordAdapter,
    val record: ChargingHistoryRecord,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> {
                if (adapter.selectedIds.contains(record.id)) adapter.selectedIds.remove(record.id) else adapter.selectedIds.add(record.id)
                adapter.notifyDataSetChanged()
                // Reports the selected count against the full list size, for example 3 of 10.
                adapter.onSelectionChanged?.invoke(adapter.selectedIds.size, adapter.currentList.size)
            }
            else -> adapter.onRecordClick(record)
        }
    }
}
