/*
 * One discharge record in full (opened from the power history with "extra_record_id"): a header
 * with the record's figures, screen-on / screen-off / overall rows that explain themselves in a
 * bubble, the discharge-speed and sleep/awake cards, the record's battery timeline with metric
 * selection and an energy tooltip, then the apps used in it, sortable by a popup. Delete asks first
 * and returns RESULT_OK; "load" hands the record to the Power tab and returns 1002 (requestCode).
 */
package com.calvetec.analysis.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.timeline.TimelineState
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.ActivityPowerHistoryDetailBinding
import com.calvetec.analysis.databinding.ItemAppPowerUsageBinding
import com.calvetec.analysis.databinding.ItemHistoryDetailHeaderBinding
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.manager.FullPowerDataPackage
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.model.AppPowerUsageItem
import com.calvetec.analysis.model.PowerDisplayUnit
import com.calvetec.analysis.model.PowerUsageRecord
import com.calvetec.analysis.util.DurationFormatter
import com.calvetec.analysis.util.EnergyFormatter
import com.calvetec.analysis.util.showBubbleTooltip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * The screen fills in two steps: onCreate wires the list empty, a coroutine loads the record and
 * its package, then applySort redraws the adapter, whose header row pulls everything else through
 * bindHeader.
 */
class PowerHistoryDetailActivity : AppCompatActivity() {
    lateinit var binding: ActivityPowerHistoryDetailBinding
    /**
     * Points at the header row's binding from its latest bind; null until that row has been bound
     * once.
     */
    var headerBinding: ItemHistoryDetailHeaderBinding? = null
    /**
     * Null until the load coroutine finishes; while it is null the adapter reports no rows.
     */
    var record: PowerUsageRecord? = null
    /**
     * Replaced in onCreate by the stored unit; it is read once, so a change made elsewhere shows
     * only when the screen is opened again.
     */
    var displayUnit: PowerDisplayUnit = PowerDisplayUnit.WH
    /** The app list's order: 0 duration, 1 power, 2 energy, 3 name. */
    var sortIndex = 0
    /**
     * Built once, after loading; bindHeader leaves the timeline unset while it is null.
     */
    var timelineState: TimelineState? = null
    /** Open popups and dialogs, closed with the screen; their dismiss listeners take them out. */
    val popups = mutableListOf<PopupWindow>()
    /**
     * Filled by showManagedDialog and emptied again by each dialog's dismiss listener.
     */
    val activeDialogs = mutableListOf<AppCompatDialog>()

    private var pkg: FullPowerDataPackage? = null
    /**
     * An inner class, so it reads record, displayUnit and the bindings of this activity directly.
     */
    private val detailAdapter = DetailAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPowerHistoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        displayUnit = PowerDisplayUnit.fromId(getSharedPreferences("power_stats_prefs", MODE_PRIVATE).getInt("pref_power_display_unit", 0))
        binding.recyclerHistoryDetail.layoutManager = LinearLayoutManager(this)
        binding.recyclerHistoryDetail.adapter = detailAdapter
        // The three buttons share one listener type and differ only by their code; the scene sort
        // button in bindHeader uses code 0.
        binding.btnBack.setOnClickListener(PowerDetailClickListener(this, 1))
        binding.btnDelete.setOnClickListener(PowerDetailClickListener(this, 2))
        binding.btnLoadToMain.setOnClickListener(PowerDetailClickListener(this, 3))

