/*
 * Wraps the detail-page title header and keeps its binding for the adapter.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemHistoryDetailHeaderBinding;

/**
 * View holder for the detail-page title header.
 */
public final class HistoryDetailHeaderViewHolder extends RecyclerView.ViewHolder {
    public final ItemHistoryDetailHeaderBinding binding;

    /**
     * Creates a view holder for the detail-page title header row.
     *
     * @param historyDetailHeaderBinding The view binding for the detail-page title header row.
     */
    public HistoryDetailHeaderViewHolder(ItemHistoryDetailHeaderBinding historyDetailHeaderBinding) {
        super(historyDetailHeaderBinding.getRoot());
        this.binding = historyDetailHeaderBinding;
        // Marks the holder as not recyclable, so RecyclerView does not reuse the header's views
        // for another position.
        setIsRecyclable(false);
    }
}
