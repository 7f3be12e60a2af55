/*
 * Function object that builds and shows the history summary dialog from a PowerHistorySummary. It
 * inflates the layout and fills in the title and the record count. Then it fills the duration rows
 * with their share of the total, the energy rows in Wh with mAh in brackets from
 * convertEnergyWhToMah, and the power and discharge-rate rows. When a value is missing or not
 * positive, the row shows "--" or an empty string. The baseline capacity line shows only when a
 * capacity is known. The dialog is shown first and then sized to 95% of the screen width.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R
import com.calvetec.analysis.model.PowerHistorySummary
import java.util.Locale

class PowerHistorySummaryDialogLambda(private val activity: PowerHistoryActivity) : (PowerHistorySummary) -> Unit {
    override fun invoke(summary: PowerHistorySummary) {
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_power_history_summary, null)

        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_dialog_summary_title)
        val tvSubtitle = dialogView.findViewById<TextView>(R.id.tv_dialog_summary_subtitle)
        val btnClose = dialogView.findViewById<TextView>(R.id.btn_dialog_summary_close)

        tvTitle.text = activity.getString(R.string.power_history_summary_dialog_title)

        // When the total drop is zero or negative, the range text gets an empty string in place of
        // the drop part.
        val totalDropText = if (summary.totalLevelDropPercent > 0)
            activity.getString(R.string.power_history_total_drop_format, summary.totalLevelDropPercent) else ""
        tvSubtitle.text = activity.getString(R.string.power_history_stats_range_format, summary.recordCount, totalDropText)

        // The guard on totalDurationMs avoids dividing by zero. For example, 3,600,000 ms of
        // screen-on time out of 7,200,000 ms gives "(50.0%)". With no total, both percentage views
        // get empty text.
        val screenOnPct = if (summary.totalDurationMs > 0) String.format(Locale.getDefault(), "(%.1f%%)", summary.screenOnDurationMs.toDouble() / summary.totalDurationMs * 100) else ""
        val screenOffPct = if (summary.totalDurationMs > 0) String.format(Locale.getDefault(), "(%.1f%%)", summary.screenOffDurationMs.toDouble() / summary.totalDurationMs * 100) else ""
        
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_dur).text = summary.getFormattedScreenOnDuration()
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_dur_pct).text = screenOnPct
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_dur).text = summary.getFormattedScreenOffDuration()
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_dur_pct).text = screenOffPct
        dialogView.findViewById<TextView>(R.id.tv_dialog_total_dur).text = summary.getFormattedTotalDuration()

        // The mAh values are worked out once here, because each one is used both in its positivity
        // check and in its text.
        val onMah = summary.convertEnergyWhToMah(summary.screenOnEnergyWh)
        val offMah = summary.convertEnergyWhToMah(summary.screenOffEnergyWh)
        val totalMah = summary.convertEnergyWhToMah(summary.totalEnergyWh)

        // Each Wh value and its mAh value is checked on its own. A row can show a Wh figure with
        // "--" for mAh, or the other way round.
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_energy).text = if (summary.screenOnEnergyWh > 0) String.format(Locale.getDefault(), "%.2f", summary.screenOnEnergyWh) else "--"
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_energy_mah).text = if (onMah > 0) String.format(Locale.getDefault(), "(%.0f)", onMah) else "--"
        
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_energy).text = if (summary.screenOffEnergyWh > 0) String.format(Locale.getDefault(), "%.2f", summary.screenOffEnergyWh) else "--"
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_energy_mah).text = if (offMah > 0) String.format(Locale.getDefault(), "(%.0f)", offMah) else "--"
        
        dialogView.findViewById<TextView>(R.id.tv_dialog_total_energy).text = if (summary.totalEnergyWh > 0) String.format(Locale.getDefault(), "%.2f", summary.totalEnergyWh) else "--"
        dialogView.findViewById<TextView>(R.id.tv_dialog_total_energy_mah).text = if (totalMah > 0) String.format(Locale.getDefault(), "(%.0f)", totalMah) else "--"

        // Power values are nullable: null gives "--". Otherwise the value is turned into a Float
        // and shown with two decimals.
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_power).text = summary.screenOnPowerWatts?.let { String.format(Locale.getDefault(), "%.2f", it.toFloat()) } ?: "--"
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_power).text = summary.screenOffPowerWatts?.let { String.format(Locale.getDefault(), "%.2f", it.toFloat()) } ?: "--"
        dialogView.findViewById<TextView>(R.id.tv_dialog_total_power).text = summary.avgPowerWatts?.let { String.format(Locale.getDefault(), "%.2f", it.toFloat()) } ?: "--"

        // Discharge rates follow the same null rule, but with one decimal.
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_speed).text = summary.screenOnDischargeRate?.let { String.format(Locale.getDefault(), "%.1f", it.toFloat()) } ?: "--"
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_speed).text = summary.screenOffDischargeRate?.let { String.format(Locale.getDefault(), "%.1f", it.toFloat()) } ?: "--"
        dialogView.findViewById<TextView>(R.id.tv_dialog_total_speed).text = summary.globalDischargeRate?.let { String.format(Locale.getDefault(), "%.1f", it.toFloat()) } ?: "--"

        val tvBaseline = dialogView.findViewById<TextView>(R.id.tv_dialog_baseline_energy)
        // The baseline row is set to GONE when batteryCapacityWh is null, so no empty line stays
        // in the layout.
        summary.batteryCapacityWh?.let {
            activity.getString(R.string.power_history_baseline_energy_format).let { it1 ->
                tvBaseline.text = String.format(Locale.getDefault(), it1, it.toFloat())
            }
            tvBaseline.visibility = View.VISIBLE
        } ?: run { tvBaseline.visibility = View.GONE }

        // The dialog is built before the close listener because the listener takes the dialog
        // instance.
        val dialog = AlertDialog.Builder(activity).setView(dialogView).create()
        btnClose.setOnClickListener(DismissDialogClickListener(dialog, 10))

        dialog.show()
        dialog.window?.setLayout((activity.resources.displayMetrics.widthPixels * 0.95).toInt(), android.view.WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
