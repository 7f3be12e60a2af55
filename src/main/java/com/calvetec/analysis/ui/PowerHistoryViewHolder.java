/*
 * Holds the binding for one power history row together with its owning adapter, so bind code can
 * reach both the row views and adapter state.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemPowerHistoryRecordBinding;

/**
 * View holder that shows one normal power history record.
 */
public final class PowerHistoryViewHolder extends RecyclerView.ViewHolder {
    public final HistoryRecordAdapter adapter;
    public final ItemPowerHistoryRecordBinding binding;

    public PowerHistoryViewHolder(HistoryRecordAdapter adapter, ItemPowerHistoryRecordBinding binding) {
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}
