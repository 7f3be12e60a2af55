/*
 * The Detection screen's shared state, owned by MainActivity and read by its pages: the Shizuku
 * status line and whether Shizuku is granted, the battery readings through the system API and
 * through Shizuku with their refresh flags, the saved history and the bug-report parsing state.
 * The viewmodel/ extension files do the database work on Dispatchers.IO and publish here.
 */
package com.calvetec.analysis.viewmodel

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.BatteryManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvetec.analysis.manager.BackupManager
import com.calvetec.analysis.model.BackupData
import com.calvetec.analysis.model.BackupRestoreSummary
import com.calvetec.analysis.model.BatteryInfo
import com.calvetec.analysis.model.HistoryRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BatteryViewModel : ViewModel() {

    internal val _shizukuStatus = MutableStateFlow("")
    val shizukuStatus: StateFlow<String> = _shizukuStatus

    internal val _isShizukuGranted = MutableStateFlow(false)
    val isShizukuGranted: StateFlow<Boolean> = _isShizukuGranted

    internal val _normalBatteryInfo = MutableStateFlow<BatteryInfo?>(null)
    val normalBatteryInfo: StateFlow<BatteryInfo?> = _normalBatteryInfo
    internal val _isNormalRefreshing = MutableStateFlow(false)

    internal val _shizukuBatteryInfo = MutableStateFlow<BatteryInfo?>(cachedShizukuBatteryInfo)
    val shizukuBatteryInfo: StateFlow<BatteryInfo?> = _shizukuBatteryInfo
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

    /** Reads the battery through the ordinary Android API (sticky battery broadcast, BatteryManager). */
    fun refreshNormalApi(context: Context) {
        val appCtx = context.applicationContext
        _isNormalRefreshing.value = true
        viewModelScope.launch {
            val info = withContext(Dispatchers.IO) { readNormalApi(appCtx) }
            setNormalBatteryInfo(info)
            setNormalRefreshing()
        }
    }

    /**
     * Reloads the Shizuku readings while Shizuku is granted. The Shizuku reads themselves come
     * with the Detection page's Shizuku tab; until then the last cached reading is republished.
     */
    fun refreshShizuku(context: Context) {
        if (!_isShizukuGranted.value) return
        _isShizukuRefreshing.value = true
        viewModelScope.launch {
            cachedShizukuBatteryInfo?.let { setShizukuBatteryInfo(it) }
            setShizukuRefreshing()
        }
    }

    private fun readNormalApi(context: Context): BatteryInfo {
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)?.takeIf { it >= 0 }
        val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, 100)?.takeIf { it > 0 } ?: 100
        val voltage = intent?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)?.takeIf { it > 0 }?.let { it / 1000f }
        val rawCurrent = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
            ?.takeIf { it != 0 && it != Int.MIN_VALUE }
        // CURRENT_NOW is µA on most devices; small magnitudes are already mA.
        val currentMa = rawCurrent?.let { if (abs(it) >= 10000) it / 1000f else it.toFloat() }
        val counter = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
            ?.takeIf { it > 0 && it != Int.MIN_VALUE }
        return BatteryInfo(
            source = SOURCE_NORMAL_API,
            captureTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
            level = level?.let { it * 100 / scale },
            technology = intent?.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
            voltageVolts = voltage,
            temperatureCelsius = intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
                ?.takeIf { it != Int.MIN_VALUE }?.let { it / 10f },
            currentMa = currentMa,
            powerWatts = if (currentMa != null && voltage != null) abs(currentMa) * voltage / 1000f else null,
            currentCapacityMah = counter?.let { it / 1000f }
        )
    }

    companion object {
        /** The history category of readings through the system API. */
        const val SOURCE_NORMAL_API = "系统api"

        /** The last Shizuku reading, kept across view models so a new screen shows it at once. */
        var cachedShizukuBatteryInfo: BatteryInfo? = null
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
