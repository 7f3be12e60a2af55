/*
 * Wraps the snapshot sync banner card so the adapter can bind to the card's views through the
 * stored binding.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemPowerSnapshotBannerBinding;

/**
 * View holder for the snapshot sync metadata banner card.
 */
public final class SnapshotBannerViewHolder extends RecyclerView.ViewHolder {
    public final ItemPowerSnapshotBannerBinding binding;

    /**
     * Creates a view holder for the snapshot sync metadata banner card.
     *
     * @param powerSnapshotBannerBinding The view binding for the snapshot sync metadata banner card.
     */
    public SnapshotBannerViewHolder(ItemPowerSnapshotBannerBinding powerSnapshotBannerBinding) {
        // The binding's root view becomes the item view that RecyclerView reuses for this card.
        super(powerSnapshotBannerBinding.getRoot());
        this.binding = powerSnapshotBannerBinding;
    }
}
