/*
 * Holds one threshold row's value text, description text, check icon and root view, each looked up
 * once when the holder is created so binding can set them directly.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.analysis.R

class ThresholdViewHolder : RecyclerView.ViewHolder {
    val itemRoot: View
    val valueText: TextView
    val descText: TextView
    val checkIcon: ImageView

    constructor(view: View) : super(view) {
        itemRoot = itemView.findViewById(R.id.layout_threshold_item_root)
        valueText = itemView.findViewById(R.id.tv_threshold_value)
        descText = itemView.findViewById(R.id.tv_threshold_desc)
        checkIcon = itemView.findViewById(R.id.iv_threshold_check)
    }
}