        // Without the extra the id is -1, and the search below then finds a record only if one has
        // that id.
        val id = intent.getLongExtra("extra_record_id", -1L)
        lifecycleScope.launch {
            // Reads all records on the IO dispatcher and scans them for the id; the package is
            // built only for a match.
            val loaded = withContext(Dispatchers.IO) {
                PowerUsageDbHelper.getInstance(applicationContext).allRecords.find { it.id == id }?.let { r ->
                    r to PowerUsageManager.getInstance(applicationContext).packageFromRecord(r)
                }
            }
            // With no match the screen closes without setting a result, so the caller gets the
            // default RESULT_CANCELED.
            if (loaded == null) {
                finish()
                return@launch
            }
            // record must be set before applySort: getItemCount stays 0 while it is null, so the
            // header would never appear.
            record = loaded.first
            pkg = loaded.second
            timelineState = TimelineState(
                startTime = loaded.first.effectiveStartTimeMs,
                endTime = loaded.first.effectiveEndTimeMs,
                points = loaded.second.trendPoints,
                displayUnit = displayUnit,
                isSnapshot = true
            )
            binding.tvCursorTime.text = loaded.first.formattedTimeRange
            applySort()
        }
    }

    /** Orders the app rows by sortIndex and redraws the list. */
    fun applySort() {
        // Before loading, pkg is null and the list is empty.
        val apps = pkg?.appUsageList.orEmpty()
        detailAdapter.apps = when (sortIndex) {
            0 -> apps.sortedByDescending { it.foregroundTimeMs }
            // Energy per millisecond of foreground time. For example, 0.3 Wh over 3,600,000 ms
            // gives about 8.3e-8 and 0.1 Wh over 600,000 ms gives about 1.7e-7, so the second app
            // ranks first. An app with no foreground time scores 0.
            1 -> apps.sortedByDescending { if (it.foregroundTimeMs > 0) it.energyWh / it.foregroundTimeMs else 0f }
            2 -> apps.sortedByDescending { it.energyWh }
            else -> apps.sortedBy { it.appName.lowercase(Locale.getDefault()) }
        }
        // A full redraw, which also rebinds the header row and so runs bindHeader again.
        detailAdapter.notifyDataSetChanged()
    }

    /** A bubble explaining [anchor], its arrow [offsetDp] from the anchor's start. */
    fun showBubble(anchor: View, text: CharSequence, offsetDp: Int) {
        // Converts dp to pixels; for example, 44 dp at density 2.75 is 121 px. When no popup is
        // returned, nothing is tracked.
        val popup = showBubbleTooltip(anchor, text, offsetDp * resources.displayMetrics.density, null, 0L, false) ?: return
        popups.add(popup)
        popup.setOnDismissListener(PopupDismissListener(this, popup, 0))
    }

    /**
     * Registers the dialog and its dismiss listener before showing it, so that every shown dialog
     * is in the list onDestroy closes.
     */
    fun showManagedDialog(dialog: AlertDialog) {
        activeDialogs.add(dialog)
        dialog.setOnDismissListener(DialogDismissListener(this, dialog, 0))
        dialog.show()
    }

    override fun onDestroy() {
        // Iterates over copies, because each dismiss listener takes its entry out of the list
        // being walked.
        popups.toList().forEach { it.dismiss() }
        activeDialogs.toList().forEach { it.dismiss() }
        super.onDestroy()
    }

    /**
     * Returns early until both record and pkg are loaded.
     */
    private fun bindHeader(b: ItemHistoryDetailHeaderBinding) {
        val r = record ?: return
        val p = pkg ?: return
        val unit = displayUnit
        b.tvDetailTimeRange.text = r.formattedTimeRange
        b.tvDetailLevel.text = "${r.startBatteryLevel}% → ${r.levelPercent}%"
        b.tvDetailEnergy.text = EnergyFormatter.formatEnergy(r.totalEnergyWh, unit)
        // A temperature of zero or below is shown as "--".
        b.tvDetailTemp.text = if (r.temperature > 0f) String.format(Locale.getDefault(), "%.1f °C", r.temperature) else "--"
        b.tvDetailVoltage.text = p.batterySnapshot.voltageVolts.takeIf { it > 0f }?.let { String.format(Locale.getDefault(), "%.2f V", it) } ?: "--"
        b.tvModeBadge.text = if (r.isShizukuRealData) "Shizuku" else getString(R.string.power_mode_system)

        b.tvMetricScreenOnTime.text = DurationFormatter.formatDuration(r.screenOnDurationMs)
        b.tvMetricScreenOffTime.text = DurationFormatter.formatDuration(r.screenOffDurationMs)
        b.tvMetricGlobalTime.text = DurationFormatter.formatDuration(r.durationMs)
        // Each row's power is its energy over its own duration, so a zero or missing figure gives
        // "--" rather than a division by zero.
        b.tvMetricScreenOnPower.text = watts(r.screenOnEnergyWh, r.screenOnDurationMs)
        b.tvMetricScreenOffPower.text = watts(r.screenOffEnergyWh, r.screenOffDurationMs)
        b.tvMetricGlobalPower.text = watts(r.totalEnergyWh, r.durationMs)
        // The full battery's energy from the record's snapshot; when it is absent, every speed
        // shows "--".
        val fullWh = p.batterySnapshot.totalEnergyInfo?.totalWh
        // For example, 0.5 Wh over 1,800,000 ms with a 15 Wh battery gives 0.5 / 15 × 100 ×
        // 3,600,000 / 1,800,000, which shows as 6.7%/h.
        b.tvMetricScreenOnSpeed.text = rate(r.screenOnEnergyWh, r.screenOnDurationMs, fullWh)
        b.tvMetricScreenOffSpeed.text = rate(r.screenOffEnergyWh, r.screenOffDurationMs, fullWh)
        b.tvMetricGlobalSpeed.text = rate(r.totalEnergyWh, r.durationMs, fullWh)
        b.tvMetricScreenOnEnergy.text = EnergyFormatter.formatEnergy(r.screenOnEnergyWh, unit)
        b.tvMetricScreenOffEnergy.text = EnergyFormatter.formatEnergy(r.screenOffEnergyWh, unit)
        b.tvMetricGlobalEnergy.text = EnergyFormatter.formatEnergy(r.totalEnergyWh, unit)
        // Indexes 0, 1 and 2 stand for screen-on, screen-off and overall, the same order as mode
        // in the energy taps below.
        b.layoutMetricScreenOnRow.setOnClickListener(MetricRowClickListener(this, b, 0))
        b.layoutMetricScreenOffRow.setOnClickListener(MetricRowClickListener(this, b, 1))
        b.layoutMetricGlobalRow.setOnClickListener(MetricRowClickListener(this, b, 2))
        // The energy figures respond to taps only when the snapshot has total-energy information.
        p.batterySnapshot.totalEnergyInfo?.let { info ->
            listOf(r.screenOnEnergyWh to b.tvMetricScreenOnEnergy, r.screenOffEnergyWh to b.tvMetricScreenOffEnergy, r.totalEnergyWh to b.tvMetricGlobalEnergy)
                .forEachIndexed { mode, (wh, view) ->
                    val ratio = if (info.totalWh > 0f) wh / info.totalWh else 0f
                    // For example, 1.2 Wh of a 15 Wh battery shows "8.0%"; no energy, or no
                    // battery total, shows "--%".
                    val ratioStr = if (info.totalWh > 0f && wh > 0f) String.format(Locale.getDefault(), "%.1f%%", ratio * 100f) else "--%"
                    view.setOnClickListener(EnergyRatioClickListener(this, ratio, ratioStr, info, b, mode))
                }
        }
        PowerUsageFormatter.bindSleepAwake(b.layoutSleepAwake, p.overviewStats, unit, null)

        // Always hidden on this screen.
        b.layoutBackgroundStatsContainer.visibility = View.GONE
        b.btnSceneSort.setOnClickListener(PowerDetailClickListener(this, 0))
        // After a normal load the state is already set, because it is built before applySort is
        // called.
        val state = timelineState ?: return
        b.batteryTimelineView.setDisplayUnit(unit)
        b.batteryTimelineView.setState(state)
        // Gives the view and the selector below the same starting metrics from the state.
        b.batteryTimelineView.setSelectedMetrics(state.selectedMetrics)
        b.batteryTimelineView.setOnCursorInspectListener(PowerTooltipListener(this))
        b.metricSelectorView.applySelection(state.selectedMetrics)
        b.metricSelectorView.refreshLabels()
        b.metricSelectorView.selectionListener = MetricsSelectionListener(1, this, b)
    }

    /**
     * For example, 0.5 Wh over 1,800,000 ms gives 0.5 × 3,600,000 / 1,800,000, which shows as 1.00
     * W.
     */
    private fun watts(wh: Float, ms: Long): String =
        if (wh > 0f && ms > 0L) String.format(Locale.getDefault(), "%.2f W", wh * 3_600_000f / ms) else "--"

    /** Level used per hour: the energy over the time, as a share of the full battery. */
    private fun rate(wh: Float, ms: Long, fullWh: Float?): String =
        if (wh > 0f && ms > 0L && fullWh != null && fullWh > 0f) String.format(Locale.getDefault(), "%.1f%%/h", wh / fullWh * 100f * 3_600_000f / ms) else "--"

    /** The header row, then one row per app. */
    private inner class DetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replaced as a whole by applySort; the adapter never changes it in place.
         */
        var apps: List<AppPowerUsageItem> = emptyList()

        /**
         * One extra row for the header, offered only once a record has loaded.
         */
        override fun getItemCount(): Int = if (record == null) 0 else 1 + apps.size

        override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) {
                HistoryDetailHeaderViewHolder(ItemHistoryDetailHeaderBinding.inflate(inflater, parent, false))
            } else {
                // The row binding is not kept; onBindViewHolder binds the item view again on each
                // call.
                object : RecyclerView.ViewHolder(ItemAppPowerUsageBinding.inflate(inflater, parent, false).root) {}
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HistoryDetailHeaderViewHolder) {
                // Updated on every header bind, so it always points at the header row bound most
                // recently.
                headerBinding = holder.binding
                bindHeader(holder.binding)
                return
            }
            // Position 0 is the header, so row n shows app n - 1.
            val item = apps[position - 1]
            val b = ItemAppPowerUsageBinding.bind(holder.itemView)
            b.tvAppName.text = item.appName
            // Falls back to the platform's default app icon when the item has no icon.
            item.icon?.let { b.ivAppIcon.setImageDrawable(it) } ?: b.ivAppIcon.setImageResource(android.R.drawable.sym_def_app_icon)
            b.tvFgDuration.text = item.formattedDuration
            b.layoutBgDuration.visibility = if (item.backgroundTimeMs > 0L) View.VISIBLE else View.GONE
            // The divider follows the background-time block, so both are hidden when there is no
            // background time.
            b.tvDurationDivider.visibility = b.layoutBgDuration.visibility
            b.tvBgDuration.text = item.formattedBackgroundDuration
            b.tvAppEnergy.text = item.getFormattedDisplayEnergy(displayUnit)
            b.tvAvgInfo.text = item.formattedForegroundAvgWatts
        }
    }

    companion object {
        /** The result that tells the Power tab to show the record handed over (load to main). */
        const val requestCode = 1002
    }
}
