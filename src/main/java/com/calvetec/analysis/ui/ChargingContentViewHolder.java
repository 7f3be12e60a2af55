/*
 * Wraps the full-capacity charging content card and keeps its binding for the adapter.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemPowerChargingContentBinding;

/**
 * View holder for the full-capacity charging content card.
 */
public final class ChargingContentViewHolder extends RecyclerView.ViewHolder {
    public final ItemPowerChargingContentBinding binding;

    /**
     * Creates a view holder for the full-capacity charging content card.
     *
     * @param powerChargingContentBinding The view binding for the charging content card.
     */
    public ChargingContentViewHolder(ItemPowerChargingContentBinding powerChargingContentBinding) {
        super(powerChargingContentBinding.getRoot());
        this.binding = powerChargingContentBinding;
        // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
        // position and its views keep their state while shown.
        setIsRecyclable(false);
    }
}
