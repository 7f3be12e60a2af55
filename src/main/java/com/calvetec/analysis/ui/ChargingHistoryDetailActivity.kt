/*
 * One archived charging session in full: its time range and charger kind, duration, level change,
 * energy, average and peak power, peak temperature, the screen-on / screen-off split, and the
 * chart of its samples. Opened from the charging history with "extra_record_id"; deleting the
 * session (after a preview, DeleteChargingRecordClickListener) returns RESULT_OK so the list
 * reloads.
 */
package com.calvetec.analysis.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.ActivityChargingHistoryDetailBinding
import com.calvetec.analysis.db.ChargingHistoryDbHelper
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.util.DurationFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * record stays null until the background lookup in onCreate succeeds. Until then
 * deleteChargingRecordInBackground returns without deleting anything.
 */
class ChargingHistoryDetailActivity : AppCompatActivity() {
    lateinit var binding: ActivityChargingHistoryDetailBinding
    var record: ChargingHistoryRecord? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChargingHistoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back and delete share one listener class, told apart only by the second argument (1 or
        // 2).
        binding.btnBack.setOnClickListener(DeleteChargingRecordClickListener(this, 1))
        binding.btnDelete.setOnClickListener(DeleteChargingRecordClickListener(this, 2))
        // The chart starts with a copy of the selector's current selection; later changes reach it
        // through MultiTargetCallback(2, this).
        binding.chargingMetricSelectorView.selectionListener = MultiTargetCallback(2, this)
        binding.chargingChartView.setSelectedMetrics(binding.chargingMetricSelectorView.selectedMetrics.toSet())

        // Without the extra the id is -1, and the lookup below then finds a record only if one has
        // that id.
        val id = intent.getLongExtra("extra_record_id", -1L)
        lifecycleScope.launch {
            val rec = withContext(Dispatchers.IO) {
                // Every stored record is read on the IO dispatcher and searched in memory for the
                // id. The whole table is loaded to show one session.
                ChargingHistoryDbHelper.getInstance(applicationContext).getAllRecords().find { it.id == id }
            }
            // If the id is not found, for example because the record was deleted meanwhile, the
            // screen closes instead of showing empty fields.
            if (rec == null) {
                finish()
            } else {
                record = rec
                bind(rec)
            }
        }
    }

    /**
     * Energy, power and temperature treat 0 or less as "no value" and show "--". For example,
     * chargedEnergyWh 12.345f shows "12.35 Wh", with the decimal separator of the default locale.
     */
    private fun bind(r: ChargingHistoryRecord) {
        val b = binding
        b.tvDetailTimeRange.text = r.formattedTimeRange
        b.tvChargeTypeBadge.text = r.getLocalizedChargeType(this)
        b.tvTotalDuration.text = r.formattedDuration
        b.tvLevelChange.text = getString(R.string.charging_detail_level_change_format, r.startLevel, r.effectiveEndLevel, r.effectiveLevelGain)
        b.tvChargedEnergy.text = if (r.chargedEnergyWh > 0f) String.format(Locale.getDefault(), "%.2f Wh", r.chargedEnergyWh) else "--"
        b.tvAvgPower.text = if (r.avgPowerWatts > 0f) String.format(Locale.getDefault(), "%.2f W", r.avgPowerWatts) else "--"
        b.tvPeakPower.text = if (r.maxPowerWatts > 0f) String.format(Locale.getDefault(), "%.2f W", r.maxPowerWatts) else "--"
        b.tvMaxTemp.text = if (r.maxTemperature > 0f) String.format(Locale.getDefault(), "%.1f °C", r.maxTemperature) else "--"
        b.tvScreenOnDuration.text = DurationFormatter.formatDuration(r.screenOnDurationMs)
        b.tvScreenOnLevelGain.text = "+${r.screenOnLevelGain}%"
        // The screen-off block is hidden when its duration is 0, but its fields below are still
        // filled either way.
        b.layoutScreenOffSpecial.visibility = if (r.screenOffDurationMs > 0) View.VISIBLE else View.GONE
        b.tvScreenOffDuration.text = DurationFormatter.formatDuration(r.screenOffDurationMs)
        b.tvScreenOffLevelGain.text = "+${r.screenOffLevelGain}%"
        b.tvScreenOffEnergy.text = if (r.screenOffEnergyWh > 0f) String.format(Locale.getDefault(), "%.2f Wh", r.screenOffEnergyWh) else "--"
        b.chargingChartView.setData(r.samplePoints)
    }

    /** Deletes the shown session; back on Main the list is told to reload and this screen closes. */
    suspend fun deleteChargingRecordInBackground() {
        // Does nothing if the record has not finished loading.
        val r = record ?: return
        // The delete runs on the dispatcher of the calling coroutine; only the result and finish
        // switch to Main.
        ChargingHistoryDbHelper.getInstance(applicationContext).deleteRecord(r.id)
        withContext(Dispatchers.Main) {
            setResult(RESULT_OK)
            finish()
        }
    }
}
