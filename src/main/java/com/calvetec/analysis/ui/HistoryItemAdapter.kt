/*
 * The rows of the snapshot history (HistoryActivity): one card per saved snapshot with its capture
 * time, capacities, cycle count, health and the category it was saved under. A tap opens the
 * record (onRecordClick), a long press asks to delete it (onRecordLongClick).
 */
package com.calvetec.analysis.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.calvetec.analysis.databinding.ItemHistoryRecordBinding
import com.calvetec.analysis.model.HistoryRecord
import java.util.Locale

class HistoryItemAdapter(
    val onRecordClick: (HistoryRecord) -> Unit,
    val onRecordLongClick: (HistoryRecord) -> Unit
) : ListAdapter<HistoryRecord, HistoryRecordViewHolder>(DIFF) {

    fun getRecord(position: Int): HistoryRecord = getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryRecordViewHolder =
        HistoryRecordViewHolder(this, ItemHistoryRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: HistoryRecordViewHolder, position: Int) {
        val record = getRecord(position)
        val info = record.info
        val b = holder.binding
        b.tvHistoryTime.text = record.captureTime ?: "--"
        b.tvHistorySource.text = record.category
        val full = info.fullCapacityMah?.let { String.format(Locale.getDefault(), "%.0f", it) } ?: "--"
        val design = info.designCapacityMah?.let { String.format(Locale.getDefault(), "%.0f", it) } ?: "--"
        b.tvHistoryCapacity.text = "$full / $design mAh"
        b.tvHistoryCycle.text = info.cycleCount?.toString() ?: "--"
        b.tvHistoryHealth.text = info.healthPercent?.let { String.format(Locale.getDefault(), "%.1f%%", it) } ?: "--"
        b.cardHistoryItem.setOnClickListener(MultiActionClickListener2(11, this, record))
        b.cardHistoryItem.setOnLongClickListener {
            onRecordLongClick(record)
            true
        }
    }

    companion object {
        /** Rows are the same record by id; a changed record (data-class equality) is rebound. */
        private val DIFF = object : DiffUtil.ItemCallback<HistoryRecord>() {
            override fun areItemsTheSame(oldItem: HistoryRecord, newItem: HistoryRecord) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: HistoryRecord, newItem: HistoryRecord) = oldItem == newItem
        }
    }
}
