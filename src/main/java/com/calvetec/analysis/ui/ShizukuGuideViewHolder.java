/*
 * Wraps the Shizuku guide entry row so the adapter can bind to its views through the stored
 * binding.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemPowerShizukuGuideBinding;

/**
 * View holder for the Shizuku setup guide entry row.
 */
public final class ShizukuGuideViewHolder extends RecyclerView.ViewHolder {
    public final ItemPowerShizukuGuideBinding binding;

    /**
     * Creates a view holder for the Shizuku guide row.
     *
     * @param powerShizukuGuideBinding The view binding for the Shizuku guide row.
     */
    public ShizukuGuideViewHolder(ItemPowerShizukuGuideBinding powerShizukuGuideBinding) {
        // The binding's root view becomes the item view that RecyclerView reuses for this row.
        super(powerShizukuGuideBinding.getRoot());
        this.binding = powerShizukuGuideBinding;
    }
}
