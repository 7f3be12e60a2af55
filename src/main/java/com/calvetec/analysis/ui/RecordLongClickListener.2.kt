/*
 * Handles long presses by passing a record to RecordListAdapter's overloaded onRecordLongClick,
 * chosen by kind. Kind 0 means ChargingHistoryRecord and any other kind means PowerUsageRecord.
 * The press is always consumed.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.PowerUsageRecord

class RecordLongClickListener(val adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>, val payload: Any, val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        return when (kind) {
            0 -> { (adapter as RecordListAdapter).onRecordLongClick(payload as ChargingHistoryRecord); true }
            else -> { (adapter as RecordListAdapter).onRecordLongClick(payload as PowerUsageRecord); true }
        }
    }
}
