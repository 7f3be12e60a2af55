/*
 * Wraps the first-time setup card and keeps its binding for the adapter.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemPowerFirstTimeSetupBinding;

/**
 * View holder for the first-time setup power card.
 */
public final class FirstTimeSetupViewHolder extends RecyclerView.ViewHolder {
    public final ItemPowerFirstTimeSetupBinding binding;

    /**
     * Creates a view holder for the first-time setup card.
     *
     * @param powerFirstTimeSetupBinding The view binding for the setup card.
     */
    public FirstTimeSetupViewHolder(ItemPowerFirstTimeSetupBinding powerFirstTimeSetupBinding) {
        super(powerFirstTimeSetupBinding.getRoot());
        this.binding = powerFirstTimeSetupBinding;
        // Marks the holder as not recyclable, so RecyclerView keeps this setup card's views tied
        // to its position instead of reusing them.
        setIsRecyclable(false);
    }
}
