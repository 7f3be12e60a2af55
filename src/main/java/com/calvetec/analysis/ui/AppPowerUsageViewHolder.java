/*
 * Wraps one app power-usage row so the adapter can bind to the row's views through the stored
 * binding.
 */
package com.calvetec.analysis.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.databinding.ItemAppPowerUsageBinding;

/**
 * View holder for a single app power-usage row.
 */
public final class AppPowerUsageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Despite its name, this field holds the row's view binding, not a listener.
     */
    public final ItemAppPowerUsageBinding listener;

    /**
     * Creates a view holder for an app power-usage row.
     *
     * @param appPowerUsageBinding The view binding for the row.
     */
    public AppPowerUsageViewHolder(ItemAppPowerUsageBinding appPowerUsageBinding) {
        super(appPowerUsageBinding.getRoot());
        this.listener = appPowerUsageBinding;
    }
}
