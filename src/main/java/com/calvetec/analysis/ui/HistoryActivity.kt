/*
 * The snapshot history, opened from the Detection tab: the saved battery snapshots with a category
 * filter (全部 / 系统api / Shizuku / 错误报告, the stored category values), pull to refresh, the
 * health decay figures by day, month and year with their detail dialog, saving the current
 * readings, a record's detail dialog (copy, load into Detection: result 2001 with
 * "extra_load_record"), deleting one record (long press or swipe) and clearing them all.
 */
package com.calvetec.analysis.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.ActivityHistoryBinding
import com.calvetec.analysis.databinding.DialogCustomDeleteConfirmBinding
import com.calvetec.analysis.databinding.DialogDecayStatisticsBinding
import com.calvetec.analysis.databinding.DialogHistoryDetailBinding
import com.calvetec.analysis.databinding.ItemDialogDetailRowBinding
import com.calvetec.analysis.databinding.ItemDialogPeriodicDecayRowBinding
import com.calvetec.analysis.model.DecayStatistics
import com.calvetec.analysis.model.HistoryRecord
import com.calvetec.analysis.viewmodel.BatteryViewModel
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * This activity gets its own activity-scoped BatteryViewModel, separate from the one belonging to
 * the Detection screen's host activity. For that reason a chosen snapshot reaches Detection only
 * through the activity result. Everything the screen shows comes from that view model's flows; the
 * activity renders them and routes the button actions.
 */
class HistoryActivity : AppCompatActivity() {

    lateinit var binding: ActivityHistoryBinding
    val viewModel: BatteryViewModel by viewModels()
    /**
     * lazy, so HistoryManager is built on first use and is wrapped around the same view model
     * instance that the collectors read.
     */
    val historyManager by lazy { HistoryManager(viewModel) }
    lateinit var adapter: HistoryItemAdapter

    /** Set by the save buttons; HistoryScrollRunnable(this, 1) scrolls to the top once and clears it. */
    var pendingScrollToTop = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A tap on a row opens its detail dialog, and a long press opens the delete confirmation.
        adapter = HistoryItemAdapter(::showRecordDetail, ::confirmDeleteRecord)
        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.adapter = adapter
        // Swiping a row is handled by SwipeDeleteCallback, which receives this activity.
        ItemTouchHelper(SwipeDeleteCallback(this)).attachToRecyclerView(binding.rvHistory)

        binding.swipeRefreshHistory.setOnRefreshListener(MultiTargetCallback(0, this))
        // Each button gets its own HistoryActionListener, with an integer code that selects the
        // action; the codes must stay distinct.
        binding.btnBack.setOnClickListener(HistoryActionListener(this, 10))
        binding.btnSaveSnapshot.setOnClickListener(HistoryActionListener(this, 0))
        binding.btnEmptySaveSnapshot.setOnClickListener(HistoryActionListener(this, 1))
        binding.btnViewDecayDetail.setOnClickListener(HistoryActionListener(this, 2))
        binding.cardDailyDecay.setOnClickListener(HistoryActionListener(this, 3))
        binding.cardMonthlyDecay.setOnClickListener(HistoryActionListener(this, 4))
        binding.cardYearlyDecay.setOnClickListener(HistoryActionListener(this, 5))
        binding.btnFilterAll.setOnClickListener(HistoryActionListener(this, 6))
        binding.btnFilterNormal.setOnClickListener(HistoryActionListener(this, 7))
        binding.btnFilterShizuku.setOnClickListener(HistoryActionListener(this, 8))
        binding.btnFilterBugreport.setOnClickListener(HistoryActionListener(this, 9))
        binding.btnClearHistory.setOnClickListener(HistoryActionListener(this, 11))

