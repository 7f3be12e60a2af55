/*
 * Binds a list of capacity-candidate sessions to rows in a RecyclerView. Each row shows the charge
 * or discharge type, a time range, an inclusion status, the SOC span and the session metrics. Rows
 * are inflated once and then rebound by RecyclerView. Each bind overwrites every field and
 * visibility on the holder, so recycled rows carry no stale state. The delete icon passes the
 * bound item back through a ClickActionListener that holds this adapter.
 */
package com.calvetec.analysis.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.analysis.R
import com.calvetec.analysis.model.CandidateSessionType
import com.calvetec.analysis.model.CapacityCandidate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CandidateAdapter(val listener: (Any?) -> Any?) : RecyclerView.Adapter<CandidateSessionViewHolder>() {
    /**
     * Assigning a new list does not notify the RecyclerView by itself; rows change only when a
     * refresh is triggered elsewhere.
     */
    var items: List<CapacityCandidate> = emptyList()
    /**
     * Sessions whose socSpanPercent is strictly below this value are shown as below threshold; for
     * example, a 14% span against 15 is flagged and a 15% span is not.
     */
    var socThreshold: Int = 15
    /**
     * Both formatters belong to this adapter and are reused on every bind, so no new formatter is
     * built for each row.
     */
    private val dateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CandidateSessionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_capacity_candidate_session, parent, false)
        return CandidateSessionViewHolder(view)
    }

    override fun onBindViewHolder(holder: CandidateSessionViewHolder, position: Int) {
        val item = items[position]
        
        // 1. Session Type Badge & Color
        val isCharge = item.sessionType == CandidateSessionType.CHARGE
        val typeText = if (isCharge) {
            holder.itemView.context.getString(R.string.capacity_session_badge_charge)
        } else {
            holder.itemView.context.getString(R.string.capacity_session_badge_discharge)
        }
        holder.typeBadge.text = typeText
        val baseColor = if (isCharge) Color.parseColor("#10b981") else Color.parseColor("#38bdf8")
        holder.typeBadge.setTextColor(baseColor)

        // 2. Time Range
        val startTs = item.startTimestamp
        val endTs = item.endTimestamp
        // A timestamp of zero or less counts as missing, so it is never formatted as a real date.
        val startDate = if (startTs > 0L) Date(startTs) else null
        val endDate = if (endTs > 0L) Date(endTs) else null

        // If both ends fall on the same day, the date is printed once, as in "03-14 08:00 ~
        // 09:30". Otherwise both dates are printed. If only one end is known, only its time is
        // shown.
        val timeRangeText = if (startDate != null && endDate != null) {
            val sDateStr = dateFormat.format(startDate)
            val eDateStr = dateFormat.format(endDate)
            val sTimeStr = timeFormat.format(startDate)
            val eTimeStr = timeFormat.format(endDate)
            if (sDateStr == eDateStr) {
                "$sDateStr $sTimeStr ~ $eTimeStr"
            } else {
                "$sDateStr $sTimeStr ~ $eDateStr $eTimeStr"
            }
        } else if (endDate != null) {
            timeFormat.format(endDate)
        } else if (startDate != null) {
            timeFormat.format(startDate)
        } else {
            "--"
        }
        holder.timeText.text = timeRangeText

        // 3. Status & Exclusion Reason
        val statusText = holder.statusText
        val reasonText = holder.reasonText

        // Exclusion is checked first, so an outlier is labelled as one even when its span is also
        // below the threshold.
        if (item.isExcluded) {
            statusText.text = holder.itemView.context.getString(R.string.capacity_session_status_outlier)
            statusText.setTextColor(Color.parseColor("#f59e0b"))
            reasonText.visibility = View.VISIBLE
            // A blank exclusion reason falls back to the outlier label, so the reason line is
            // never empty while it is visible.
            reasonText.text = if (item.exclusionReason.isNotBlank()) item.exclusionReason else holder.itemView.context.getString(R.string.capacity_session_status_outlier)
        } else if (item.socSpanPercent < socThreshold) {
            statusText.text = holder.itemView.context.getString(R.string.capacity_session_status_below_threshold)
            statusText.setTextColor(Color.parseColor("#64748b"))
            reasonText.visibility = View.VISIBLE
            reasonText.text = "${item.socSpanPercent}% <= ${socThreshold}%"
        } else {
            statusText.text = holder.itemView.context.getString(R.string.capacity_session_status_included)
            statusText.setTextColor(Color.parseColor("#10b981"))
            // The reason line must be hidden here because a recycled holder may still show it from
            // an excluded or below-threshold row.
            reasonText.visibility = View.GONE
        }

        // 4. SOC Range
        holder.socText.text = holder.itemView.context.getString(
            R.string.capacity_session_soc_span_format,
            item.startSoc,
            item.endSoc,
            item.socSpanPercent
        )

        // 5. Metrics (Capacity, Net Charge, Duration, Temp)
        holder.fccText.text = String.format(Locale.getDefault(), "%.0f mAh", item.fccObservedMah)
        val netLabel = if (isCharge) R.string.capacity_session_net_charge else R.string.capacity_session_net_discharge
        holder.netChargeText.text = holder.itemView.context.getString(netLabel) + ": " + String.format(Locale.getDefault(), "%.0f mAh", item.netBatteryChargeMah)
        
        // Integer division floors the duration to whole minutes before atLeast is applied; for
        // example, 150 000 ms becomes 2.
        val durationMin = (item.durationMs / 60000).coerceAtLeast(1)
        // At 60 minutes or more the value is split into hours and minutes; for example, 135
        // becomes "2h 15m".
        val durationStr = if (durationMin >= 60) "${durationMin / 60}h ${durationMin % 60}m" else "${durationMin}m"
        holder.durationText.text = durationStr

        holder.tempText.text = holder.itemView.context.getString(
            R.string.capacity_session_avg_temp_format,
            item.avgTemperatureCelsius
        )

        // 6. Delete Action
        holder.deleteButton.setOnClickListener(MultiActionClickListener2(7, this, item))
    }

    override fun getItemCount(): Int = items.size
}
