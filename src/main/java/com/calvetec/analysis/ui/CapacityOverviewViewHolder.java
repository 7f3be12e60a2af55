/*
 * Wraps the full-capacity overview card so the adapter can bind to the card's views through the
 * stored binding.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemPowerCapacityOverviewBinding;

/**
 * View holder for the full-capacity power overview card.
 */
public final class CapacityOverviewViewHolder extends RecyclerView.ViewHolder {
    public final ItemPowerCapacityOverviewBinding binding;

    /**
     * Creates a view holder for the full-capacity overview card.
     *
     * @param powerCapacityOverviewBinding The view binding for the overview card.
     */
    public CapacityOverviewViewHolder(ItemPowerCapacityOverviewBinding powerCapacityOverviewBinding) {
        // The binding's root view becomes the item view that RecyclerView reuses for this card.
        super(powerCapacityOverviewBinding.getRoot());
        this.binding = powerCapacityOverviewBinding;
    }
}
