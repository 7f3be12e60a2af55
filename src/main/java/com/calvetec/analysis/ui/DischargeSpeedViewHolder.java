/*
 * Wraps the discharge speed card so the adapter can bind to the card's views through the stored
 * binding.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemPowerDischargeSpeedBinding;

/**
 * View holder for the discharge speed card.
 */
public final class DischargeSpeedViewHolder extends RecyclerView.ViewHolder {
    public final ItemPowerDischargeSpeedBinding binding;

    /**
     * Creates a view holder for the discharge speed card.
     *
     * @param powerDischargeSpeedBinding The view binding for the discharge speed card.
     */
    public DischargeSpeedViewHolder(ItemPowerDischargeSpeedBinding powerDischargeSpeedBinding) {
        // The binding's root view becomes the item view that RecyclerView reuses for this card.
        super(powerDischargeSpeedBinding.getRoot());
        this.binding = powerDischargeSpeedBinding;
    }
}
