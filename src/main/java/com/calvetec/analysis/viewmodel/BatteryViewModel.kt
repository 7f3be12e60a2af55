/*
 * The Detection screen's shared state, owned by MainActivity and read by its pages: the Shizuku
 * status line and whether Shizuku is granted, the battery readings through the system API and
 * through Shizuku with their refresh flags, the saved history and the bug-report parsing state.
 * The viewmodel/ extension files do the database work on Dispatchers.IO and publish here.
 */
package com.calvetec.analysis.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvetec.analysis.R
import com.calvetec.analysis.db.HistoryDbHelper
import com.calvetec.analysis.manager.BackupManager
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.model.BackupData
import com.calvetec.analysis.model.BackupRestoreSummary
import com.calvetec.analysis.model.BatteryInfo
import com.calvetec.analysis.model.BugreportResult
import com.calvetec.analysis.model.DecayStatistics
import com.calvetec.analysis.model.HealthTrendPoint
import com.calvetec.analysis.model.HistoryRecord
import com.calvetec.analysis.provider.BugreportParser
import com.calvetec.analysis.provider.NormalApiProvider
import com.calvetec.analysis.provider.ShizukuProvider
import com.calvetec.analysis.util.BatteryDecayAnalysis
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BatteryViewModel : ViewModel() {

    internal val _shizukuStatus = MutableStateFlow("")
    val shizukuStatus: StateFlow<String> = _shizukuStatus

    internal val _isShizukuGranted = MutableStateFlow(false)
    val isShizukuGranted: StateFlow<Boolean> = _isShizukuGranted

    internal val _normalBatteryInfo = MutableStateFlow<BatteryInfo?>(null)
    /** The readings the detection tabs show; their collectors take a reading only, so none is sent before the first. */
    val normalBatteryInfo: Flow<BatteryInfo> = _normalBatteryInfo.filterNotNull()
    internal val _isNormalRefreshing = MutableStateFlow(false)

    internal val _shizukuBatteryInfo = MutableStateFlow<BatteryInfo?>(cachedShizukuBatteryInfo)
    val shizukuBatteryInfo: Flow<BatteryInfo> = _shizukuBatteryInfo.filterNotNull()
    internal val _isShizukuRefreshing = MutableStateFlow(false)

    internal val _historyRecords = MutableStateFlow<List<HistoryRecord>>(emptyList())

    internal val _bugreportStatus = MutableStateFlow("")
    internal val _isParsingBugreport = MutableStateFlow(false)
    internal val _bugreportProgress = MutableStateFlow(0)

    /** Publishes the status text MainActivity worked out and whether Shizuku may be used. */
    fun updateShizukuStatus(status: String, granted: Boolean) {
        _shizukuStatus.value = status
        _isShizukuGranted.value = granted
    }

    // region Detection tab, bug reports and snapshot history (H7)

    val isNormalRefreshing: StateFlow<Boolean> get() = _isNormalRefreshing
    val isShizukuRefreshing: StateFlow<Boolean> get() = _isShizukuRefreshing

    /** The Detection page the user is on (0 system API, 1 Shizuku, 2 bug report). */
    private val _activeTab = MutableStateFlow(0)
    val activeTab: StateFlow<Int> = _activeTab

    /** A history snapshot shown in place of live data, and the page to jump to for it. */
    private val _isViewingHistorySnapshot = MutableStateFlow(false)
    val isViewingHistorySnapshot: StateFlow<Boolean> = _isViewingHistorySnapshot
    private val _loadedSnapshotRecord = MutableStateFlow<HistoryRecord?>(null)
    val loadedSnapshotRecord: StateFlow<HistoryRecord?> = _loadedSnapshotRecord
    private val _targetSnapshotTab = MutableStateFlow<Int?>(null)
    val targetSnapshotTab: StateFlow<Int?> = _targetSnapshotTab

    internal val _bugreportResult = MutableStateFlow(cachedBugreportResult)
    val bugreportResult: StateFlow<BugreportResult?> = _bugreportResult
    val bugreportStatus: StateFlow<String> = _bugreportStatus
    /** Percent, 0..100. */
    val bugreportProgress: StateFlow<Int> = _bugreportProgress
    val isParsingBugreport: StateFlow<Boolean> = _isParsingBugreport
    private var bugreportJob: Job? = null

    val historyRecords: StateFlow<List<HistoryRecord>> = _historyRecords
    /** The history filter: "全部" or a stored category ("系统api", "Shizuku", "错误报告"). */
    private val _selectedCategory = MutableStateFlow("全部")
    val selectedCategory: StateFlow<String> = _selectedCategory
    val filteredHistoryRecords: StateFlow<List<HistoryRecord>> =
        combine(_historyRecords, _selectedCategory, ::filterHistoryRecords)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /** Every saved snapshot that has a capture time and a health figure, as a health reading. */
    val healthTrendPoints: StateFlow<List<HealthTrendPoint>> = _historyRecords
        .map { records ->
            records.mapNotNull { r ->
                val time = r.captureTime ?: return@mapNotNull null
                val health = r.info.healthPercent ?: return@mapNotNull null
                HealthTrendPoint(r.id, time, health, r.info.cycleCount)
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /** Health decay over healthTrendPoints. */
    val decayStatistics: StateFlow<DecayStatistics?> = healthTrendPoints
        .map { BatteryDecayAnalysis.computeDecayStatistics(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun updateActiveTab(tab: Int) {
        _activeTab.value = tab
    }

    /** Reads the battery through the system API (not while a history snapshot is shown). */
    fun refreshNormalApi(context: Context) {
        if (_isViewingHistorySnapshot.value) return
        val appCtx = context.applicationContext
        _isNormalRefreshing.value = true
        viewModelScope.launch {
            val info = withContext(Dispatchers.IO) { NormalApiProvider.readBatteryInfo(appCtx) }
            setNormalBatteryInfo(info)
            setNormalRefreshing()
        }
    }

    /** Reads the battery through Shizuku; without Shizuku the last reading stays. */
    fun refreshShizuku(context: Context) {
        if (_isViewingHistorySnapshot.value) return
        val appCtx = context.applicationContext
        _isShizukuRefreshing.value = true
        viewModelScope.launch {
            val info = withContext(Dispatchers.IO) { ShizukuProvider().readBatteryInfo(appCtx) }
            if (info != null) setShizukuBatteryInfo(info)
            setShizukuRefreshing()
        }
    }

    /** Shows a saved snapshot on its page (by category) in place of live data. */
    fun loadRecordToDetection(record: HistoryRecord) {
        _loadedSnapshotRecord.value = record
        val info = record.toBatteryInfo(record.category)
        _targetSnapshotTab.value = when (record.category) {
            ShizukuProvider.CATEGORY -> {
                _shizukuBatteryInfo.value = info
                1
            }
            BugreportParser.CATEGORY -> {
                _bugreportResult.value = BugreportResult(emptyList(), "", true, info)
                2
            }
            else -> {
                _normalBatteryInfo.value = info
                0
            }
        }
        _isViewingHistorySnapshot.value = true
    }

    fun clearTargetSnapshotTab() {
        _targetSnapshotTab.value = null
    }

    /** Back to live data: the last real Shizuku reading and bug report, then fresh reads. */
    fun exitHistorySnapshotMode(context: Context) {
        _isViewingHistorySnapshot.value = false
        _loadedSnapshotRecord.value = null
        _targetSnapshotTab.value = null
        _shizukuBatteryInfo.value = cachedShizukuBatteryInfo
        _bugreportResult.value = cachedBugreportResult
        refreshNormalApi(context)
        refreshShizuku(context)
    }

    /**
     * Parses a bug report in the background, with progress and status; a result with battery data
     * is shown and saved to the history. While a parse runs, another is ignored unless forceRefresh,
     * which cancels the running one.
     */
    fun parseBugreport(context: Context, uri: Uri, forceRefresh: Boolean = false) {
        if (_isParsingBugreport.value) {
            if (!forceRefresh) return
            bugreportJob?.cancel()
        }
        val appCtx = context.applicationContext
        val onProgress = importProgressListener(appCtx)
        _isParsingBugreport.value = true
        _bugreportProgress.value = 0
        _bugreportStatus.value = appCtx.getString(R.string.bugreport_status_parsing, 0)
        bugreportJob = viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    BugreportParser.parse(appCtx, uri, onProgress).also { r ->
                        if (r.hasRealData) {
                            HistoryDbHelper.getInstance(appCtx)
                                .insertRecord(HistoryRecord.fromBatteryInfo(r.batteryInfo!!, BugreportParser.CATEGORY))
                        }
                    }
                }
                _isParsingBugreport.value = false
                if (result.hasRealData) {
                    _bugreportResult.value = result
                    cachedBugreportResult = result
                    _bugreportStatus.value = appCtx.getString(R.string.bugreport_status_done, result.sections.size)
                } else {
                    _bugreportStatus.value = appCtx.getString(R.string.bugreport_status_no_data)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _isParsingBugreport.value = false
                _bugreportStatus.value = appCtx.getString(R.string.bugreport_status_failed, e.message ?: e.javaClass.simpleName)
            }
        }
    }

    fun cancelBugreportParsing(context: Context) {
        bugreportJob?.cancel()
        bugreportJob = null
        _isParsingBugreport.value = false
        _bugreportStatus.value = context.getString(R.string.bugreport_status_cancelled)
    }

    /** Shows the newest bug report saved in the history, unless a parsed one is shown. */
    fun loadLatestBugreportFromHistory(context: Context): Job {
        val appCtx = context.applicationContext
        return viewModelScope.launch(Dispatchers.IO) { runLoadLatestBugreportFromHistory(appCtx) }
    }

    fun loadHistoryRecords(context: Context) {
        val appCtx = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) { runLoadHistoryRecords(appCtx) }
    }

    fun setSelectedCategory(category: String) {
        _selectedCategory.value = category
    }

    /** Saves the current system-API and Shizuku readings as snapshots; onDone gets how many. */
    fun saveAllSnapshots(context: Context, onDone: (Int) -> Unit) {
        val appCtx = context.applicationContext
        viewModelScope.launch {
            val saved = withContext(Dispatchers.IO) {
                val db = HistoryDbHelper.getInstance(appCtx)
                val count = listOfNotNull(NormalApiProvider.readBatteryInfo(appCtx), ShizukuProvider().readBatteryInfo(appCtx))
                    .count { db.insertRecord(HistoryRecord.fromBatteryInfo(it, it.source)) > 0 }
                runLoadHistoryRecords(appCtx)
                count
            }
            onDone(saved)
        }
    }

    fun deleteHistoryRecord(context: Context, id: Long) {
        val appCtx = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) { runDeleteHistoryRecord(appCtx, id) }
    }

    fun deleteAllRecords(context: Context) {
        val appCtx = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) { runClearAllHistory(appCtx) }
    }

    // endregion

    companion object {
        /** The last Shizuku reading, kept across view models so a new screen shows it at once. */
        var cachedShizukuBatteryInfo: BatteryInfo? = null

        /** The last bug report parsed (or loaded from the history), kept across view models. */
        var cachedBugreportResult: BugreportResult? = null
    }

    // ---- Settings tab: backup and restore (work on Dispatchers.IO, results on the main thread) ----

    fun exportBackup(context: Context, uri: Uri, onResult: (Result<*>) -> Unit) {
        val appCtx = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) { runExportBackup(appCtx, uri, onResult) }
    }

    fun readBackupPreview(context: Context, uri: Uri, onResult: (Result<Any?>) -> Unit) {
        val appCtx = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) { runReadBackupPreview(appCtx, uri, onResult) }
    }

    fun restoreBackup(context: Context, data: BackupData, overwrite: Boolean, restoreSettings: Boolean, onResult: (Result<BackupRestoreSummary>) -> Unit) {
        val appCtx = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            val result = BackupManager.getInstance().restoreBackup(appCtx, data, overwrite, restoreSettings)
            withContext(Dispatchers.Main) { onResult(result) }
        }
    }
}
