/*
 * Lists history records in a RecyclerView, with mode fixing the whole adapter to one kind: 0 binds
 * ChargingHistoryRecord rows, and any other value binds PowerUsageRecord rows. Each bind wires row
 * clicks to listener objects that read and change this adapter's selectedIds. The selection state
 * therefore lives here, while toggling happens in those listeners. setSelectionMode switches the
 * whole list between browsing and selecting, and it reports counts through onSelectionChanged.
 */
package com.calvetec.analysis.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.ItemChargingHistoryRecordBinding
import com.calvetec.analysis.databinding.ItemPowerHistoryRecordBinding
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.PowerUsageRecord
import java.util.Locale

class HistoryRecordAdapter(
    val onRecordClick: (Any) -> Unit,
    val onRecordLongClick: (Any) -> Unit,
    private val mode: Int
) : ListAdapter<Any, RecyclerView.ViewHolder>(
    RecordDiffCallback(if (mode == 1) 2 else 0)
) {

    /**
     * Only setSelectionMode may change this, so switching modes always redraws the list and fires
     * the callback.
     */
    var selectionMode = false
        private set
    /**
     * Receives (number selected, total items in currentList).
     */
    var onSelectionChanged: ((Int, Int) -> Unit)? = null
    /**
     * A public mutable set that click listeners change directly; it holds record ids from either
     * record type.
     */
    val selectedIds = mutableSetOf<Long>()

    /**
     * Does nothing if the mode is already as asked. Leaving selection mode empties selectedIds
     * before the list is redrawn, so no checkbox stays checked. Both modes behave the same.
     */
    fun setSelectionMode(enabled: Boolean) {
        when (mode) {
            0 -> {
                if (selectionMode != enabled) {
                    selectionMode = enabled
                    if (!enabled) selectedIds.clear()
                    notifyDataSetChanged()
                    onSelectionChanged?.invoke(selectedIds.size, this.currentList.size)
                }
            }
            else -> {
                if (selectionMode != enabled) {
                    selectionMode = enabled
                    if (!enabled) selectedIds.clear()
                    notifyDataSetChanged()
                    onSelectionChanged?.invoke(selectedIds.size, this.currentList.size)
                }
            }
        }
    }

    /**
     * An empty list always gives false. For example, allIds [1, 2] against selected {1, 2, 5}
     * gives true, because extra selections do not matter.
     */
    fun areAllSelected(allIds: List<Long>): Boolean {
        return when (mode) {
            0 -> allIds.isNotEmpty() && selectedIds.containsAll(allIds)
            else -> allIds.isNotEmpty() && selectedIds.containsAll(allIds)
        }
    }

    /**
     * The holder and item casts assume that currentList holds only the record type that matches
     * mode.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val chargingItem = holder as ChargingHistoryViewHolder
                val record = this.currentList[position] as ChargingHistoryRecord
                val b = chargingItem.binding
                // This is the adapter passed to the holder in onCreateViewHolder, which is this
                // same adapter.
                val adapter = chargingItem.adapter

                b.tvHistoryTime.text = record.formattedTimeRange
                b.tvHistoryPowerValue.text =
                    String.format(Locale.getDefault(), "%.2f W", record.avgPowerWatts)
                b.tvHistorySubInfo.text = record.formattedDurationAndGain
                b.tvHistoryPowerLabel.text = record.getDisplayPowerLabel()

                // In selection mode a tap toggles the checkbox state through tap mode 0 and long
                // press is turned off. Otherwise a tap opens the record and a long press starts
                // selection handling.
                if (adapter.selectionMode) {
                    b.cbSelectItem.visibility = View.VISIBLE
                    b.cbSelectItem.isChecked = adapter.selectedIds.contains(record.id)
                    b.root.setOnClickListener(HistoryRecordClickListener3(adapter, record, 0))
                    b.root.setOnLongClickListener(null)
                } else {
                    b.cbSelectItem.visibility = View.GONE
                    b.root.setOnClickListener(HistoryRecordClickListener3(adapter, record, 1))
                    b.root.setOnLongClickListener(RecordLongClickListener(adapter, record, 0))
                }
            }
            else -> {
                val powerItem = holder as PowerHistoryViewHolder
                val record = this.currentList[position] as PowerUsageRecord
                val adapter = powerItem.adapter
                val b = powerItem.binding

                val baseTime = record.formattedTimeRange
                // Records still in progress get a ⚡ prefix on their time range.
                b.tvHistoryTime.text = if (!record.isCompleted) "⚡ $baseTime" else baseTime

                b.tvHistoryPowerValue.text =
                    String.format(Locale.getDefault(), "%.2f W", record.displayPowerWatts)

                val baseSubInfo = record.formattedDurationAndLevel
                // The snapshot-in-progress text is appended only to incomplete records.
                val suffix = b.root.context.getString(R.string.history_snapshot_in_progress)
                b.tvHistorySubInfo.text =
                    if (!record.isCompleted) "$baseSubInfo$suffix" else baseSubInfo
                b.tvHistoryScreenOnTime.text = record.displayScreenOnDuration

                if (adapter.selectionMode) {
                    b.cbSelectItem.visibility = View.VISIBLE
                    b.cbSelectItem.isChecked = adapter.selectedIds.contains(record.id)
                    b.root.setOnClickListener(HistoryRecordClickListener(adapter, record, 0))
                    b.root.setOnLongClickListener(null)
                } else {
                    b.cbSelectItem.visibility = View.GONE
                    b.root.setOnClickListener(HistoryRecordClickListener(adapter, record, 1))
                    b.root.setOnLongClickListener(RecordLongClickListener(adapter, record, 1))
                }
            }
        }
    }

    /**
     * viewType is ignored; mode alone chooses the row layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (mode) {
            0 -> {
                val binding = ItemChargingHistoryRecordBinding.inflate(inflater, parent, false)
                ChargingHistoryViewHolder(this, binding)
            }
            else -> {
                val binding = ItemPowerHistoryRecordBinding.inflate(inflater, parent, false)
                PowerHistoryViewHolder(this, binding)
            }
        }
    }
}
