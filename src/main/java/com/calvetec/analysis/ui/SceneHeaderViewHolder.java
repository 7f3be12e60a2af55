/*
 * Wraps the charging scene header card and keeps its binding for the adapter.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemPowerSceneHeaderBinding;

/**
 * View holder for the charging scene header card.
 */
public final class SceneHeaderViewHolder extends RecyclerView.ViewHolder {
    public final ItemPowerSceneHeaderBinding binding;

    /**
     * Creates a view holder for the charging scene header card.
     *
     * @param powerSceneHeaderBinding The view binding for the scene header card.
     */
    public SceneHeaderViewHolder(ItemPowerSceneHeaderBinding powerSceneHeaderBinding) {
        super(powerSceneHeaderBinding.getRoot());
        this.binding = powerSceneHeaderBinding;
        // Marks the holder as not recyclable, so RecyclerView does not hand this header's views to
        // another position.
        setIsRecyclable(false);
    }
}
