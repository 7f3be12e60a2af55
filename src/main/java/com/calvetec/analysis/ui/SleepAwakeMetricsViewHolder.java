/*
 * Wraps the sleep and wake efficiency card so the adapter can bind to the card's views through the
 * stored binding.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemPowerSleepAwakeMetricsBinding;

/**
 * View holder for the sleep and wake efficiency card.
 */
public final class SleepAwakeMetricsViewHolder extends RecyclerView.ViewHolder {
    public final ItemPowerSleepAwakeMetricsBinding binding;

    /**
     * Creates a view holder for the sleep and wake efficiency card.
     *
     * @param powerSleepAwakeMetricsBinding The view binding for the sleep and wake efficiency card.
     */
    public SleepAwakeMetricsViewHolder(ItemPowerSleepAwakeMetricsBinding powerSleepAwakeMetricsBinding) {
        // The binding's root view becomes the item view that RecyclerView reuses for this card.
        super(powerSleepAwakeMetricsBinding.getRoot());
        this.binding = powerSleepAwakeMetricsBinding;
    }
}
