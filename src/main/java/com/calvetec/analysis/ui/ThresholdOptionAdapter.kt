/*
 * Shows the list of capacity threshold options in a RecyclerView. The row whose percent equals
 * selectedPercent is drawn as selected, with a different background, value colour and a visible
 * check icon. All other rows use the normal style. Click handling for each row goes to
 * MultiActionClickListener2, which gets this adapter and the bound item.
 */
package com.calvetec.analysis.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.analysis.R

class ThresholdOptionAdapter(
    val items: List<ThresholdOptionItem>,
    var selectedPercent: Int,
    val listener: (Any?) -> Any?,
) : RecyclerView.Adapter<ThresholdViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThresholdViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_capacity_threshold_option, parent, false)
        return ThresholdViewHolder(view)
    }

    override fun onBindViewHolder(holder: ThresholdViewHolder, position: Int) {
        val threshold_item = items[position]
        val isSelected = threshold_item.percent == selectedPercent

        holder.valueText.text = threshold_item.valueLabel
        holder.descText.setText(threshold_item.descResId)

        // Both branches set the background, colour and icon visibility, because recycled holders
        // keep whatever style their last bind gave them.
        if (isSelected) {
            holder.itemRoot.setBackgroundResource(R.drawable.bg_threshold_opt_selected)
            holder.valueText.setTextColor(Color.parseColor("#10b981"))
            holder.checkIcon.visibility = View.VISIBLE
        } else {
            holder.itemRoot.setBackgroundResource(R.drawable.bg_threshold_opt_normal)
            holder.valueText.setTextColor(Color.parseColor("#f1f5f9"))
            holder.checkIcon.visibility = View.GONE
        }

        // A new listener is attached on every bind, so each row acts on the item it currently
        // shows, not one from an earlier bind.
        holder.itemRoot.setOnClickListener(MultiActionClickListener2(8, this, threshold_item))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
