/*
 * Holds the binding for one history row together with its owning HistoryItemAdapter, so bind code
 * can reach both the row views and adapter state.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemHistoryRecordBinding;

/**
 * View holder for one normal history row.
 */
public final class HistoryRecordViewHolder extends RecyclerView.ViewHolder {
    public final HistoryItemAdapter adapter;
    public final ItemHistoryRecordBinding binding;

    public HistoryRecordViewHolder(HistoryItemAdapter adapter, ItemHistoryRecordBinding binding) {
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}
