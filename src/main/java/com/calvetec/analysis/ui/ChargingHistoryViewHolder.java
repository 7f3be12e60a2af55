/*
 * Holds the binding for one charging history row together with its owning adapter, so bind code
 * can reach both the row views and adapter state.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemChargingHistoryRecordBinding;

/**
 * View holder that shows one normal charging history record.
 */
public final class ChargingHistoryViewHolder extends RecyclerView.ViewHolder {
    public final HistoryRecordAdapter adapter;
    public final ItemChargingHistoryRecordBinding binding;

    public ChargingHistoryViewHolder(HistoryRecordAdapter adapter, ItemChargingHistoryRecordBinding binding) {
        // The binding's root view becomes the item view that RecyclerView reuses.
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}
