/*
 * The Power tab. A collapsing header shows the screen-on, screen-off and global figures of the
 * current discharge period (time, energy, power, speed); below it one RecyclerView
 * (AppPowerUsageAdapter) holds the snapshot banner, the Shizuku guide, the capacity card, the
 * discharge-speed and sleep/awake cards, the usage timeline, the scene header and the app rows, or
 * the first-time setup card. The split-out PowerUsageFragment* classes and extension files do the
 * work of each control; this class holds the state they share and wires them up.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.timeline.AppEnergyDetailDialog
import app.timeline.CursorSample
import app.timeline.CursorStats
import app.timeline.FrameListener
import app.timeline.OnTouchPositionListener
import app.timeline.TimelineState
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.DialogPowerUnitSwitchExplanationBinding
import com.calvetec.analysis.databinding.FragmentPowerUsageBinding
import com.calvetec.analysis.databinding.LayoutChargingStatsBinding
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.receiver.BatteryUnplugReceiver
import com.calvetec.analysis.util.DurationFormatter
import kotlinx.coroutines.Job
import com.calvetec.analysis.manager.ChargingStatsManager
import com.calvetec.analysis.manager.FullPowerDataPackage
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.model.CapacityEstimateResult
import com.calvetec.analysis.model.ChargingSamplePoint
import com.calvetec.analysis.model.PowerDisplayUnit
import com.calvetec.analysis.model.PowerUsageRecord
import com.calvetec.analysis.model.SevenDaysDischargeStats
import com.calvetec.analysis.util.EnergyFormatter
import com.calvetec.analysis.util.showBubbleTooltip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rikka.shizuku.Shizuku
import screen.ChargingAppEvent
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class PowerUsageFragment : Fragment() {

    var _binding: FragmentPowerUsageBinding? = null
    /** Null while the fragment has no view. */
    val binding: FragmentPowerUsageBinding? get() = _binding

    val adapter = AppPowerUsageAdapter()
    val powerManager: PowerUsageManager by lazy { PowerUsageManager.getInstance(requireContext()) }
    val chargingManager: ChargingStatsManager by lazy { ChargingStatsManager.getInstance(requireContext()) }

    /** The package on screen, live or from a snapshot; null before the first load. */
    var fullPowerData: FullPowerDataPackage? = null
    var sevenDaysStats: SevenDaysDischargeStats? = null
    /** Running sums of the loaded timeline, read by the timeline cursor. */
    var cursor: CursorSample? = null
    var baseTs = 0L
    var displayUnit = PowerDisplayUnit.WH
    val unitLabel: String get() = displayUnit.symbol

    /** 0 = the discharge (power) view, 1 = the charging view. */
    var selectedTab = 0
    /** Statistics mode: 0 = Shizuku, 1 = normal. */
    var powerMode = 1
    var powerModeLoaded = false
    /** The mode picked on the first-time setup card, confirmed by its button. */
    var guideSelection = 0
    var needsShizukuGuide = false
    /** A Shizuku permission request this fragment started and has not had an answer for. */
    var pendingShizukuRequest = false
    val shizukuRequestCode = SHIZUKU_REQUEST_CODE
    /** True while a saved snapshot is shown: the next refresh goes back to real time. */
    var isRefreshPending = false
    var skipRefresh = false
    /** The app bar offset, 0 when fully expanded. */
    var scrollOffset = 0
    /** The collapsing header's state (0 expanded) and the scroll flags last given to its toolbar (ViewRefreshRunnable). */
    var appBarState = 0
    var appBarScrollFlags = 0
    /** The tab shown, which a long press on the list (InvertSelectionListener) acts on. */
    val currentItem: Int get() = selectedTab

    val popups = mutableListOf<PopupWindow>()
    val activeDialogs = mutableListOf<AppCompatDialog>()

    private val binderReceivedListener = BinderReceivedListener(this)
    private val permissionResultListener = ShizukuPermissionListener(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentPowerUsageBinding.inflate(inflater, container, false)
        _binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = _binding ?: return
        displayUnit = CurrentDisplayUnitSupplier(requireContext()).invoke()
        adapter.setDisplayUnit(displayUnit)
        b.tvPowerUnitBadge.text = displayUnit.symbol
        adapter.showAllApps = isBackgroundStatsEnabled()
        setupRecyclerView(b)

        val refreshListener = PowerUsageRefreshListener(this)
        b.swipeRefreshLayout.setOnRefreshListener(refreshListener)
        b.swipeRefreshLayout.setOnChildScrollUpCallback(refreshListener)
        b.appbarPower.addOnOffsetChangedListener(PowerUsageOffsetListener(this))
        b.coordinatorPower.addOnLayoutChangeListener(PowerUsageLayoutListener(this))

        b.btnPowerUnitToggle.setOnClickListener(PowerUsageClickListener(this, 0))
        b.tvMetricScreenOffEnergy.setOnClickListener(PowerUsageClickListener(this, 1))
        b.tvMetricGlobalEnergy.setOnClickListener(PowerUsageClickListener(this, 2))
        b.btnPowerGuide.setOnClickListener(PowerUsageClickListener(this, 3))
        b.btnPowerHistory.setOnClickListener(PowerUsageClickListener(this, 4))
        b.btnChargingHistory.setOnClickListener(PowerUsageClickListener(this, 5))
        b.btnPowerClear.setOnClickListener(PowerUsageClickListener(this, 6))
        b.layoutMetricScreenOnRow.setOnClickListener(PowerUsageClickListener(this, 7))
        b.layoutMetricScreenOffRow.setOnClickListener(PowerUsageClickListener(this, 8))
        b.layoutMetricGlobalRow.setOnClickListener(PowerUsageClickListener(this, 9))
        b.tvMetricScreenOnEnergy.setOnClickListener(PowerUsageClickListener(this, 10))

        Shizuku.addBinderReceivedListenerSticky(binderReceivedListener)
        Shizuku.addRequestPermissionResultListener(permissionResultListener)
        viewLifecycleOwner.lifecycleScope.launch { observeCapacityState() }

        if (powerManager.isPowerModeConfigured()) {
            powerMode = powerManager.selectedMode
            updateModeUi()
            // The seven-day figures from the history show before the live period has loaded.
            val ctx = requireContext().applicationContext
            val capWh = powerManager.totalEnergyWh
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                renderFullPowerDataFallback(ctx, capWh, System.currentTimeMillis(), this@PowerUsageFragment)
            }
        } else {
            // First start: the setup card replaces the dashboard until a mode is confirmed.
            guideSelection = if (powerManager.isShizukuInstalled()) 0 else 1
            adapter.isShowingFirstTimeSetup = true
            adapter.shizukuMode = guideSelection
            adapter.isShizukuAvailableFlag = powerManager.isShizukuInstalled()
            adapter.rebuildItems()
        }
    }

    override fun onResume() {
        super.onResume()
        adapter.setPermissionBannerVisible(!hasUsageAccess())
        // Set by the power-history detail ("load to main", result 1002).
        val record = pendingLoadRecord
        if (record != null) {
            onRecordSelected(record)
        } else if (!isRefreshPending && powerManager.isPowerModeConfigured()) {
            loadPowerUsage()
        }
        BatteryUnplugReceiver.unplugCallback = { onChargingStateChanged() }
        showChargingView(chargingManager.isCharging())
    }

    override fun onPause() {
        chargingPolling?.cancel()
        chargingPolling = null
        BatteryUnplugReceiver.unplugCallback = null
        super.onPause()
    }

    override fun onDestroyView() {
        Shizuku.removeBinderReceivedListener(binderReceivedListener)
        Shizuku.removeRequestPermissionResultListener(permissionResultListener)
        popups.toList().forEach { it.dismiss() }
        popups.clear()
        activeDialogs.toList().forEach { it.dismiss() }
        activeDialogs.clear()
        _binding?.recyclerAppUsage?.adapter = null
        _binding = null
        super.onDestroyView()
    }

    private fun setupRecyclerView(b: FragmentPowerUsageBinding) {
        b.recyclerAppUsage.layoutManager = LinearLayoutManager(requireContext())
        b.recyclerAppUsage.adapter = adapter
        adapter.onItemClick = PowerUsageFragmentSetupRecyclerView2(this)
        adapter.onBackgroundStatsChanged = PowerUsageFragmentSetupRecyclerView3(this)
        adapter.onSortClick = PowerUsageFragmentSetupRecyclerView4(this)
        adapter.onHelpClick = PowerUsageFragmentSetupRecyclerView5(this)
        adapter.onPermissionClick = PowerUsageFragmentSetupRecyclerView6(this)
        adapter.onMetricsChanged = PowerUsageFragmentSetupRecyclerView7(this)
        val energyTooltip = PowerUsageFragmentSetupRecyclerView8(this)
        adapter.onCursorInspect = object : OnTouchPositionListener {
            override fun onScroll(view: View, offsetX: Float, offsetY: Float) = energyTooltip(view, offsetX, offsetY)
        }
        adapter.onCursorFrame = object : FrameListener {
            override fun onFrame(time: Long) = showCursorStats(time)
            override fun onStop() = endCursorStats()
        }
        adapter.onRestoreBarrierRealTimeClick = PowerUsageFragmentSetupRecyclerView9(this)
        adapter.onOpenDiagnosisClick = PowerUsageFragmentSetupRecyclerView10(this)
        adapter.onShizukuGuideActionClick = { ShizukuBannerStateAction(this).invoke() }
        adapter.onShizukuNotInstalledClick = { PowerUsageFragmentFirstTimeGuideUi1(this).invoke(0) }
        adapter.onSetupConfirm = { mode ->
            guideSelection = mode
            PowerUsageFragmentFirstTimeGuideUi2(this).invoke()
        }
        adapter.dischargeSpeedInfoListener = { anchor, index -> PowerUsageClickListener(this).invoke(anchor, index) }
        adapter.sleepAwakeInfoListener = { anchor, code ->
            showMessagePopup(anchor, getString(when (code) {
                1 -> R.string.power_sleep_info_screen_off
                2 -> R.string.power_sleep_info_awake
                else -> R.string.power_sleep_info_deep_sleep
            }))
        }
        adapter.onEnergyClick = { kind, _, _ ->
            if (kind is ChargingAppEvent) AppEnergyDetailDialog(requireContext(), kind).show()
        }
    }

    // ---------------------------------------------------------------- loading

    /** Loads the live data of the selected view in the background (spinner on). */
    fun loadPowerUsage() {
        val b = _binding ?: return
        b.swipeRefreshLayout.isRefreshing = true
        powerModeLoaded = true
        val bgEnabled = isBackgroundStatsEnabled()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { loadDataInBackground(bgEnabled) }
    }

    /** Leaves a shown snapshot, if any, and loads real-time data again. */
    /** A long press on the list reloads the shown tab's data. */
    fun handleLongClick(tab: Int) {
        if (tab == selectedTab) refreshPowerData()
    }

    fun refreshPowerData() {
        isRefreshPending = false
        adapter.isShowingSnapshotBanner = false
        adapter.snapshotHintText = ""
        adapter.rebuildItems()
        loadPowerUsage()
    }

    /** Loads the data of a just-configured mode, once. */
    fun loadPowerModeData() {
        if (!powerModeLoaded) loadPowerUsage()
    }

    /** Shows the record the power history chose (pendingLoadRecord), if one is waiting. */
    fun reloadHistory() {
        val record = pendingLoadRecord ?: return
        pendingLoadRecord = null
        latestRecord = record
        showSnapshot(record)
    }

    fun showSnapshot(record: PowerUsageRecord) {
        isRefreshPending = true
        adapter.isShowingSnapshotBanner = true
        adapter.snapshotHintText = getString(R.string.power_snapshot_banner_format, record.recordTime)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { loadSnapshotRecord(record) }
    }

    /** Puts the header back to the whole period (drops a cursor reading). */
    fun resetChartViews() {
        val b = _binding ?: return
        b.tvPowerTitle.text = getString(R.string.power_stats_title)
        b.tvPowerCursorTime.text = ""
        b.tvPowerCursorTime.visibility = View.GONE
    }

    fun bindPowerData(fullPackage: FullPowerDataPackage, timelineState: TimelineState) {
        fullPowerData = fullPackage
        adapter.timelineState = timelineState.copy(displayUnit = displayUnit)
        renderPowerData(fullPackage)
        adapter.usageOverviewHolder?.let { adapter.bindUsageOverview(it) }
        val ctx = requireContext().applicationContext
        val capWh = fullPackage.batterySnapshot.totalEnergyWh ?: powerManager.totalEnergyWh
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            renderFullPowerDataPrefix(timelineState, fullPackage.overviewStats, capWh, this@PowerUsageFragment)
            renderFullPowerDataSevenDays(ctx, fullPackage.overviewStats, capWh, System.currentTimeMillis(), this@PowerUsageFragment)
        }
    }

    /** Fills the header card and the adapter's cards and app rows from a package. */
    fun renderPowerData(pkg: FullPowerDataPackage) {
        val b = _binding ?: return
        val stats = pkg.overviewStats
        val fullWh = (pkg.batterySnapshot.totalEnergyWh ?: powerManager.totalEnergyWh)?.takeIf { it > 0f }
        fillHeader(
            b, stats.screenOnDurationMs, stats.screenOffDurationMs, stats.totalDurationMs,
            stats.screenOnEnergyWh, stats.screenOffEnergyWh, stats.totalEnergyWh, fullWh,
            stats.screenOnPowerWatts, stats.screenOffPowerWatts, stats.avgPowerWatts,
            PowerUsageFormatter.rateWithDuration(0, fullWh, stats).first,
            PowerUsageFormatter.rateWithDuration(1, fullWh, stats).first,
            PowerUsageFormatter.rateWithDuration(2, fullWh, stats).first,
        )

        adapter.powerOverviewStats = stats
        adapter.cachedCapacityValue = fullWh
        adapter.chargingSessions = pkg.trendPoints
        adapter.setAppUsageItems(pkg.appUsageList)
    }

    /** The header card's three rows: time with its share, energy with its share of a full charge, power, speed. */
    private fun fillHeader(
        b: FragmentPowerUsageBinding, onMs: Long, offMs: Long, totalMs: Long,
        onWh: Float, offWh: Float, totalWh: Float, fullWh: Float?,
        onW: Float, offW: Float, avgW: Float, onRate: Float?, offRate: Float?, globalRate: Float?,
    ) {
        fun share(part: Float, whole: Float?) =
            if (whole != null && whole > 0f) String.format(Locale.getDefault(), "%.1f%%", part / whole * 100f) else "--%"
        fun timeShare(ms: Long) =
            if (totalMs > 0L) String.format(Locale.getDefault(), "%.1f%%", (ms.toDouble() / totalMs * 100.0).coerceIn(0.0, 100.0)) else "0.0%"
        fun power(w: Float) = if (w >= 0.05f) String.format(Locale.getDefault(), "%.2fW", w) else "--"
        b.tvMetricScreenOnTime.updateText("${PowerUsageFormatter.formatDuration(onMs, "")} · ${timeShare(onMs)}")
        b.tvMetricScreenOffTime.updateText("${PowerUsageFormatter.formatDuration(offMs, "")} · ${timeShare(offMs)}")
        b.tvMetricGlobalTime.updateText("${PowerUsageFormatter.formatDuration(totalMs, "")} · 100%")
        b.tvMetricScreenOnEnergy.updateText("${EnergyFormatter.formatEnergy(onWh, displayUnit)} · ${share(onWh, fullWh)}")
        b.tvMetricScreenOffEnergy.updateText("${EnergyFormatter.formatEnergy(offWh, displayUnit)} · ${share(offWh, fullWh)}")
        b.tvMetricGlobalEnergy.updateText("${EnergyFormatter.formatEnergy(totalWh, displayUnit)} · ${share(totalWh, fullWh)}")
        b.tvMetricScreenOnPower.updateText(power(onW))
        b.tvMetricScreenOffPower.updateText(power(offW))
        b.tvMetricGlobalPower.updateText(power(avgW))
        b.tvMetricScreenOnSpeed.updateText(PowerUsageFormatter.formatRate(onRate))
        b.tvMetricScreenOffSpeed.updateText(PowerUsageFormatter.formatRate(offRate))
        b.tvMetricGlobalSpeed.updateText(PowerUsageFormatter.formatRate(globalRate))
    }

    /** The timeline cursor moved: the header and the two cards show the period up to it. */
    fun showCursorStats(timestampMs: Long) {
        val b = _binding ?: return
        val sample = cursor ?: return
        val sub = CursorStats.computeSubIntervalStats(sample, timestampMs)
        fillHeader(
            b, sub.screenOnDurationMs, sub.screenOffDurationMs, sub.totalDurationMs,
            sub.screenOnEnergyWh, sub.screenOffEnergyWh, sub.totalEnergyWh, sample.totalEnergyWh,
            sub.screenOnPowerWatts, sub.screenOffPowerWatts, sub.avgPowerWatts,
            sub.screenOnDischargeRate, sub.screenOffDischargeRate, sub.globalDischargeRate,
        )
        b.tvPowerCursorTime.text = "(${timeFormatter.get()!!.format(java.util.Date(timestampMs))})"
        b.tvPowerCursorTime.visibility = View.VISIBLE
        val speed = adapter.dischargeSpeedHolder
        val sleep = adapter.sleepAwakeHolder
        if (speed != null && sleep != null) PowerUsageFormatter.bindAllMetrics(speed.binding, sleep.binding, sub, displayUnit)
    }

    /** The cursor was lifted: back to the whole period. */
    fun endCursorStats() {
        resetChartViews()
        fullPowerData?.let { renderPowerData(it) }
        adapter.dischargeSpeedHolder?.let { adapter.bindDischargeSpeed(it, false, false) }
        adapter.sleepAwakeHolder?.let { adapter.bindSleepAwakeMetrics(it) }
    }

    fun renderCapacityState(state: CapacityEstimateResult?) {
        adapter.capacityResult = state
        adapter.capacityHolder?.let { adapter.bindCapacityOverview(it) }
    }

    /** Redraws the cards from the data already loaded (e.g. after the background toggle). */
    fun refreshStatsView() {
        fullPowerData?.let { renderPowerData(it) }
    }

    fun onStatsCleared() {
        fullPowerData = null
        loadPowerUsage()
    }

    fun onLayoutSizeChanged() {
        adapter.notifyItemsChanged()
    }

    /** The adapter's sort mode for each sort popup option: duration, power, energy, name. */
    private val sortModeByOption = intArrayOf(1, 4, 0, 3)

    /** The sort popup's option for the list's order (energy, 2, until one is chosen). */
    val currentSortIndex: Int get() = sortModeByOption.indexOf(adapter.currentSortMode)

    fun selectSort(index: Int) {
        adapter.currentSortMode = sortModeByOption[index]
        adapter.rebuildAppList()
        adapter.rebuildItems()
    }

    // ---------------------------------------------------------------- mode and Shizuku

    /** Uses a statistics mode: stores it, leaves the setup card and loads its data. */
    fun applyPowerMode(mode: Int = powerMode) {
        powerMode = mode
        powerManager.selectedMode = mode
        powerManager.powerModeConfigured = true
        needsShizukuGuide = false
        if (adapter.isShowingFirstTimeSetup) AppPowerUsageAdapter.resetState(adapter)
        updateModeUi()
        powerModeLoaded = false
        loadPowerModeData()
    }

    fun applyConfiguredMode() {
        applyPowerMode(powerManager.selectedMode)
    }

    /** Re-reads the stored mode and Shizuku's state into the view. */
    fun refreshPowerState() {
        if (_binding == null) return
        if (powerManager.isPowerModeConfigured()) powerMode = powerManager.selectedMode
        updateModeUi()
    }

    fun updateModeUi() {
        adapter.shizukuMode = powerMode
        refreshShizukuBanner()
    }

    /** Shizuku mode without a usable Shizuku shows the guide card with the step that is missing. */
    fun refreshShizukuBanner() {
        if (_binding == null) return
        val wantsShizuku = powerMode == 0 || needsShizukuGuide
        if (!wantsShizuku || powerManager.isShizukuAuthorized()) {
            if (adapter.isShowingShizukuGuide) adapter.setShizukuGuide(false, "", "", "")
            return
        }
        val running = Shizuku.pingBinder()
        adapter.setShizukuGuide(
            true,
            getString(if (running) R.string.power_shizuku_guide_title_unauthorized else R.string.power_shizuku_guide_title_not_running),
            getString(if (running) R.string.power_shizuku_guide_desc_unauthorized else R.string.power_shizuku_guide_desc_not_running),
            getString(if (running) R.string.shizuku_action_authorize else R.string.power_shizuku_btn_open)
        )
    }

    fun showShizukuGuide() {
        AppPowerUsageAdapter.resetState(adapter)
        refreshShizukuBanner()
    }

    /** The guide card's button: opens the Shizuku app when it is not running, else asks for permission. */
    fun handleShizukuBannerAction() {
        if (!Shizuku.pingBinder()) {
            val launch = requireContext().packageManager.getLaunchIntentForPackage(SHIZUKU_PACKAGE)
            if (launch != null) startActivity(launch)
            else android.widget.Toast.makeText(requireContext(), getString(R.string.toast_shizuku_not_installed_tip), android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        pendingShizukuRequest = true
        Shizuku.requestPermission(shizukuRequestCode)
    }

    // ---------------------------------------------------------------- charging view hooks

    /** The charging samples last drawn in the charging chart. */
    var chartData: List<ChargingSamplePoint> = emptyList()
    /** The apps used during the charging session, drawn along the chart's bottom. */
    var lastAppEvents: List<ChargingAppEvent> = emptyList()
    private var chargingPolling: Job? = null
    /** The charging card whose taps and metric selector are wired. */
    private var wiredChargingCard: LayoutChargingStatsBinding? = null
    /** The charging card's date and clock times (read on the main thread only). */
    private val dayFormat = PowerUsageRecord.createDateFormat()
    private val clockFormat = PowerUsageRecord.createShortTimeFormat()

    fun refreshChargingStats() {
        adapter.isChargingState = selectedTab
        adapter.rebuildItems()
        view?.post { refreshChargingChartIfResumed() }
    }

    /** The charging view, polled while the fragment is resumed, as long as the phone charges; else the discharge view. */
    fun showChargingView(charging: Boolean) {
        updateKeepScreenOn(charging)
        val tab = if (charging) 1 else 0
        if (tab != selectedTab) {
            selectedTab = tab
            refreshChargingStats()
        }
        if (tab == 1 && chargingPolling == null && isResumed) {
            chargingPolling = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                PowerUsageFragmentStartChargingPolling(this@PowerUsageFragment).run(this)
            }
        } else if (tab == 0) {
            chargingPolling?.cancel()
            chargingPolling = null
        }
    }

    /** The charger was plugged in or out (BatteryUnplugReceiver): the matching view, with fresh data. */
    fun onChargingStateChanged() {
        chargingManager.checkAndReconcileChargingState()
        showChargingView(chargingManager.isCharging())
        if (selectedTab == 1) refreshChargingChartIfResumed() else refreshUsageStatsIfResumed()
    }

    /** Redraws the charging chart from the session and looks up the apps used since it began. */
    fun refreshChargingChart() {
        val card = adapter.chargingStatsBinding ?: return
        chartData = chargingManager.getSamplePoints()
        card.chargingChartView.setData(chartData)
        card.chargingChartView.setAppEvents(lastAppEvents)
        val start = chargingManager.getCurrentSummary().startTimestamp
        if (start > 0L) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { refreshChargingAppEvents(start, System.currentTimeMillis()) }
        }
    }

    /** One poll of the charging session: the stats card's figures and the chart. */
    fun updateChargingUi(summary: ChargingStatsManager.ChargingSummary, points: List<ChargingSamplePoint>, point: ChargingSamplePoint?) {
        val card = adapter.chargingStatsBinding ?: return
        if (wiredChargingCard !== card) wireChargingCard(card)
        val ctx = requireContext()
        val f = Locale.getDefault()
        fun watts(w: Float?) = if (w != null && w > 0f) String.format(f, "%.2f W", w) else "--"
        fun celsius(t: Float?) = if (t != null) String.format(f, "%.1f °C", t) else "--"
        card.circleProgressLevel.level = summary.currentLevel
        card.tvChargingCurrentPercent.text = "${summary.currentLevel}%"
        card.tvChargingStateTitle.text = "${getString(R.string.lbl_charging)} · ${ChargingHistoryRecord.getLocalizedChargeType(ctx, summary.chargeType)}"
        if (summary.startTimestamp > 0L) {
            card.tvChargingDate.text = dayFormat.format(java.util.Date(summary.startTimestamp))
            card.tvChargingTimeRange.text = "${clockFormat.format(java.util.Date(summary.startTimestamp))} – ${clockFormat.format(java.util.Date(summary.endTimestamp))} · " +
                DurationFormatter.formatDuration(summary.endTimestamp - summary.startTimestamp)
        }
        card.tvChargingScreenOnDuration.text = DurationFormatter.formatDuration(summary.screenOnMs)
        card.tvChargingScreenOffDuration.text = DurationFormatter.formatDuration(summary.screenOffMs)
        card.tvChargingScreenOnEnergyGain.text = EnergyFormatter.formatEnergy(summary.screenOnEnergyWh, displayUnit)
        card.tvChargingScreenOffEnergyGain.text = EnergyFormatter.formatEnergy(summary.screenOffEnergyWh, displayUnit)
        card.tvChargingScreenOnLevelGain.text = "+${summary.screenOnLevelGain}%"
        card.tvChargingScreenOffLevelGain.text = "+${summary.screenOffLevelGain}%"
        // The charger feeds the battery and the phone: its power adds the phone's average draw in
        // the present screen state (from the discharge statistics) to the battery's.
        val screenOn = (ctx.getSystemService(Context.POWER_SERVICE) as android.os.PowerManager).isInteractive
        val draw = fullPowerData?.overviewStats?.let { if (screenOn) it.screenOnPowerWatts else it.screenOffPowerWatts }
        card.tvMetricBatteryPower.text = watts(point?.powerWatts)
        card.tvMetricUsbPower.text = watts(if (point != null && draw != null && draw > 0f) point.powerWatts + draw else null)
        card.tvMetricAvgPower.text = watts(summary.avgPowerWatts)
        card.tvMetricMaxPower.text = watts(summary.maxPowerWatts)
        card.tvMetricTemp.text = celsius(point?.temperature)
        card.tvMetricMaxTemp.text = celsius(summary.maxTemperature)
        card.tvMetricCurrent.text = if (point != null) String.format(f, "%.0f mA", point.currentMa) else "--"
        card.tvMetricVoltage.text = if (point != null && point.voltageVolts > 0f) String.format(f, "%.2f V", point.voltageVolts) else "--"
        card.tvMetricCapacityEnergy.text = EnergyFormatter.formatEnergy(summary.chargedEnergyWh, displayUnit)
        chartData = points
        card.chargingChartView.setData(points)
    }

    /** A tap on a figure explains it; the metric selector picks the chart's curves. */
    private fun wireChargingCard(card: LayoutChargingStatsBinding) {
        wiredChargingCard = card
        listOf(
            card.layoutMetricBatteryPower to ChargingMetricType.BATTERY_POWER, card.layoutMetricUsbPower to ChargingMetricType.USB_POWER,
            card.layoutMetricAvgPower to ChargingMetricType.AVG_POWER, card.layoutMetricMaxPower to ChargingMetricType.MAX_POWER,
            card.layoutMetricTemp to ChargingMetricType.TEMP, card.layoutMetricMaxTemp to ChargingMetricType.MAX_TEMP,
            card.layoutMetricCurrent to ChargingMetricType.CURRENT, card.layoutMetricVoltage to ChargingMetricType.VOLTAGE,
            card.layoutMetricCapacityEnergy to ChargingMetricType.CAPACITY_ENERGY,
        ).forEach { (row, type) -> row.setOnClickListener(MultiActionClickListener2(4, this, type)) }
        card.chargingMetricSelectorView.selectionListener = MultiTargetCallback(1, card)
        card.ivChargingBulb.setOnClickListener(PowerUsageClickListener(this, 11))
        card.chargingChartView.setSelectedMetrics(card.chargingMetricSelectorView.selectedMetrics.toSet())
        refreshChargingChart()
    }

    /** Keeps the screen on while charging when the user asked for it. */
    fun updateKeepScreenOn(charging: Boolean) {
        val window = activity?.window ?: return
        val keep = requireContext().getSharedPreferences("charging_stats_prefs", Context.MODE_PRIVATE)
            .getBoolean("pref_charging_keep_screen_on", false)
        if (keep && charging) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    // ---------------------------------------------------------------- dialogs and popups

    fun registerDialog(dialog: AppCompatDialog) {
        activeDialogs.add(dialog)
        dialog.setOnDismissListener(DialogDismissListener(this, dialog, 1))
    }

    fun showDialog(dialog: AlertDialog) {
        registerDialog(dialog)
        dialog.show()
    }

    fun showResetConfirmDialog(dialog: AlertDialog) {
        UiUtils.showDialogWithWidth(dialog, requireView(), 0.88)
    }

    fun showAppDetail(dialog: AppDetailDialog) {
        registerDialog(dialog)
        dialog.show()
    }

    fun showMessagePopup(anchor: View, text: CharSequence) {
        showMetricsPopup(this, anchor, text, 44)
    }

    fun showEnergyMetricDetail(index: Int, anchor: View) {
        PowerUsageFragmentSetupClickListener14(this).invoke(anchor, index + 1)
    }

    fun showMetricRowDetail(index: Int, anchor: View) {
        PowerUsageClickListener(this).invoke(anchor, index)
    }

    /** Explains the unit just switched to; "don't show again" is saved by ActionClickListener 5. */
    fun showUnitSwitchDialog(unit: PowerDisplayUnit) {
        val db = DialogPowerUnitSwitchExplanationBinding.inflate(layoutInflater)
        val mah = unit == PowerDisplayUnit.MAH
        val content = com.calvetec.analysis.util.UnitSwitchDialogContent(
            title = getString(R.string.power_unit_dialog_title, unit.getLabel(requireContext())),
            subtitle = getString(if (mah) R.string.power_unit_dialog_subtitle_mah else R.string.power_unit_dialog_subtitle_wh),
            formula = getString(R.string.power_unit_dialog_formula),
            example = getString(R.string.power_unit_dialog_example),
            definition = getString(if (mah) R.string.power_unit_dialog_definition_mah else R.string.power_unit_dialog_definition_wh),
            science = getString(R.string.power_unit_dialog_science)
        )
        db.tvUnitDialogTitle.text = content.title
        db.tvUnitDialogSubtitle.text = content.subtitle
        db.tvUnitDialogFormula.text = content.formula
        db.tvUnitDialogExample.text = content.example
        db.tvUnitDialogDefinition.text = content.definition
        db.tvUnitDialogScience.text = content.science
        val dialog = AlertDialog.Builder(requireContext()).setView(db.root).create()
        db.btnUnitDialogConfirm.setOnClickListener(ActionClickListener(db.cbUnitDialogDonotShow, this, dialog, 5))
        registerDialog(dialog)
        UiUtils.showDialogWithWidth(dialog, db.root, 0.92)
    }

    private fun isBackgroundStatsEnabled(): Boolean =
        requireContext().getSharedPreferences("power_stats_prefs", Context.MODE_PRIVATE).getBoolean("enable_background_stats", true)

    private fun hasUsageAccess(): Boolean {
        val ops = requireContext().getSystemService(Context.APP_OPS_SERVICE) as android.app.AppOpsManager
        @Suppress("DEPRECATION")
        val mode = ops.checkOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), requireContext().packageName)
        return mode == android.app.AppOpsManager.MODE_ALLOWED
    }

    /** The nine figures of the charging stats card; a tap on one explains it (MultiActionClickListener2 case 4). */
    enum class ChargingMetricType { BATTERY_POWER, USB_POWER, AVG_POWER, MAX_POWER, TEMP, MAX_TEMP, CURRENT, VOLTAGE, CAPACITY_ENERGY }

    companion object {
        private const val SHIZUKU_REQUEST_CODE = 1001
        private const val SHIZUKU_PACKAGE = "moe.shizuku.privileged.api"

        /** A record from the power history to show on the next resume (result 1002). */
        @JvmStatic
        var pendingLoadRecord: PowerUsageRecord? = null

        /** The last snapshot record shown. */
        @JvmField
        var latestRecord: PowerUsageRecord? = null

        /** Clock time of a timeline cursor, e.g. "14:05:09". */
        @JvmField
        val timeFormatter: ThreadLocal<DateFormat> = ThreadLocal.withInitial { SimpleDateFormat("HH:mm:ss", Locale.getDefault()) }

        /** Shows a text bubble at an anchor, tracked by the fragment until it closes. */
        fun showMetricsPopup(fragment: PowerUsageFragment, anchor: View, text: CharSequence, offsetDp: Int) {
            val density = anchor.resources.displayMetrics.density
            val popup = showBubbleTooltip(anchor, text, anchor.width / 2f, offsetDp * density, 0L, false) ?: return
            fragment.popups.add(popup)
            popup.setOnDismissListener(PopupDismissListener(fragment, popup, 1))
        }

        fun refreshUi(fragment: PowerUsageFragment) {
            if (fragment.selectedTab == 1) fragment.refreshChargingStats()
            else fragment.fullPowerData?.let { fragment.renderPowerData(it) }
        }
    }
}
