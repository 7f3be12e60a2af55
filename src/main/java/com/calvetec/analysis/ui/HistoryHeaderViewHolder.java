/*
 * Keeps the binding of the power history header so bind code can fill its views without looking
 * them up again.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemPowerHistoryHeaderBinding;

/**
 * View holder that shows the power history header block.
 */
public final class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
    public final ItemPowerHistoryHeaderBinding binding;

    public HistoryHeaderViewHolder(ItemPowerHistoryHeaderBinding headerBinding) {
        super(headerBinding.getRoot());
        this.binding = headerBinding;
    }
}
