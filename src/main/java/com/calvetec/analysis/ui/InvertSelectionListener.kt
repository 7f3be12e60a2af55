/*
 * Inverts the multi-select state of a history list on long press, or, in the fragment mode,
 * forwards the long press to PowerUsageFragment. The host is untyped and is cast according to
 * mode, so a host that does not match its mode throws ClassCastException. Every path consumes the
 * long click by returning true.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.Toast
import com.calvetec.analysis.R
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.PowerUsageRecord

class InvertSelectionListener(
    private val mode: Int,
    private val host: Any
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        when (mode) {
            0 -> {
                val act = host as ChargingHistoryActivity
                val adapter = act.adapter
                val allIds = adapter.currentList.map { (it as ChargingHistoryRecord).id }
                // An empty list still consumes the press, but no selection callback runs and no
                // toast appears.
                if (allIds.isEmpty()) return true
                val selected = adapter.selectedIds
                // Example: ids [1,2,3] with {2} selected become {1,3}; the selected set is changed
                // in place, so the adapter sees it immediately.
                val inverted = allIds.filter { !selected.contains(it) }
                selected.clear()
                selected.addAll(inverted)
                // The whole list is rebound because any row's checked state may have flipped.
                adapter.notifyDataSetChanged()
                // The callback receives (selected count, total rows).
                adapter.onSelectionChanged?.invoke(selected.size, adapter.currentList.size)
                Toast.makeText(act, act.getString(R.string.toast_selection_inverted), Toast.LENGTH_SHORT).show()
                return true
            }
            1 -> {
                val act = host as PowerHistoryActivity
                val adapter = act.adapter
                val allIds = adapter.currentList.map { (it as PowerUsageRecord).id }
                if (allIds.isEmpty()) return true
                val selected = adapter.selectedIds
                val inverted = allIds.filter { !selected.contains(it) }
                selected.clear()
                selected.addAll(inverted)
                adapter.notifyDataSetChanged()
                adapter.onSelectionChanged?.invoke(selected.size, adapter.currentList.size)
                Toast.makeText(act, act.getString(R.string.toast_selection_inverted), Toast.LENGTH_SHORT).show()
                return true
            }
            else -> {
                val frag = host as PowerUsageFragment
                // Passes the fragment's own currentItem as the target.
                frag.handleLongClick(frag.currentItem)
                return true
            }
        }
    }
}
