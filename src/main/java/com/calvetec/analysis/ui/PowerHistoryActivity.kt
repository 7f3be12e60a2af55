/*
 * The power (discharge) history screen: a summary card over the list of discharge records (the
 * running session checkpointed in first), the screen-on duration filters, pull to refresh, a tap
 * opening a record's detail (whose result 1002 closes this screen with the same result), a long
 * press offering to delete it, and a multi-select mode (delete button, select all, invert by long
 * press, back) for deleting several at once. The loading, filtering and deleting run in
 * PowerHistoryCoroutines.kt.
 */
package com.calvetec.analysis.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.ActivityPowerHistoryBinding
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.model.PowerHistorySummary
import com.calvetec.analysis.model.PowerUsageRecord
import kotlinx.coroutines.launch

class PowerHistoryActivity : AppCompatActivity() {

    /** The screen-on duration ranges of the filter bar. */
    enum class DurationFilterType(private val minMs: Long, private val maxExclusiveMs: Long) {
        LT_30M(Long.MIN_VALUE, 30 * MINUTE),
        LT_1H(Long.MIN_VALUE, 60 * MINUTE),
        LT_3H(Long.MIN_VALUE, 180 * MINUTE),
        GE_1H(60 * MINUTE, Long.MAX_VALUE),
        GE_3H(180 * MINUTE, Long.MAX_VALUE),
        GE_5H(300 * MINUTE, Long.MAX_VALUE),
        GE_8H(480 * MINUTE, Long.MAX_VALUE);

        fun matches(durationMs: Long): Boolean = durationMs >= minMs && durationMs < maxExclusiveMs
    }

    lateinit var binding: ActivityPowerHistoryBinding
    lateinit var adapter: HistoryRecordAdapter
    lateinit var dbHelper: PowerUsageDbHelper
    private lateinit var headerAdapter: ChargingHistoryAdapter

    /** Every stored record as last loaded; the filters work on it without a new query. */
    var records: List<PowerUsageRecord> = emptyList()
    var durationFilter: DurationFilterType? = null
    var isLoading = false
    /** A load showing the loading view is running: ViewRefreshRunnable shows the spinner if it still is. */
    var pendingRefresh = false

    private val dialogs = mutableListOf<AlertDialog>()
    val detailLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PowerHistoryListener(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPowerHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dbHelper = PowerUsageDbHelper.getInstance(this)

        val onClick = PowerHistoryRecordClickLambda(this)
        val onLongClick = PowerHistoryRecordLongClickLambda(this)
        adapter = HistoryRecordAdapter({ onClick(it as PowerUsageRecord) }, { onLongClick(it as PowerUsageRecord) }, 1)
        adapter.onSelectionChanged = { selected, total -> updateSelectAllState(selected, total) }
        val onRange = PowerHistoryRangeChangedLambda(this)
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onRange(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onRange(positionStart, itemCount)
        })
        val summaryDialog = PowerHistorySummaryDialogLambda(this)
        headerAdapter = ChargingHistoryAdapter(1)
        headerAdapter.callback = { summaryDialog(it as PowerHistorySummary) }
        binding.rvPowerHistory.layoutManager = LinearLayoutManager(this)
        binding.rvPowerHistory.adapter = ConcatAdapter(headerAdapter, adapter)

        binding.swipeRefresh.setOnRefreshListener(PowerHistoryListener(this))
        binding.btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnClearAll.setOnClickListener { onDeleteClick() }
        binding.cbSelectAll.setOnClickListener { toggleSelectAll() }
        binding.cbSelectAll.setOnLongClickListener(InvertSelectionListener(1, this))
        filterButtons().forEach { (button, type) -> button.setOnClickListener(MultiActionClickListener2(2, this, type)) }
        onBackPressedDispatcher.addCallback(this, HistoryBackPressedCallback(this, 1))