        // repeatOnLifecycle starts the four collectors each time the activity reaches STARTED and
        // cancels them when it stops, so views are not updated while hidden.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.filteredHistoryRecords.collect(::showRecords) }
                launch { viewModel.selectedCategory.collect(::showCategory) }
                launch { viewModel.decayStatistics.collect(::showDecaySummary) }
                launch { viewModel.healthTrendPoints.collect(binding.chartHealthTrend::setPoints) }
            }
        }
        // Triggers a single load. Its results arrive asynchronously through filteredHistoryRecords
        // and not as a return value.
        viewModel.loadHistoryRecords(this)
    }

    private fun showRecords(records: List<HistoryRecord>) {
        // The runnable is passed as submitList's commit callback, so the pending scroll to the top
        // runs only after the diffed list is in place.
        adapter.submitList(records, HistoryScrollRunnable(this, 1))
        binding.tvHistoryCount.text = getString(R.string.history_count_format, records.size)
        // The empty view and the list are always toggled opposite to each other.
        binding.layoutEmptyHistory.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
        binding.rvHistory.visibility = if (records.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The map keys must equal the stored category strings exactly. A category not in the map
     * leaves all four buttons unselected and regular weight.
     */
    private fun showCategory(category: String) {
        val buttons = mapOf(
            "全部" to binding.btnFilterAll,
            "系统api" to binding.btnFilterNormal,
            "Shizuku" to binding.btnFilterShizuku,
            "错误报告" to binding.btnFilterBugreport
        )
        for ((key, button) in buttons) {
            button.isSelected = key == category
            button.setTypeface(null, if (key == category) Typeface.BOLD else Typeface.NORMAL)
        }
        // Posted so the scroll runs after the list has been laid out with the new filter.
        binding.rvHistory.post(HistoryScrollRunnable(this, 0))
    }

    /**
     * A null stats value shows "--" in all three figures and hides both the decay section and the
     * trend card.
     */
    private fun showDecaySummary(stats: DecayStatistics?) {
        binding.tvStatDailyDecay.text = decayText(stats?.avgDailyDecay)
        binding.tvStatMonthlyDecay.text = decayText(stats?.avgMonthlyDecay)
        binding.tvStatYearlyDecay.text = decayText(stats?.avgYearlyDecay)
        val hasPoints = stats != null && stats.dataPointCount > 0
        binding.layoutDecayStatsSection.visibility = if (hasPoints) View.VISIBLE else View.GONE
        binding.layoutTrendChartCard.visibility = if (hasPoints) View.VISIBLE else View.GONE
        // stats != null is repeated here so the compiler smart-casts stats inside the branch.
        binding.tvTrendSummary.text = if (stats != null && hasPoints) {
            getString(R.string.history_trend_summary_format, stats.dataPointCount, stats.firstCaptureTime, stats.lastCaptureTime, stats.totalDecay)
        } else ""
    }

    /**
     * Three decimals plus a percent sign; for example, 0.01234f becomes "0.012%", and null becomes
     * "--".
     */
    private fun decayText(value: Float?): String =
        value?.let { String.format(Locale.getDefault(), "%.3f%%", it) } ?: "--"

    /** The decay detail dialog, opened on the given period's tab ("DAY", "MONTH" or "YEAR"). */
    fun showDecayStatistics(stats: DecayStatistics?, period: String) {
        // With no statistics the dialog still opens, using a default DecayStatistics, so every
        // figure takes whatever its defaults yield.
        val s = stats ?: DecayStatistics()
        val d = DialogDecayStatisticsBinding.inflate(layoutInflater)
        d.tvModalDailyVal.text = decayText(s.avgDailyDecay)
        d.tvModalMonthlyVal.text = decayText(s.avgMonthlyDecay)
        d.tvModalYearlyVal.text = decayText(s.avgYearlyDecay)
        d.tvModalDailyCycle.text = cycleText(s.avgCycleCountPerDay)
        d.tvModalMonthlyCycle.text = cycleText(s.avgCycleCountPerMonth)
        d.tvModalYearlyCycle.text = cycleText(s.avgCycleCountPerYear)
        d.tvModalStatDetails.text = getString(
            R.string.decay_stat_details_format, s.dataPointCount, s.periodDays, s.totalDecay,
            s.startCycleCount?.toString() ?: "--", s.endCycleCount?.toString() ?: "--"
        )
        // The subtitle is set only when there are data points; otherwise the layout's own text
        // stays.
        if (s.dataPointCount > 0) {
            d.tvDialogDecaySubtitle.text = getString(R.string.decay_subtitle_format, s.firstCaptureTime, s.lastCaptureTime)
        }
        val dialog = AlertDialog.Builder(this).setView(d.root).create()
        d.btnDialogDecayClose.setOnClickListener(DismissDialogClickListener(dialog, 0))
        // Each tab reruns selectPeriod with its own period and the same views. Switching tabs
        // rebuilds the rows in place without reopening the dialog.
        val tabs = listOf(d.btnTabDay to "DAY", d.btnTabMonth to "MONTH", d.btnTabYear to "YEAR")
        for ((tab, tabPeriod) in tabs) {
            tab.setOnClickListener {
                selectPeriod(d.btnTabDay, s, d.btnTabMonth, d.btnTabYear, this, d.layoutPeriodicItemsContainer, d.tvPeriodicEmptyHint, tabPeriod)
            }
        }
        // Shows the period requested by the caller first. A string other than the three known ones
        // shows the day items with no tab marked.
        selectPeriod(d.btnTabDay, s, d.btnTabMonth, d.btnTabYear, this, d.layoutPeriodicItemsContainer, d.tvPeriodicEmptyHint, period)
        showSized(dialog)
    }

    /**
     * Null shows "--"; otherwise the value goes through the decay_cycles_format string.
     */
    private fun cycleText(value: Float?): String =
        value?.let { getString(R.string.decay_cycles_format, it) } ?: "--"

    /** A record's details: every value as a row, with copy, load into Detection and close. */
    fun showRecordDetail(record: HistoryRecord) {
        val d = DialogHistoryDetailBinding.inflate(layoutInflater)
        d.tvDialogDetailTitle.text = getString(R.string.history_detail_title_format, record.category, record.captureTime ?: "--")
        // The full text is kept for copying, and only its non-blank lines become rows.
        val details = record.formatFullDetails(this)
        val lines = details.lines().filter { it.isNotBlank() }
        lines.forEachIndexed { index, line ->
            val row = ItemDialogDetailRowBinding.inflate(layoutInflater, d.layoutDetailItemsContainer, false)
            // Each line is split at its first ": ". For example, "A: b: c" gives label "A" and
            // value "b: c", while a line without ": " becomes a label with an empty value.
            row.tvRowLabel.text = line.substringBefore(": ")
            row.tvRowValue.text = line.substringAfter(": ", "")
            // No divider under the last row.
            row.dividerRow.visibility = if (index == lines.lastIndex) View.GONE else View.VISIBLE
            d.layoutDetailItemsContainer.addView(row.root)
        }
        val dialog = AlertDialog.Builder(this).setView(d.root).create()
        // Copy receives the full formatted text, including blank lines, not the rows as displayed.
        d.btnDialogDetailCopy.setOnClickListener(MultiActionClickListener2(10, this, details))
        d.btnDialogDetailLoad.setOnClickListener(HistoryRecordClickListener2(dialog, this, record))
        d.btnDialogDetailClose.setOnClickListener(DismissDialogClickListener(dialog, 0))
        showSized(dialog)
    }

    /** Asks before deleting one record (the same dialog as clearing all, with the record shown). */
    fun confirmDeleteRecord(record: HistoryRecord) {
        val d = DialogCustomDeleteConfirmBinding.inflate(layoutInflater)
        d.tvDialogDeleteTitle.text = getString(R.string.dialog_delete_snapshot_title)
        d.tvDialogDeleteDesc.text = getString(R.string.dialog_delete_snapshot_desc)
        d.tvPreviewCat.text = record.category
        d.tvPreviewTime.text = record.captureTime ?: "--"
        // The preview shows health with one decimal, e.g. 87.26 → "87.3%", or "--" when unknown.
        d.tvPreviewSummary.text = record.info.healthPercent?.let { String.format(Locale.getDefault(), "%.1f%%", it) } ?: "--"
        val dialog = AlertDialog.Builder(this).setView(d.root).create()
        d.btnDialogDeleteCancel.setOnClickListener(DismissDialogClickListener(dialog, 0))
        d.btnDialogDeleteConfirm.setOnClickListener(HistoryRecordClickListener2(this, record, dialog))
        showSized(dialog)
    }

    /** Shows a dialog at 92 % of the screen width on a transparent window, as the clear-all dialog does. */
    private fun showSized(dialog: AlertDialog) {
        // The window is adjusted after show(). Showing the dialog sets up its window and would
        // override layout values set earlier.
        dialog.show()
        dialog.window?.let { w ->
            w.setBackgroundDrawableResource(android.R.color.transparent)
            // For example, a screen 1080 px wide gives a dialog 993 px wide (993.6 truncated by
            // toInt); the height wraps the content.
            w.setLayout((resources.displayMetrics.widthPixels * 0.92).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            w.setGravity(Gravity.CENTER)
        }
    }

    /**
     * selectPeriod takes every view it touches as a parameter, so the tab click lambdas and the
     * initial call can share it.
     */
    companion object {
        /**
         * Shows one period of the decay dialog: marks its tab (day, month or year) and lists that
         * period's items (newest first) in the container, or the empty hint when there are none.
         */
        fun selectPeriod(
            tabDay: TextView,
            stats: DecayStatistics,
            tabMonth: TextView,
            tabYear: TextView,
            activity: HistoryActivity,
            container: ViewGroup,
            emptyHint: TextView,
            period: String
        ) {
            // Exactly one tab is marked selected and bold, and only if period is one of the three
            // known values.
            for ((tab, tabPeriod) in listOf(tabDay to "DAY", tabMonth to "MONTH", tabYear to "YEAR")) {
                tab.isSelected = tabPeriod == period
                tab.setTypeface(null, if (tabPeriod == period) Typeface.BOLD else Typeface.NORMAL)
            }
            // Any period other than "MONTH" or "YEAR" falls back to the day items.
            val items = when (period) {
                "MONTH" -> stats.monthsCycleCount
                "YEAR" -> stats.yearsCycleCount
                else -> stats.daysCycleCount
            }
            // Old rows are removed first, so switching tabs replaces the list instead of appending
            // to it.
            container.removeAllViews()
            emptyHint.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            items.forEachIndexed { index, item ->
                val row = ItemDialogPeriodicDecayRowBinding.inflate(activity.layoutInflater, container, false)
                row.tvPeriodicTitle.text = item.periodLabel
                row.tvPeriodicRangeText.text = activity.getString(R.string.decay_range_format, item.healthAtStart, item.healthAtEnd)
                row.tvPeriodicDecayBadge.text = activity.getString(R.string.decay_badge_format, item.decayAmount)
                // The cycle range is shown only when both counts are known; a missing
                // periodCycleDiff is printed as 0.
                val cycles = if (item.startCycleCount != null && item.endCycleCount != null) {
                    activity.getString(R.string.decay_cycles_range_format, item.startCycleCount, item.endCycleCount, item.periodCycleDiff ?: 0)
                } else ""
                // The cycle text is appended directly after the point count, so any separator has
                // to come from the format strings.
                row.tvPeriodicSubInfo.text = activity.getString(R.string.decay_points_format, item.pointCount) + cycles
                // No divider under the last period row.
                row.dividerPeriodicRow.visibility = if (index == items.lastIndex) View.GONE else View.VISIBLE
                container.addView(row.root)
            }
        }
    }
}
