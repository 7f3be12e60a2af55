/*
 * Collects nullable CapacityEstimateResult values from a flow and writes them into the capacity
 * diagnosis sheet's text views, which are looked up under root on every emission. The threshold
 * selector label comes from BatteryCapacityManager and is refreshed before the data is checked. A
 * null value resets the fields to placeholders and a grey "pending" badge. Otherwise each field
 * shows a preformatted value or a locally formatted number.
 */
package com.calvetec.analysis.ui

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.BatteryCapacityManager
import com.calvetec.analysis.model.CapacityEstimateResult
import com.calvetec.analysis.model.MaturityLevel
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class CapacityDiagnosticsCollector(val fragment: CapacityDiagnosisBottomSheetDialog, val root: View) : FlowCollector<CapacityEstimateResult?> {
    override suspend fun emit(value: CapacityEstimateResult?) {
        val data = value
        // Each lookup can return null when the view is absent, and every write below uses a safe
        // call, so a missing view is simply skipped.
        val tvRemainingCharge = root.findViewById<TextView>(R.id.tv_diag_remaining_charge)
        val tvRemainingEnergy = root.findViewById<TextView>(R.id.tv_diag_remaining_energy)
        val tvFcc = root.findViewById<TextView>(R.id.tv_diag_fcc)
        val tvFccSource = root.findViewById<TextView>(R.id.tv_diag_fcc_source)
        val tvDesign = root.findViewById<TextView>(R.id.tv_diag_design_capacity)
        val tvSoh = root.findViewById<TextView>(R.id.tv_diag_soh)
        val tvMaturityBadge = root.findViewById<TextView>(R.id.tv_diag_maturity_badge)
        val tvSessionCounts = root.findViewById<TextView>(R.id.tv_diag_session_counts)
        val tvSocSpan = root.findViewById<TextView>(R.id.tv_diag_soc_span)
        val tvDispersion = root.findViewById<TextView>(R.id.tv_diag_dispersion)
        val tvCi = root.findViewById<TextView>(R.id.tv_diag_confidence_interval)
        val tvConflict = root.findViewById<TextView>(R.id.tv_diag_conflict_d)
        
        val ctx = root.context
        val threshold = BatteryCapacityManager.getInstance(ctx).getEffectiveSocSpanThreshold()
        // A threshold of 100 shows "100% ▾", and any other value, such as 80, shows "> 80% ▾".
        // This runs before the null check, so the label updates even while no estimate exists.
        root.findViewById<TextView>(R.id.tv_diag_threshold_selector)?.text = if (threshold == 100) "100% ▾" else "> $threshold% ▾"
        if (data == null) {
            tvRemainingCharge?.text = "-- mAh"
            tvRemainingEnergy?.text = "-- Wh"
            tvFcc?.text = "-- mAh"
            tvFccSource?.text = "--"
            tvDesign?.text = "-- mAh"
            tvSoh?.text = "--%"
            tvMaturityBadge?.text = fragment.getString(R.string.capacity_maturity_pending)
            tvMaturityBadge?.setTextColor(Color.parseColor("#64748b"))
            if (tvMaturityBadge != null) {
                CapacityDiagnosisBottomSheetDialog.setTintedBackground(tvMaturityBadge, Color.parseColor("#64748b"))
            }
            tvSessionCounts?.text = fragment.getString(R.string.capacity_diag_zero_times)
            tvSocSpan?.text = "0%"
            tvDispersion?.text = "--"
            tvCi?.text = "--"
            tvConflict?.text = fragment.getString(R.string.capacity_diag_accumulating)
            return
        }

        tvRemainingCharge?.text = data.formattedRemainingCharge
        tvRemainingEnergy?.text = data.formattedRemainingEnergy
        tvFcc?.text = data.formattedFcc
        // requireContext throws if the fragment is no longer attached when a value arrives.
        tvFccSource?.text = fragment.getString(R.string.capacity_diag_source_format, data.sourceTier.getDisplayName(fragment.requireContext()))
        // Design capacity is rounded to whole mAh, so 4500.6 becomes "4501 mAh". A null design
        // capacity shows the "unobtained" string instead.
        tvDesign?.text = data.designCapacityMah?.let { String.format(Locale.getDefault(), "%.0f mAh", it) }
                ?: fragment.getString(R.string.capacity_source_unobtained)
        tvSoh?.text = data.formattedSoh

        // The when covers every MaturityLevel, so adding a level forces a new branch here.
        // STABLE_TRACKING and CONVERGED share the same green.
        val colorHex = when (data.maturityLevel) {
            MaturityLevel.INITIAL_OBSERVATION -> "#f59e0b"
            MaturityLevel.STABLE_TRACKING, MaturityLevel.CONVERGED -> "#10b981"
            MaturityLevel.PENDING -> "#64748b"
        }
        val badgeColor = Color.parseColor(colorHex)
        tvMaturityBadge?.text = data.maturityLevel.getDisplayName(fragment.requireContext())
        tvMaturityBadge?.setTextColor(badgeColor)
        if (tvMaturityBadge != null) {
            // The badge background is tinted with the same color as its text, which keeps the two
            // in step for every level.
            CapacityDiagnosisBottomSheetDialog.setTintedBackground(tvMaturityBadge, badgeColor)
        }
        tvSessionCounts?.text = fragment.getString(R.string.capacity_diag_counts_format, data.chargeSessionCount, data.dischargeSessionCount)
        tvSocSpan?.text = "${data.totalSocSpanCovered}%"
        // Dispersion keeps two decimals with a ± sign, so 1.234 becomes "±1.23%". The confidence
        // interval is rounded to whole mAh, and either field shows "--" when it is null.
        tvDispersion?.text = data.dispersionCoefficientPercent?.let { String.format(Locale.getDefault(), "±%.2f%%", it) }
                ?: "--"
        tvCi?.text = data.confidenceIntervalMah?.let { String.format(Locale.getDefault(), "±%.0f mAh", it) }
                ?: "--"

        // A conflict rate below 10.0 uses the "consistency good" format and 10.0 or more uses the
        // "difference" format, so 9.99 counts as good and 10.0 does not. A null rate shows the "no
        // conflict" string.
        tvConflict?.text = data.conflictRateDPercent?.let {
            if (it < 10.0) {
                String.format(Locale.getDefault(), fragment.getString(R.string.capacity_diag_consistency_good), it)
            } else {
                String.format(Locale.getDefault(), fragment.getString(R.string.capacity_diag_consistency_diff), it)
            }
        } ?: fragment.getString(R.string.capacity_diag_no_conflict)
    }
}
