/*
 * Keeps the binding of the charging history header so bind code can fill its views without looking
 * them up again.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemChargingHistoryHeaderBinding;

/**
 * View holder that shows the charging history header block.
 */
public final class ChargingHeaderViewHolder extends RecyclerView.ViewHolder {
    public final ItemChargingHistoryHeaderBinding binding;

    public ChargingHeaderViewHolder(ItemChargingHistoryHeaderBinding headerBinding) {
        super(headerBinding.getRoot());
        this.binding = headerBinding;
    }
}
