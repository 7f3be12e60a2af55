/*
 * Wraps the fixed usage overview card and keeps its binding for the adapter.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemPowerUsageOverviewBinding;

/**
 * View holder for the fixed screen/power usage overview card.
 */
public final class UsageOverviewViewHolder extends RecyclerView.ViewHolder {
    public final ItemPowerUsageOverviewBinding binding;

    /**
     * Creates a view holder for the fixed screen/power usage overview card.
     *
     * @param powerUsageOverviewBinding The view binding for the usage overview card.
     */
    public UsageOverviewViewHolder(ItemPowerUsageOverviewBinding powerUsageOverviewBinding) {
        super(powerUsageOverviewBinding.getRoot());
        this.binding = powerUsageOverviewBinding;
        // Marks the holder as not recyclable, so RecyclerView does not reuse this card's views for
        // another position while it is shown.
        setIsRecyclable(false);
    }
}
