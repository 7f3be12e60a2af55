/*
 * Looks up every child view of a candidate-session row once, when the holder is built, so
 * CandidateAdapter can rebind recycled rows without searching again.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.analysis.R

class CandidateSessionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val typeBadge: TextView = view.findViewById(R.id.tv_item_session_type_badge)
    val timeText: TextView = view.findViewById(R.id.tv_item_session_time)
    val statusText: TextView = view.findViewById(R.id.tv_item_session_status)
    /**
     * The delete icon is an ImageView, not a TextView; its click listener is replaced on every
     * bind.
     */
    val deleteButton: ImageView = view.findViewById(R.id.btn_item_session_delete)
    
    val socText: TextView = view.findViewById(R.id.tv_item_session_soc)
    val fccText: TextView = view.findViewById(R.id.tv_item_session_fcc)
    val netChargeText: TextView = view.findViewById(R.id.tv_item_session_net_charge)
    val durationText: TextView = view.findViewById(R.id.tv_item_session_duration)
    val tempText: TextView = view.findViewById(R.id.tv_item_session_temp)
    /**
     * Its visibility is toggled per row by the adapter, so its initial layout visibility matters
     * only before the first bind.
     */
    val reasonText: TextView = view.findViewById(R.id.tv_item_session_reason)
}
