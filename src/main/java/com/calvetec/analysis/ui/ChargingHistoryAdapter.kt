/*
 * The one-row summary card above a history list, placed before HistoryRecordAdapter in a
 * ConcatAdapter. Mode 0 shows a ChargingHistorySummary (charging history), mode 1 a
 * PowerHistorySummary (power history). A tap on the card hands the summary to callback through
 * CardClickListener; there is no row while summary is null.
 */
package com.calvetec.analysis.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.analysis.databinding.ItemChargingHistoryHeaderBinding
import com.calvetec.analysis.databinding.ItemPowerHistoryHeaderBinding
import com.calvetec.analysis.model.ChargingHistorySummary
import com.calvetec.analysis.model.PowerHistorySummary

/**
 * Both the view holder type and the cast in onBindViewHolder depend only on mode, so summary must
 * hold the class that matches it. Mode 0 needs a ChargingHistorySummary, and any other value takes
 * the power branch and needs a PowerHistorySummary; a mismatched summary throws ClassCastException
 * on bind.
 */
class ChargingHistoryAdapter(private val mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter sends RecyclerView exactly one change for row 0, so the adapter stays in step
     * with getItemCount. For example, null→summary inserts the row, summary→summary rebinds it,
     * summary→null removes it, and null→null sends nothing.
     */
    var summary: Any? = null
        set(value) {
            // The old state must be read before field is overwritten, because the branch below
            // depends on it.
            val had = field != null
            field = value
            when {
                had && value != null -> notifyItemChanged(0)
                had -> notifyItemRemoved(0)
                value != null -> notifyItemInserted(0)
            }
        }

    /**
     * Receives the summary typed as Any, so the owner casts it; PowerHistoryActivity casts it to
     * PowerHistorySummary.
     */
    var callback: ((Any) -> Unit)? = null

    override fun getItemCount(): Int = if (summary == null) 0 else 1

    /**
     * viewType is ignored, because the holder class follows the fixed mode and not the row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (mode == 0) {
            ChargingHeaderViewHolder(ItemChargingHistoryHeaderBinding.inflate(inflater, parent, false))
        } else {
            HistoryHeaderViewHolder(ItemPowerHistoryHeaderBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The unchecked cast of summary is reached only while a row exists, and getItemCount creates
     * one only for a non-null summary. Each bind attaches a new CardClickListener whose first
     * argument (0 or 1) matches the branch taken.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mode == 0) {
            val s = summary as ChargingHistorySummary
            val b = (holder as ChargingHeaderViewHolder).binding
            b.tvChargingSummaryTotalDuration.text = s.formattedTotalDuration
            b.tvChargingSummaryScreenOnDuration.text = s.formattedScreenOnDuration
            b.tvChargingSummaryScreenOffDuration.text = s.formattedScreenOffDuration
            b.tvChargingSummaryTotalPower.text = s.formattedAvgPower
            b.tvChargingSummaryScreenOnPower.text = s.formattedScreenOnPower
            b.tvChargingSummaryScreenOffPower.text = s.formattedScreenOffPower
            b.tvChargingSummaryTotalSpeed.text = s.formattedGlobalChargingRate
            b.tvChargingSummaryScreenOnSpeed.text = s.formattedScreenOnChargingRate
            b.tvChargingSummaryScreenOffSpeed.text = s.formattedScreenOffChargingRate
            b.cardChargingHistorySummary.setOnClickListener(CardClickListener(0, this))
        } else {
            val s = summary as PowerHistorySummary
            val b = (holder as HistoryHeaderViewHolder).binding
            b.tvSummaryTotalDuration.text = s.getFormattedTotalDuration()
            b.tvSummaryScreenOnDuration.text = s.getFormattedScreenOnDuration()
            b.tvSummaryScreenOffDuration.text = s.getFormattedScreenOffDuration()
            b.tvSummaryTotalPower.text = s.getFormattedAvgPower()
            b.tvSummaryScreenOnPower.text = s.getFormattedScreenOnPower()
            b.tvSummaryScreenOffPower.text = s.getFormattedScreenOffPower()
            b.tvSummaryTotalSpeed.text = s.getFormattedGlobalDischargeRate()
            b.tvSummaryScreenOnSpeed.text = s.getFormattedScreenOnDischargeRate()
            b.tvSummaryScreenOffSpeed.text = s.getFormattedScreenOffDischargeRate()
            b.cardPowerHistorySummary.setOnClickListener(CardClickListener(1, this))
        }
    }
}