        updateFilterUi()
        loadRecords(forceRefresh = false)
    }

    private fun filterButtons(): List<Pair<TextView, DurationFilterType>> = listOf(
        binding.btnFilterDurLt30m to DurationFilterType.LT_30M,
        binding.btnFilterDurLt1h to DurationFilterType.LT_1H,
        binding.btnFilterDurLt3h to DurationFilterType.LT_3H,
        binding.btnFilterDur1h to DurationFilterType.GE_1H,
        binding.btnFilterDur3h to DurationFilterType.GE_3H,
        binding.btnFilterDur5h to DurationFilterType.GE_5H,
        binding.btnFilterDur8h to DurationFilterType.GE_8H,
    )

    /** Reloads unless a load is running; a forced load (the swipe) starts anyway. */
    fun loadRecords(forceRefresh: Boolean) {
        if (isLoading && !forceRefresh) return
        refreshList(showLoadingView = !forceRefresh)
    }

    /** Reads the records again; with showLoadingView the spinner shows if it takes more than a moment. */
    fun refreshList(showLoadingView: Boolean) {
        isLoading = true
        if (showLoadingView) {
            pendingRefresh = true
            binding.swipeRefresh.postDelayed(ViewRefreshRunnable(2, this), 300L)
        }
        lifecycleScope.launch { loadHistoryList() }
    }

    fun updateList(list: List<PowerUsageRecord>, summary: PowerHistorySummary) {
        pendingRefresh = false
        adapter.submitList(list)
        headerAdapter.summary = if (list.isEmpty()) null else summary
    }

    /** The list's rows changed: the empty view and the selection count follow it. */
    fun onRangeChanged(positionStart: Int, itemCount: Int) {
        val total = adapter.currentList.size
        binding.layoutEmptyHistory.visibility = if (total == 0) View.VISIBLE else View.GONE
        if (adapter.selectionMode) {
            adapter.selectedIds.retainAll(adapter.currentList.map { (it as PowerUsageRecord).id }.toSet())
            updateSelectAllState(adapter.selectedIds.size, total)
        }
    }

    fun updateFilterUi() = UiUtils.showChosenFilter(filterButtons(), durationFilter)

    private fun updateSelectAllState(selected: Int, total: Int) {
        binding.cbSelectAll.isChecked = total > 0 && selected >= total
        binding.tvTitle.text = if (adapter.selectionMode) "$selected / $total" else getString(R.string.lbl_power_history)
    }

    /**
     * First press: enter selection mode (nothing to select: a toast). Later presses: confirm
     * deleting the selected records (ActionClickListener 2).
     */
    private fun onDeleteClick() {
        if (!adapter.selectionMode) {
            if (records.isEmpty()) {
                Toast.makeText(this, getString(R.string.toast_no_records_to_delete), Toast.LENGTH_SHORT).show()
            } else {
                adapter.setSelectionMode(true)
                binding.layoutSelectAll.visibility = View.VISIBLE
            }
            return
        }
        val selectedIds = adapter.selectedIds.toMutableSet()
        if (selectedIds.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_select_records_first), Toast.LENGTH_SHORT).show()
            return
        }
        val dialogView = layoutInflater.inflate(R.layout.dialog_custom_delete_confirm, null)
        dialogView.findViewById<TextView>(R.id.tv_dialog_delete_title).text = getString(R.string.dialog_delete_multi_snapshots_title, selectedIds.size)
        dialogView.findViewById<TextView>(R.id.tv_dialog_delete_desc).text = getString(R.string.dialog_delete_multi_snapshots_desc)
        dialogView.findViewById<View>(R.id.layout_delete_item_preview).visibility = View.GONE
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()
        dialogView.findViewById<View>(R.id.btn_dialog_delete_cancel).setOnClickListener(DismissDialogClickListener(dialog, 9))
        dialogView.findViewById<View>(R.id.btn_dialog_delete_confirm).setOnClickListener(ActionClickListener(this, selectedIds, dialog, 2))
        dialog.show()
        trackDialog(dialog)
    }

    /** Selects every record shown, or none when all already are. */
    private fun toggleSelectAll() {
        val ids = adapter.currentList.map { (it as PowerUsageRecord).id }
        val all = adapter.areAllSelected(ids)
        adapter.selectedIds.clear()
        if (!all) adapter.selectedIds.addAll(ids)
        adapter.notifyDataSetChanged()
        adapter.onSelectionChanged?.invoke(adapter.selectedIds.size, ids.size)
    }

    fun exitSelectionMode() {
        adapter.setSelectionMode(false)
        binding.layoutSelectAll.visibility = View.GONE
        binding.tvTitle.text = getString(R.string.lbl_power_history)
    }

    /** Keeps an open dialog so it is closed with the screen. */
    fun trackDialog(dialog: AlertDialog) {
        dialogs.removeAll { !it.isShowing }
        dialogs.add(dialog)
    }

    override fun onDestroy() {
        dialogs.forEach { it.dismiss() }
        dialogs.clear()
        super.onDestroy()
    }

    companion object {
        private const val MINUTE = 60_000L
    }
}
