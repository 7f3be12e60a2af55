/*
 * The charging history screen: a summary card over the list of archived charging sessions, the
 * level-gain filters, pull to refresh, a tap opening a session's detail, a long press offering to
 * delete it, and a multi-select mode (delete button, select all, invert by long press, back) for
 * deleting several at once. Its helpers are the extension and listener files around it
 * (loadHistoryListCoroutine, applyFilterAndSubmitCoroutine, ChargingHistoryClickListener, …).
 */
package com.calvetec.analysis.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.ActivityChargingHistoryBinding
import com.calvetec.analysis.db.ChargingHistoryDbHelper
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.ChargingHistorySummary
import kotlinx.coroutines.launch

class ChargingHistoryActivity : AppCompatActivity() {

    /** The level-gain ranges of the filter bar; a session stays when its gain lies in the range. */
    enum class ChargingGainFilterType(private val min: Int, private val maxExclusive: Int) {
        LT_10(Int.MIN_VALUE, 10),
        LT_20(Int.MIN_VALUE, 20),
        LT_30(Int.MIN_VALUE, 30),
        GE_20(20, Int.MAX_VALUE),
        GE_50(50, Int.MAX_VALUE),
        GE_80(80, Int.MAX_VALUE);

        fun matches(levelGain: Int): Boolean = levelGain >= min && levelGain < maxExclusive
    }

    lateinit var binding: ActivityChargingHistoryBinding
    lateinit var adapter: HistoryRecordAdapter
    lateinit var dbHelper: ChargingHistoryDbHelper
    private lateinit var headerAdapter: ChargingHistoryAdapter

    /** Every stored session as last loaded; the filters work on it without a new query. */
    var recordList: List<ChargingHistoryRecord> = emptyList()
    var gainFilter: ChargingGainFilterType? = null
    var isLoading = false
    /** A foreground load is running: ViewRefreshRunnable shows the spinner if it still is. */
    var pendingRefresh = false

    private val dialogs = mutableListOf<AlertDialog>()
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ChargingHistoryCallbacks(this))

    fun getLauncher(): ActivityResultLauncher<Intent> = launcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChargingHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dbHelper = ChargingHistoryDbHelper.getInstance(this)

        val onClick = RecordClickListener(this)
        val onLongClick = RecordLongClickListener(this)
        adapter = HistoryRecordAdapter({ onClick(it as ChargingHistoryRecord) }, { onLongClick(it as ChargingHistoryRecord) }, 0)
        adapter.onSelectionChanged = SelectionChangeListener(this)
        val summaryDialog = SummaryDialogListener(this)
        headerAdapter = ChargingHistoryAdapter(0)
        headerAdapter.callback = { summaryDialog(it as ChargingHistorySummary) }
        binding.rvChargingHistory.layoutManager = LinearLayoutManager(this)
        binding.rvChargingHistory.adapter = ConcatAdapter(headerAdapter, adapter)

        binding.swipeRefresh.setOnRefreshListener(ChargingHistoryCallbacks(this))
        binding.btnBack.setOnClickListener(ChargingHistoryClickListener(this, 0))
        binding.btnClearAll.setOnClickListener(ChargingHistoryClickListener(this, 1))
        binding.cbSelectAll.setOnClickListener(ChargingHistoryClickListener(this, 2))
        binding.cbSelectAll.setOnLongClickListener(InvertSelectionListener(0, this))
        filterButtons().forEach { (button, type) -> button.setOnClickListener(MultiActionClickListener2(1, this, type)) }
        onBackPressedDispatcher.addCallback(this, HistoryBackPressedCallback(this, 0))

        updateFilterUi()
        loadHistory(background = false)
    }

    private fun filterButtons(): List<Pair<TextView, ChargingGainFilterType>> = listOf(
        binding.btnFilterGainLt10 to ChargingGainFilterType.LT_10,
        binding.btnFilterGainLt20 to ChargingGainFilterType.LT_20,
        binding.btnFilterGainLt30 to ChargingGainFilterType.LT_30,
        binding.btnFilterGain20 to ChargingGainFilterType.GE_20,
        binding.btnFilterGain50 to ChargingGainFilterType.GE_50,
        binding.btnFilterGain80 to ChargingGainFilterType.GE_80,
    )

    /**
     * Reads the sessions again. A foreground load (background = false) shows the refresh spinner
     * if it takes longer than a moment; a background one leaves the spinner as it is (the swipe
     * shows its own).
     */
    fun loadHistory(background: Boolean) {
        if (isLoading) return
        isLoading = true
        if (!background) {
            pendingRefresh = true
            binding.swipeRefresh.postDelayed(ViewRefreshRunnable(1, this), 300L)
        }
        lifecycleScope.launch { loadHistoryListCoroutine() }
    }

    fun submitList(list: List<ChargingHistoryRecord>, summary: ChargingHistorySummary) {
        pendingRefresh = false
        adapter.submitList(list)
        headerAdapter.summary = if (list.isEmpty()) null else summary
        binding.layoutEmptyHistory.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        if (adapter.selectionMode) updateSelectAllState(adapter.selectedIds.size, list.size)
    }

    fun updateFilterUi() = UiUtils.showChosenFilter(filterButtons(), gainFilter)

    fun updateSelectAllState(selected: Int, total: Int) {
        binding.cbSelectAll.isChecked = total > 0 && selected >= total
        binding.tvTitle.text = if (adapter.selectionMode) "$selected / $total" else getString(R.string.lbl_charging_history)
    }

    fun exitSelectionMode() {
        adapter.setSelectionMode(false)
        binding.layoutSelectAll.visibility = View.GONE
        binding.tvTitle.text = getString(R.string.lbl_charging_history)
    }

    /** Keeps an open dialog so it is closed with the screen. */
    fun registerDialog(dialog: AlertDialog) {
        dialogs.removeAll { !it.isShowing }
        dialogs.add(dialog)
    }

    override fun onDestroy() {
        dialogs.forEach { it.dismiss() }
        dialogs.clear()
        super.onDestroy()
    }
}
