/*
 * Drives a RecyclerView for the battery analysis screen: it flattens adapter state into `items`, a
 * list of `PowerUsageItem` rows, and binds each row to its own view holder. Callers set fields or
 * call setters, and the usual path then runs `rebuildAppList` (filter and sort apps), then
 * `rebuildItems` (choose which cards appear), then `notifyItemsChanged` (a full refresh, deferred
 * while layout is running). Single-instance cards such as the capacity, discharge speed,
 * sleep/awake, usage overview, scene header and charging rows are remembered in holder fields, so
 * setters like `setDisplayUnit` can update them directly. All row content is read from adapter
 * fields at bind time, so a field must be changed before the refresh that should show it.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.ItemAppPowerUsageBinding
import com.calvetec.analysis.databinding.ItemPowerCapacityOverviewBinding
import com.calvetec.analysis.databinding.ItemPowerChargingContentBinding
import com.calvetec.analysis.databinding.ItemPowerDischargeSpeedBinding
import com.calvetec.analysis.databinding.ItemPowerFirstTimeSetupBinding
import com.calvetec.analysis.databinding.ItemPowerSceneHeaderBinding
import com.calvetec.analysis.databinding.ItemPowerShizukuGuideBinding
import com.calvetec.analysis.databinding.ItemPowerSleepAwakeMetricsBinding
import com.calvetec.analysis.databinding.ItemPowerSnapshotBannerBinding
import com.calvetec.analysis.databinding.ItemPowerUsageOverviewBinding
import com.calvetec.analysis.databinding.LayoutChargingStatsBinding
import com.calvetec.analysis.manager.PowerOverviewStats
import com.calvetec.analysis.model.AppPowerUsageItem
import com.calvetec.analysis.model.CapacityEstimateResult
import com.calvetec.analysis.model.MaturityLevel
import com.calvetec.analysis.model.PowerDisplayUnit
import com.calvetec.analysis.model.PowerUsageItem
import com.calvetec.analysis.model.SevenDaysDischargeStats
import com.calvetec.analysis.timeline.presentation.TimelineMetric
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import app.discharge.TripleRuntimeResult
import app.usage.chart.AppIconCache
import app.timeline.FrameListener
import app.timeline.OnTouchPositionListener
import app.timeline.TimelineState
import java.util.Locale

/**
 * Most state lives in mutable public fields, not constructor arguments, so an instance is usable
 * right away and is configured by assignment before the first `rebuildItems` call.
 */
class AppPowerUsageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every callback is nullable and is invoked with `?.`, so one left unset turns the matching
     * click or change into a no-op, not a crash.
     */
    var onItemClick: ((AppPowerUsageItem) -> Unit)? = null
    var onAppCountChanged: ((Int) -> Unit)? = null
    var onSortClick: ((View) -> Unit)? = null
    var onBackgroundStatsChanged: ((Boolean) -> Unit)? = null
    var onHelpClick: (() -> Unit)? = null
    var onPermissionClick: (() -> Unit)? = null
    var onRestoreBarrierRealTimeClick: (() -> Unit)? = null
    var onShizukuGuideActionClick: (() -> Unit)? = null
    /**
     * Receives the current `shizukuMode` when the setup confirm button is pressed; the setup cards
     * only ever write 0 or 1 into it.
     */
    var onSetupConfirm: ((Int) -> Unit)? = null
    var onOpenDiagnosisClick: (() -> Unit)? = null
    var onMetricsChanged: ((Set<TimelineMetric>) -> Unit)? = null
    /**
     * Forwards the kind and the start/end timestamps unchanged from the battery timeline view's
     * energy click listener.
     */
    var onEnergyClick: ((Any?, Long, Long) -> Unit)? = null
    var onTimeRangeSelected: ((Long, Long) -> Unit)? = null
    var onSessionRangeSelected: ((Long, Long) -> Unit)? = null
    var onCursorInspect: OnTouchPositionListener? = null
    /** Told the cursor time while the timeline's cursor moves, and when it ends. */
    var onCursorFrame: FrameListener? = null
    var onShizukuNotInstalledClick: (() -> Unit)? = null
    /** A switch the user pressed (ChargingSwitchListener mode 0). */
    var onChargingToggle: ((Boolean) -> Unit)? = null
    /** A scroll reported through MultiTargetCallback: the view and its x / y offsets. */
    var scrollCallback: ((View, Float, Float) -> Unit)? = null
    /** Told the tapped discharge-speed card (anchor, 0 screen-on / 1 screen-off / 2 global). */
    var dischargeSpeedInfoListener: ((View, Int) -> Unit)? = null
    /** Told the tapped sleep card (anchor, 1 screen-off / 2 awake / 3 deep sleep). */
    var sleepAwakeInfoListener: ((View, Int) -> Unit)? = null

    var isPermissionGranted = false
    /**
     * When false, the setup screen dims the first mode card, switches its title text and routes
     * clicks on it to `onShizukuNotInstalledClick` without changing `shizukuMode`; `resetState`
     * sets it back to true.
     */
    var isShizukuAvailableFlag = true
    var capacityResult: CapacityEstimateResult? = null
    /**
     * Null means the expanded flag has not been read from shared preferences yet;
     * `bindCapacityOverview` fills it once, and from then on the value in memory wins over the
     * stored one.
     */
    var isCapacityExpanded: Boolean? = null

    /**
     * The flat row model that positions in `getItemViewType` and `onBindViewHolder` index into;
     * only `rebuildItems` repopulates it, always clearing it first.
     */
    val items = mutableListOf<PowerUsageItem>()

    /**
     * Holder references are overwritten whenever such a row is created or bound, so setters can
     * refresh the on-screen card without waiting for a rebind; each stays null until its row has
     * been created.
     */
    var sleepAwakeHolder: SleepAwakeMetricsViewHolder? = null
    var capacityHolder: CapacityOverviewViewHolder? = null
    var showAllApps = true
    /**
     * Only the value 1 is checked: it makes `rebuildItems` show the charging content row alone.
     */
    var isChargingState = 0
    var isPermissionRowVisible = false
    var snapshotHintText = ""

    var isShowingFirstTimeSetup = false
    /**
     * When true, `rebuildItems` emits only app rows, with no cards or header, and this check wins
     * over every other mode flag.
     */
    var isCapacityInitialized = false
    var recyclerView: RecyclerView? = null
    var isShowingSnapshotBanner = false
    var cachedCapacityValue: Float? = null

    // 0 = Shizuku 模式
    var shizukuMode = 0
    var isShowingShizukuGuide = false
    /**
     * Sum of `foregroundEnergyValue` over `displayedAppItems`, written by `rebuildAppList`;
     * `bindAppUsage` divides by it to get each app's percentage share.
     */
    var totalForegroundEnergy: Float = 0f

    var shizukuGuideTitle = ""
    var shizukuGuideDesc = ""
    var shizukuGuideAction = ""
    /**
     * A value of exactly 0 is passed to the formatter as null, so zero means "no rate" and not a
     * measured rate of zero.
     */
    var dischargeRate: Float = 0f
    var chargingSessions: List<*>? = null

    var usageOverviewHolder: UsageOverviewViewHolder? = null
    /**
     * The last state pushed to the timeline view; the metric selector listener and
     * `bindUsageOverview` both copy it with new fields and write it back, and neither does
     * anything to it while it is null.
     */
    var timelineState: TimelineState? = null

    var powerOverviewStats: PowerOverviewStats? = null
    var sevenDaysStats: SevenDaysDischargeStats? = null
    var capacityStartValue: Float? = null
    var capacityEndValue: Float? = null

    var dischargeSpeedHolder: DischargeSpeedViewHolder? = null
    /**
     * Holds what `PowerUsageFormatter.bindDischargeSpeed` returned last time; it is fed back on
     * the next collapsed bind and dropped (null is passed) for an expanded one.
     */
    var speedState: TripleRuntimeResult? = null
    var lastUpdateTime = 0L

    var displayUnit: PowerDisplayUnit = PowerDisplayUnit.WH
        private set
    /**
     * Chooses one of five sort orders in `rebuildAppList` (0 to 4); any other value leaves both
     * app groups in their filtered input order.
     */
    var currentSortMode = 0
    var chargingHolder: ChargingContentViewHolder? = null
    var sceneHeaderHolder: SceneHeaderViewHolder? = null

    /**
     * `rawAppItems` holds everything passed to `setAppUsageItems`; `displayedAppItems` is the
     * filtered and sorted subset that app rows, counts and the energy total are built from.
     */
    val rawAppItems = mutableListOf<AppPowerUsageItem>()
    val displayedAppItems = mutableListOf<AppPowerUsageItem>()

    /**
     * Null until a charging content row has been created, because it reads through
     * `chargingHolder`.
     */
    val chargingStatsBinding: LayoutChargingStatsBinding?
        get() = chargingHolder?.binding?.layoutChargingContent

    /**
     * The title, description and action text are shown only when `show` is true and no earlier
     * branch of `rebuildItems` has returned (capacity initialized, first-time setup or charging).
     */
    fun setShizukuGuide(show: Boolean, title: String, desc: String, actionText: String) {
        isShowingShizukuGuide = show
        shizukuGuideTitle = title
        shizukuGuideDesc = desc
        shizukuGuideAction = actionText
        rebuildItems()
    }

    /**
     * `rebuildAppList` must run before `rebuildItems`, because the latter copies
     * `displayedAppItems` into rows; reversing the calls would show the previous app list.
     */
    fun setAppUsageItems(newItems: List<AppPowerUsageItem>) {
        rawAppItems.clear()
        rawAppItems.addAll(newItems)
        rebuildAppList()
        rebuildItems()
    }

    /**
     * Splits the raw apps into a foreground group and a background-only group, sorts each group on
     * its own and joins them with the foreground group first. For example, with raw apps A (fg
     * 10s), B (fg 0, bg 5s), C (uninstalled, fg 0, with effective energy) and `showAllApps` true,
     * the foreground group is [A, C] and the background group is [B]. With `showAllApps` false, B
     * is dropped.
     */
    fun rebuildAppList() {
        // 有前台时长，或已卸载但仍有有效能耗的应用
        val activeApps = rawAppItems.filter { app ->
            app.foregroundTimeMs > 0L || (app.isUninstalledApp && app.hasEffectiveEnergy())
        }.toMutableList()

        // 仅后台运行的应用（开启后台统计时才显示）
        val backgroundOnlyApps: MutableList<AppPowerUsageItem> = if (showAllApps) {
            // Uninstalled apps never land in this group, so an uninstalled app with no foreground
            // time and no effective energy appears in neither group and is hidden.
            rawAppItems.filter { app ->
                app.foregroundTimeMs <= 0L && !app.isUninstalledApp
            }.toMutableList()
        } else {
            ArrayList()
        }

        // 两组分别排序，前台组始终在前
        when (currentSortMode) {
            // Mode 0 ranks the foreground group by foreground energy but the background group by
            // background time, because the two groups use different keys.
            0 -> {
                if (activeApps.size > 1) {
                    activeApps.sortWith(compareByDescending { it.foregroundEnergyValue })
                }
                if (backgroundOnlyApps.size > 1) {
                    backgroundOnlyApps.sortWith(compareByDescending { it.backgroundTimeMs })
                }
            }
            1 -> {
                if (activeApps.size > 1) {
                    activeApps.sortWith(compareByDescending { it.foregroundTimeMs })
                }
                if (backgroundOnlyApps.size > 1) {
                    backgroundOnlyApps.sortWith(compareByDescending { it.backgroundTimeMs })
                }
            }
            2 -> {
                if (activeApps.size > 1) {
                    activeApps.sortWith(compareByDescending { it.avgTemperature })
                }
                if (backgroundOnlyApps.size > 1) {
                    backgroundOnlyApps.sortWith(compareByDescending { it.avgTemperature })
                }
            }
            3 -> {
                if (activeApps.size > 1) {
                    // Mode 3 sorts ascending with the natural `String` ordering, which is
                    // case-sensitive, so names starting with an uppercase letter come before
                    // lowercase ones.
                    activeApps.sortWith(compareBy { it.appName })
                }
                if (backgroundOnlyApps.size > 1) {
                    backgroundOnlyApps.sortWith(compareBy { it.appName })
                }
            }
            // Mode 4 ranks the foreground group by average power (energy over foreground time).
            4 -> {
                if (activeApps.size > 1) {
                    activeApps.sortWith(compareByDescending { if (it.foregroundTimeMs > 0L) it.energyWh / it.foregroundTimeMs else 0f })
                }
                if (backgroundOnlyApps.size > 1) {
                    backgroundOnlyApps.sortWith(compareByDescending { it.backgroundTimeMs })
                }
            }
        }

        // The order of the two `addAll` calls is what keeps every foreground-group app above every
        // background-only app, whatever the sort mode.
        displayedAppItems.clear()
        displayedAppItems.addAll(activeApps)
        displayedAppItems.addAll(backgroundOnlyApps)
        // Summed as Double and then narrowed to Float, so that a long list does not build up Float
        // rounding error while it adds up.
        totalForegroundEnergy = displayedAppItems.sumOf { it.foregroundEnergyValue.toDouble() }.toFloat()
        // Reports the size of the final displayed list, after filtering, not the raw input size.
        onAppCountChanged?.invoke(displayedAppItems.size)
    }

    /**
     * Does nothing when the unit is unchanged. Otherwise it pushes the unit straight into the live
     * timeline and charging chart views, rebinds the sleep/awake and discharge speed cards, and
     * then does a full refresh that rebinds every visible row.
     */
    fun setDisplayUnit(unit: PowerDisplayUnit) {
        if (displayUnit != unit) {
            displayUnit = unit
            usageOverviewHolder?.binding?.batteryTimelineView?.setDisplayUnit(unit)
            chargingHolder?.binding?.layoutChargingContent?.chargingChartView?.setDisplayUnit(unit)
            sleepAwakeHolder?.let { bindSleepAwakeMetrics(it) }
            // Rebinds in the collapsed, non-animated form, so the stored `speedState` is passed
            // back into the formatter.
            dischargeSpeedHolder?.let { bindDischargeSpeed(it, isExpanded = false, animate = false) }
            notifyItemsChanged()
        }
    }

    /**
     * Picks the screen layout in priority order: capacity-initialized (apps only), then first-time
     * setup, then charging, then the full dashboard. For example, with `isChargingState == 1` and
     * `isShowingSnapshotBanner` true, `items` holds only ChargingContent, because the charging
     * branch returns before the banner is checked.
     */
    fun rebuildItems() {
        items.clear()

        if (isCapacityInitialized) {
            displayedAppItems.forEach { app -> items.add(PowerUsageItem.AppUsage(app)) }
            notifyItemsChanged()
            return
        }

        if (isShowingFirstTimeSetup) {
            items.add(PowerUsageItem.FirstTimeSetup)
            notifyItemsChanged()
            return
        }

        if (isChargingState == 1) {
            items.add(PowerUsageItem.ChargingContent)
            notifyItemsChanged()
            return
        }

        // Optional banner and guide rows always come before the fixed cards, so position 0 is not
        // always the capacity card.
        if (isShowingSnapshotBanner) {
            items.add(PowerUsageItem.SnapshotBanner(snapshotHintText))
        }
        if (isShowingShizukuGuide) {
            items.add(
                    PowerUsageItem.ShizukuGuide(shizukuGuideTitle, shizukuGuideDesc, shizukuGuideAction)
            )
        }

        items.add(PowerUsageItem.CapacityOverview)
        items.add(PowerUsageItem.DischargeSpeedMetrics)
        items.add(PowerUsageItem.SleepAwakeMetrics)
        items.add(PowerUsageItem.UsageOverview)
        // The header carries the displayed count and `showAllApps`; its switch is bound from this
        // snapshot, not from the live field.
        items.add(PowerUsageItem.SceneHeader(displayedAppItems.size, showAllApps))
        displayedAppItems.forEach { app -> items.add(PowerUsageItem.AppUsage(app)) }

        notifyItemsChanged()
    }

    /**
     * The `when` is an expression with no `else`, so it must cover every `PowerUsageItem` subtype;
     * a new row type needs a branch here and a view type constant.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is PowerUsageItem.UsageOverview -> VIEW_TYPE_USAGE_OVERVIEW
            is PowerUsageItem.SceneHeader -> VIEW_TYPE_SCENE_HEADER
            is PowerUsageItem.AppUsage -> VIEW_TYPE_APP_USAGE
            is PowerUsageItem.SnapshotBanner -> VIEW_TYPE_SNAPSHOT_BANNER
            is PowerUsageItem.FirstTimeSetup -> VIEW_TYPE_FIRST_TIME_SETUP
            is PowerUsageItem.ChargingContent -> VIEW_TYPE_CHARGING_CONTENT
            is PowerUsageItem.DischargeSpeedMetrics -> VIEW_TYPE_DISCHARGE_SPEED
            is PowerUsageItem.SleepAwakeMetrics -> VIEW_TYPE_SLEEP_AWAKE_METRICS
            is PowerUsageItem.ShizukuGuide -> VIEW_TYPE_SHIZUKU_GUIDE
            is PowerUsageItem.CapacityOverview -> VIEW_TYPE_CAPACITY_OVERVIEW
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The RecyclerView reference is kept only so that `notifyItemsChanged` can check whether a
     * layout pass or animation is running.
     */
    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)
        recyclerView = rv
    }

    /**
     * Each view type inflates its own binding; the card types also record their holder in an
     * adapter field so setters can reach it later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val vh =
                when (viewType) {
                    VIEW_TYPE_CHARGING_CONTENT -> {
                        val binding = ItemPowerChargingContentBinding.inflate(layoutInflater, parent, false)
                        val vh = ChargingContentViewHolder(binding)
                        chargingHolder = vh
                        vh
                    }
                    VIEW_TYPE_DISCHARGE_SPEED -> {
                        val binding = ItemPowerDischargeSpeedBinding.inflate(layoutInflater, parent, false)
                        val vh = DischargeSpeedViewHolder(binding)
                        dischargeSpeedHolder = vh
                        vh
                    }
                    VIEW_TYPE_SLEEP_AWAKE_METRICS -> {
                        val binding = ItemPowerSleepAwakeMetricsBinding.inflate(layoutInflater, parent, false)
                        val vh = SleepAwakeMetricsViewHolder(binding)
                        sleepAwakeHolder = vh
                        vh
                    }

                    VIEW_TYPE_CAPACITY_OVERVIEW -> {
                        val binding = ItemPowerCapacityOverviewBinding.inflate(layoutInflater, parent, false)
                        val vh = CapacityOverviewViewHolder(binding)
                        capacityHolder = vh
                        vh
                    }

                    VIEW_TYPE_FIRST_TIME_SETUP -> {
                        FirstTimeSetupViewHolder(
                                ItemPowerFirstTimeSetupBinding.inflate(layoutInflater, parent, false)
                        )
                    }

                    VIEW_TYPE_SNAPSHOT_BANNER -> {
                        SnapshotBannerViewHolder(
                                ItemPowerSnapshotBannerBinding.inflate(layoutInflater, parent, false)
                        )
                    }

                    VIEW_TYPE_SHIZUKU_GUIDE -> {
                        ShizukuGuideViewHolder(
                                ItemPowerShizukuGuideBinding.inflate(layoutInflater, parent, false)
                        )
                    }

                    // At most one usage overview holder is ever built. On a later request the same
                    // holder is detached from any parent it still has and returned, so the
                    // timeline view and the listeners wired below survive view recreation.
                    VIEW_TYPE_USAGE_OVERVIEW -> {
                        // 复用已有的 ViewHolder，先从旧父布局中移除
                        usageOverviewHolder?.let { existing ->
                            val parent = existing.itemView.parent
                            if (parent is ViewGroup) {
                                parent.removeView(existing.itemView)
                            }
                            return existing
                        }

                        val binding = ItemPowerUsageOverviewBinding.inflate(layoutInflater, parent, false)
                        val vh = UsageOverviewViewHolder(binding)
                        usageOverviewHolder = vh
                        // The metric change is always forwarded; the local timeline update only
                        // happens once `timelineState` exists, and it keeps the adapter copy and
                        // the view in step.
                        vh.binding.metricSelectorView.setOnMetricsChangedListener { metrics ->
                            onMetricsChanged?.invoke(metrics)
                            val state = timelineState ?: return@setOnMetricsChangedListener
                            val newState = state.copy(selectedMetrics = metrics)
                            timelineState = newState
                            vh.binding.batteryTimelineView.setState(newState)
                        }

                        vh.binding.batteryTimelineView.setOnEnergyClickListener { kind, startMs, endMs ->
                            onEnergyClick?.invoke(kind, startMs, endMs)
                        }

                        vh
                    }

                    VIEW_TYPE_APP_USAGE -> {
                        val binding = ItemAppPowerUsageBinding.inflate(layoutInflater, parent, false)
                        // The corner radius is given in pixels and is not scaled by display
                        // density.
                        binding.ivAppIcon.setShapeAppearanceModel(
                                ShapeAppearanceModel.builder()
                                        .setAllCorners(CornerFamily.ROUNDED, 24f)
                                        .build()
                        )
                        val vh = AppPowerUsageViewHolder(binding)
                        Log.d("PowerUsageRecycler", "create ViewHolder: ${vh.hashCode()}")
                        vh
                    }
                    // Click listeners are attached once, at creation, and they look up the
                    // callback fields when clicked, so callbacks assigned later still take effect.
                    VIEW_TYPE_SCENE_HEADER -> {
                        val binding = ItemPowerSceneHeaderBinding.inflate(layoutInflater, parent, false)
                        val vh = SceneHeaderViewHolder(binding)
                        sceneHeaderHolder = vh
                        binding.btnSceneSort.setOnClickListener { v ->
                            onSortClick?.invoke(v)
                        }
                        binding.btnSceneHelp.setOnClickListener { onHelpClick?.invoke() }
                        binding.btnGrantPermission.setOnClickListener { onPermissionClick?.invoke() }
                        vh
                    }
                    else -> throw IllegalArgumentException("Unsupported viewType: $viewType")
                }
        return vh
    }

    /**
     * Each branch casts the holder to the type that `onCreateViewHolder` made for that view type,
     * so `items` and `getItemViewType` must stay in step or the cast throws a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is PowerUsageItem.CapacityOverview -> {
                // The holder field is refreshed on every bind, because RecyclerView may hand a
                // different holder instance to this position.
                capacityHolder = holder as CapacityOverviewViewHolder
                bindCapacityOverview(holder)
            }
            is PowerUsageItem.FirstTimeSetup -> {
                val binding = (holder as FirstTimeSetupViewHolder).binding
                val ctx = binding.root.context

                if (isShizukuAvailableFlag) {
                    binding.tvSetupShizukuTitle.text = ctx.getString(R.string.power_mode_shizuku)
                    binding.cardSetupModeShizuku.alpha = 1.0f
                } else {
                    binding.tvSetupShizukuTitle.text = ctx.getString(R.string.power_mode_shizuku_not_installed)
                    binding.cardSetupModeShizuku.alpha = 0.55f
                }

                // 选中 Shizuku 模式仅在 Shizuku 可用时生效，否则高亮普通模式
                if (shizukuMode == 0 && isShizukuAvailableFlag) {
                    binding.cardSetupModeShizuku.setStrokeColor(Color.parseColor("#2196F3"))
                    // Stroke widths are dp values converted to pixels; for example, 2 dp at
                    // density 2.75 gives 5.5, which `toInt` truncates to 5 px.
                    binding.cardSetupModeShizuku.strokeWidth =
                            (2 * ctx.resources.displayMetrics.density).toInt()
                    binding.radioSetupShizuku.isChecked = true
                    binding.cardSetupModeNormal.setStrokeColor(Color.parseColor("#18888888"))
                    binding.cardSetupModeNormal.strokeWidth =
                            (1 * ctx.resources.displayMetrics.density).toInt()
                    binding.radioSetupNormal.isChecked = false
                } else {
                    binding.cardSetupModeNormal.setStrokeColor(Color.parseColor("#2196F3"))
                    binding.cardSetupModeNormal.strokeWidth =
                            (2 * ctx.resources.displayMetrics.density).toInt()
                    binding.radioSetupNormal.isChecked = true
                    binding.cardSetupModeShizuku.setStrokeColor(Color.parseColor("#18888888"))
                    binding.cardSetupModeShizuku.strokeWidth =
                            (1 * ctx.resources.displayMetrics.density).toInt()
                    binding.radioSetupShizuku.isChecked = false
                }

                // Picking a mode only writes `shizukuMode` and triggers a full refresh, so this
                // same branch redraws the highlights from the new value.
                binding.cardSetupModeShizuku.setOnClickListener {
                    if (isShizukuAvailableFlag) {
                        shizukuMode = 0
                        notifyItemsChanged()
                    } else {
                        onShizukuNotInstalledClick?.invoke()
                    }
                }
                binding.cardSetupModeNormal.setOnClickListener {
                    shizukuMode = 1
                    notifyItemsChanged()
                }
                // The mode is read when the button is pressed, so the most recent card choice is
                // the one sent.
                binding.btnSetupConfirm.setOnClickListener { onSetupConfirm?.invoke(shizukuMode) }
            }
            is PowerUsageItem.SnapshotBanner -> {
                val b = (holder as SnapshotBannerViewHolder).binding
                b.tvPowerSnapshotHint.text = item.hintText
                // Listeners are set again on every bind, so each one closes over the current
                // callback field and not a stale row.
                b.btnPowerRestoreRealtime.setOnClickListener { onRestoreBarrierRealTimeClick?.invoke() }
            }
            is PowerUsageItem.ShizukuGuide -> {
                val b = (holder as ShizukuGuideViewHolder).binding
                b.tvShizukuGuideTitle.text = item.title
                b.tvShizukuGuideDesc.text = item.desc
                b.btnShizukuAction.text = item.actionText
                b.btnShizukuAction.setOnClickListener { onShizukuGuideActionClick?.invoke() }
            }

            is PowerUsageItem.ChargingContent -> {
            }

            is PowerUsageItem.UsageOverview -> {
                bindUsageOverview(holder as UsageOverviewViewHolder)
            }

            is PowerUsageItem.SceneHeader -> {
                bindSceneHeader(holder as SceneHeaderViewHolder, item)
            }
            is PowerUsageItem.AppUsage -> {
                bindAppUsage(holder as AppPowerUsageViewHolder, item, position)
            }
            is PowerUsageItem.DischargeSpeedMetrics -> {
                dischargeSpeedHolder = holder as DischargeSpeedViewHolder
                bindDischargeSpeed(holder, isExpanded = false, animate = false)
            }
            is PowerUsageItem.SleepAwakeMetrics -> {
                sleepAwakeHolder = holder as SleepAwakeMetricsViewHolder
                bindSleepAwakeMetrics(holder)
            }
        }
    }

    /**
     * The metric selection is read from the selector view, which owns it, and merged with the
     * current `displayUnit` into a new `timelineState`. While `timelineState` is null, the
     * timeline only gets the unit and the cursor listener.
     */
    fun bindUsageOverview(holder: UsageOverviewViewHolder) {
        usageOverviewHolder = holder
        val binding = holder.binding

        binding.batteryTimelineView.setDisplayUnit(displayUnit)
        binding.batteryTimelineView.setOnCursorInspectListener(onCursorInspect)
        binding.batteryTimelineView.frameListener = onCursorFrame

        val activeMetrics = binding.metricSelectorView.selectedMetrics

        timelineState?.let { currentState ->
            val newState = currentState.copy(selectedMetrics = activeMetrics, displayUnit = displayUnit)
            this.timelineState = newState
            binding.batteryTimelineView.setState(newState)
        }
    }

    private fun bindSceneHeader(
            holder: SceneHeaderViewHolder,
            item: PowerUsageItem.SceneHeader
    ) {
        val binding = holder.binding
        val ctx = binding.root.context
        binding.tvSceneTitle.text = ctx.getString(R.string.power_usage_list_format, item.count)
        // The listener is removed before `isChecked` is set, so binding a recycled header cannot
        // fire `onBackgroundStatsChanged` with a value the user did not choose.
        binding.switchBackgroundStats.setOnCheckedChangeListener(null)
        binding.switchBackgroundStats.isChecked = item.showBackgroundStats
        binding.switchBackgroundStats.setOnCheckedChangeListener { _, isChecked ->
            onBackgroundStatsChanged?.invoke(isChecked)
        }
        // Banner visibility comes from the adapter field, which `setPermissionBannerVisible` also
        // writes directly on the live header.
        binding.layoutPermissionBanner.isVisible = isPermissionRowVisible
    }

    /**
     * Delegates to the formatter and stores what it returns in `speedState`. An expanded bind
     * passes null instead of the previous state, and the trailing lambda gives the formatter a way
     * to request a full refresh.
     */
    fun bindDischargeSpeed(holder: DischargeSpeedViewHolder, isExpanded: Boolean = false, animate: Boolean = false) {
        PowerUsageFormatter.bindDischargeSpeed(
            holder.binding, powerOverviewStats, cachedCapacityValue, sevenDaysStats,
            capacityStartValue, capacityEndValue,
            dischargeRate.takeIf { it != 0f }, chargingSessions,
            if (isExpanded) null else speedState, animate
        ) { type, _ -> DischargeSpeedCardClickListener(DischargeSpeedInfoCallback(this), holder.binding, type).onClick(holder.itemView) }.also { speedState = it }
    }

    /**
     * Passes the current display unit, so this must be re-run after a unit change, which
     * `setDisplayUnit` does.
     */
    fun bindSleepAwakeMetrics(holder: SleepAwakeMetricsViewHolder) {
        PowerUsageFormatter.bindSleepAwake(holder.binding, powerOverviewStats, displayUnit) { index, _ -> SleepAwakeCardClickListener(SleepAwakeInfoCallback(this), holder.binding, index).onClick(holder.itemView) }
    }

    fun bindCapacityOverview(holder: CapacityOverviewViewHolder) {
        val binding = holder.binding
        val context = binding.root.context

        // 1. 展开状态只在首次绑定时从偏好中读取
        if (isCapacityExpanded == null) {
            val prefs = context.getSharedPreferences("capacity_prefs", Context.MODE_PRIVATE)
            isCapacityExpanded = prefs.getBoolean("pref_capacity_card_expanded", false)
        }
        // Bind-time expansion is applied without animation, so full refreshes do not replay the
        // expand transition.
        setCapacityExpanded(holder, isCapacityExpanded ?: false, animate = false)

        // 2. 点击切换展开并保存
        val toggleAction = View.OnClickListener {
            val expanded = !(isCapacityExpanded ?: false)
            isCapacityExpanded = expanded
            context.getSharedPreferences("capacity_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("pref_capacity_card_expanded", expanded)
                    .apply()
            setCapacityExpanded(holder, expanded, animate = true)
        }
        binding.layoutCollapsedHeader.setOnClickListener(toggleAction)
        // The header and the whole card share one listener, so a tap anywhere on the card toggles
        // it.
        binding.root.setOnClickListener(toggleAction)

        binding.btnOpenDiagnosis.setOnClickListener { onOpenDiagnosisClick?.invoke() }

        // 3. 数据填充（加载中 / 已有估算结果）
        val result = capacityResult
        val context1 = binding.root.context
        val prefix = context1.getString(R.string.capacity_est_prefix)
        val goldColor = Color.parseColor("#f59e0b")

        // Without a result, every value shows placeholders and the badges use the same muted
        // color; the early return skips all of the formatting below.
        if (result == null) {
            val fullLoadingText = prefix + context1.getString(R.string.capacity_learning)
            val ssLoading = SpannableString(fullLoadingText)
            // Only the text after the prefix is colored; for example, a 5-character prefix in a
            // 12-character string gets a span from 5 to 12.
            ssLoading.setSpan(ForegroundColorSpan(goldColor), prefix.length, fullLoadingText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvCollapsedCharge.text = ssLoading
            binding.tvCollapsedEnergy.isVisible = false
            binding.tvCollapsedBadge.text = context1.getString(R.string.capacity_initializing)
            binding.tvCollapsedBadge.setTextColor(Color.parseColor("#64748b"))
            applyBadgeBackground(binding.tvCollapsedBadge, Color.parseColor("#64748b"), 6f)

            binding.tvValRemainingCharge.updateText("-- mAh")
            binding.tvSubRemainingCharge.text = context1.getString(R.string.capacity_awaiting_data)

            binding.tvValRemainingEnergy.updateText("-- Wh")
            binding.tvSubRemainingEnergy.text = context1.getString(R.string.capacity_nominal_voltage)

            binding.tvValFccBaseline.updateText("-- mAh")
            binding.tvValFccBadge.text = context1.getString(R.string.capacity_not_ready)
            binding.tvValFccBadge.setTextColor(Color.parseColor("#64748b"))
            applyBadgeBackground(binding.tvValFccBadge, Color.parseColor("#64748b"), 5f)
            return
        }

        // A. 折叠标题：学习中 / 容量 | 能量
        if (result.maturityLevel == MaturityLevel.PENDING) {
            val fullText = prefix + context1.getString(R.string.capacity_learning)
            val ss = SpannableString(fullText)
            ss.setSpan(ForegroundColorSpan(goldColor), prefix.length, fullText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvCollapsedCharge.text = ss
        } else {
            binding.tvCollapsedCharge.updateText("$prefix${result.formattedFcc} | ${result.formattedFullEnergy}")
        }
        binding.tvCollapsedEnergy.isVisible = false

        // C. 徽章：SOH/FCC 或学习进度
        val (badgeText, badgeColor) = when (result.maturityLevel) {
            MaturityLevel.PENDING -> {
                Pair(
                    context1.getString(R.string.capacity_learning_progress_format, result.validSessionCount),
                    Color.parseColor("#64748b")
                )
            }
            MaturityLevel.INITIAL_OBSERVATION -> {
                val prefixBadge = if (result.sohPercent != null) "SOH " else "FCC "
                val valBadge = if (result.sohPercent != null) result.formattedSoh else result.formattedFcc
                Pair(prefixBadge + valBadge, Color.parseColor("#f59e0b"))
            }
            else -> {
                val prefixBadge = if (result.sohPercent != null) "SOH " else "FCC "
                val valBadge = if (result.sohPercent != null) result.formattedSoh else result.formattedFcc
                Pair(prefixBadge + valBadge, Color.parseColor("#10b981"))
            }
        }

        binding.tvCollapsedBadge.text = badgeText
        binding.tvCollapsedBadge.setTextColor(badgeColor)
        applyBadgeBackground(binding.tvCollapsedBadge, badgeColor, 6f)

        // D. 剩余电量
        binding.tvValRemainingCharge.updateText(result.formattedRemainingCharge)
        // When `currentSoc` is null, the label without a percentage is used, so the format string
        // never receives null.
        binding.tvSubRemainingCharge.text = if (result.currentSoc != null) {
            context1.getString(R.string.capacity_physical_charge_format, result.currentSoc)
        } else {
            context1.getString(R.string.capacity_physical_charge)
        }

        // E. 剩余能量
        binding.tvValRemainingEnergy.updateText(result.formattedRemainingEnergy)
        binding.tvSubRemainingEnergy.text = context1.getString(R.string.capacity_nominal_energy)

        // G. FCC 基线
        binding.tvValFccBaseline.updateText(result.formattedFcc)
            // The status wording follows the same three-way split on `maturityLevel` as the header
            // badge, so the two badges always agree.
            binding.tvValFccBadge.text = when (result.maturityLevel) {
                MaturityLevel.PENDING -> context1.getString(R.string.capacity_status_pending)
                MaturityLevel.INITIAL_OBSERVATION -> context1.getString(R.string.capacity_status_observing)
                else -> context1.getString(R.string.capacity_status_converged)
            }
        binding.tvValFccBadge.setTextColor(badgeColor)
        applyBadgeBackground(binding.tvValFccBadge, badgeColor, 5f)
    }

    /**
     * Styles the row by its place in the list, picks an icon, and builds the temperature,
     * energy-share and duration texts from the app item and adapter fields.
     */
    private fun bindAppUsage(holder: AppPowerUsageViewHolder, item: PowerUsageItem.AppUsage, position: Int) {
        Log.d("PowerUsageRecycler", "bind position=$position holder=${holder.hashCode()}")
        // A row counts as last when it ends the list or the next row is not an app row; for
        // example, with 9 items, position 8 is last.
        val isLast = (position == items.size - 1) || (
            position + 1 < items.size && items[position + 1] !is PowerUsageItem.AppUsage
            )
        val app = item.data
        val density = holder.itemView.context.resources.displayMetrics.density
        val bgResource = if (isLast) R.drawable.bg_item_app_usage_bottom_rounded else R.drawable.bg_item_app_usage_normal
        val hPadding = (10 * density).toInt()
        val vPadding = (5 * density).toInt()
        // The last row gets 8 dp of bottom padding instead of 5 dp, giving room above the rounded
        // bottom background.
        val bottomPadding = if (isLast) (8 * density).toInt() else vPadding

        holder.itemView.setBackgroundResource(bgResource)
        holder.itemView.setPaddingRelative(hPadding, vPadding, hPadding, bottomPadding)
        // Clipping is turned on only for the last row, so its content is cut to the rounded
        // outline of the bottom background.
        holder.itemView.clipToOutline = isLast
        holder.itemView.setOnClickListener(MultiActionClickListener2(6, this, app))

        // --- 1. 图标 ---
        val iconSizePx = (holder.itemView.context.resources.displayMetrics.density * 42f).toInt()
        val cachedBitmap: Bitmap? = AppIconCache.getAppIcon(holder.itemView.context, app.packageName, iconSizePx, app.icon)

        val b = holder.listener
        // A recycled bitmap is skipped, because drawing a recycled Bitmap throws; the row then
        // falls back to a resource icon.
        if (cachedBitmap != null && !cachedBitmap.isRecycled) {
            b.ivAppIcon.setImageBitmap(cachedBitmap)
        } else if (app.isUninstalledApp) {
            b.ivAppIcon.setImageResource(R.drawable.ic_uninstalled_app)
        } else {
            b.ivAppIcon.setImageResource(R.drawable.ic_default_app)
        }

        // --- 2. 状态点 & 名称 ---
        if (app.foregroundTimeMs > 0) {
            b.viewStatusDot.setBackgroundResource(R.drawable.bg_dot_green)
        } else {
            b.viewStatusDot.setBackgroundResource(R.drawable.bg_dot_blue)
        }
        b.tvAppName.text = app.appName

        // --- 3. Avg:1.4W, 25.0℃ | Max:32.0℃ ---
        val avgWatts = if (showAllApps) app.formattedCombinedAvgWatts else app.formattedForegroundAvgWatts
        // A temperature of 0 or below means "no reading" and is shown as "--";
        // `Locale.getDefault()` can turn the decimal point into a comma.
        val avgTempStr = if (app.avgTemperature > 0f) String.format(Locale.getDefault(), "%.1f℃", app.avgTemperature) else "--"
        val maxTempStr = if (app.maxTemperature > 0f) String.format(Locale.getDefault(), "Max:%.1f℃", app.maxTemperature) else "Max:--"

        b.tvAvgInfo.updateText("Avg:$avgWatts, $avgTempStr | $maxTempStr")

        // Falls back to summing `displayedAppItems` directly when the stored total is not
        // positive.
        val totalEnergy = if (totalForegroundEnergy > 0f) {
            totalForegroundEnergy
        } else {
            displayedAppItems.sumOf { it.foregroundEnergyValue.toDouble() }.toFloat()
        }

        // --- 4. 能耗及占比 ---
        val energyStr = app.getFormattedDisplayEnergy(displayUnit)

        // The share is this app's foreground energy over the total; for example, 1.2 out of 4.8
        // gives 25.0 and shows as "25.0%". An app with a displayable energy string but no
        // foreground energy shows "0.0%", and one with neither makes the whole text "--".
        val displayPercent: String? = when {
            app.foregroundEnergyValue > 0f && totalEnergy > 0f -> {
                // 占比限制在 [0,100]
                val percent = (app.foregroundEnergyValue / totalEnergy * 100f).coerceIn(0f, 100f)
                String.format(Locale.getDefault(), "%.1f%%", percent)
            }
            energyStr != "--" -> "0.0%"
            else -> null
        }

        b.tvAppEnergy.updateText(
                if (displayPercent != null) "$energyStr · $displayPercent" else "--"
        )

        // --- 5. 前台/后台时长 ---
        val hasFg = app.foregroundTimeMs > 0
        val hasBg = showAllApps && app.backgroundTimeMs > 0

        if (hasFg) {
            b.layoutFgDuration.isVisible = true
            b.tvFgDuration.updateText(app.formattedDuration)
        } else {
            // 前后台都没有时长时显示 "00s"
            if (!hasBg) {
                b.layoutFgDuration.isVisible = true
                b.tvFgDuration.updateText("00s")
            } else {
                b.layoutFgDuration.isVisible = false
            }
        }

        // The divider appears only when both duration blocks are visible.
        b.tvDurationDivider.isVisible = hasFg && hasBg

        if (hasBg) {
            b.layoutBgDuration.isVisible = true
            b.tvBgDuration.updateText(app.formattedBackgroundDuration)
        } else {
            b.layoutBgDuration.isVisible = false
        }
    }

    /**
     * Clearing the reference means `notifyItemsChanged` calls `notifyDataSetChanged` directly
     * after detachment.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Every refresh is a full `notifyDataSetChanged`, so every visible row is rebound;
     * RecyclerView throws if it is notified while computing a layout, which is why that case is
     * posted.
     */
    fun notifyItemsChanged() {
        val rv = recyclerView
        // 布局计算或动画进行中不能直接刷新，延后到下一帧
        if (rv != null && (rv.isComputingLayout || rv.isAnimating)) {
            rv.post { notifyDataSetChanged() }
        } else {
            try {
                notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Does nothing when the value is unchanged; if the header has not been created yet, only the
     * field changes, and `bindSceneHeader` applies it later.
     */
    fun setPermissionBannerVisible(visible: Boolean) {
        if (isPermissionRowVisible != visible) {
            isPermissionRowVisible = visible
            // 只更新已存在的 Scene Header，不重建列表
            sceneHeaderHolder?.binding?.layoutPermissionBanner?.isVisible = visible
        }
    }

    companion object {
        /**
         * View type ids only need to be distinct within this adapter; `getItemViewType` and
         * `onCreateViewHolder` must use the same constant for each row kind.
         */
        private const val VIEW_TYPE_FIRST_TIME_SETUP = 1
        private const val VIEW_TYPE_SNAPSHOT_BANNER = 2
        private const val VIEW_TYPE_SHIZUKU_GUIDE = 3
        private const val VIEW_TYPE_USAGE_OVERVIEW = 4
        private const val VIEW_TYPE_SCENE_HEADER = 5
        private const val VIEW_TYPE_APP_USAGE = 6
        private const val VIEW_TYPE_CHARGING_CONTENT = 7
        private const val VIEW_TYPE_DISCHARGE_SPEED = 8
        private const val VIEW_TYPE_SLEEP_AWAKE_METRICS = 9
        private const val VIEW_TYPE_CAPACITY_OVERVIEW = 10

        /**
         * Leaves first-time setup, restores the default mode value and availability, and rebuilds
         * rows so the next screen mode is chosen.
         */
        fun resetState(adapter: AppPowerUsageAdapter) {
            adapter.isShowingFirstTimeSetup = false
            adapter.shizukuMode = 0
            adapter.isShizukuAvailableFlag = true
            adapter.rebuildItems()
        }

        /**
         * Acts only on the given holder's views and reads no adapter state, which is why the
         * adapter passes the expanded flag in.
         */
        fun setCapacityExpanded(
            holder: CapacityOverviewViewHolder,
            expanded: Boolean,
            animate: Boolean = true
        ) {
            val b = holder.binding
            if (animate) {
                // The transition is started on the holder's parent, normally the RecyclerView, so
                // that neighbouring rows also move as the card changes height; a detached holder
                // falls back to its own root.
                val parent = holder.itemView.parent as? ViewGroup ?: (b.root as ViewGroup)
                val interpolator = FastOutSlowInInterpolator()
                val transition = TransitionSet()
                // `TransitionSet` ordering 0 is ORDERING_TOGETHER, so both transitions run at the
                // same time.
                transition.setOrdering(0)
                val layoutTransition: Transition = androidx.transition.ChangeBounds()
                layoutTransition.setDuration(280L)
                layoutTransition.setInterpolator(interpolator)
                transition.addTransition(layoutTransition)
                val contentTransition: Transition = androidx.transition.Fade()
                // Expanding content runs for 240 ms and collapsing for 120 ms, and this transition
                // is limited to the expanded content view.
                contentTransition.setDuration(if (expanded) 240L else 120L)
                contentTransition.setInterpolator(interpolator)
                contentTransition.addTarget(b.layoutExpandedContent)
                transition.addTransition(contentTransition)
                TransitionManager.beginDelayedTransition(parent, transition)
            }
            // The visibility change must follow `beginDelayedTransition`, because the transition
            // captures the scene before this change and animates to the state after it.
            b.layoutExpandedContent.visibility = if (expanded) View.VISIBLE else View.GONE
            // The arrow rotates to 180 degrees when expanded and back to 0 when collapsed.
            val targetRotation = if (expanded) 180f else 0f
            if (animate) {
                b.ivExpandArrow.animate()
                    .rotation(targetRotation)
                    .setDuration(280L)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .start()
            } else {
                // Without animation, the rotation is set directly, so a rebind shows the final
                // arrow angle at once.
                b.ivExpandArrow.rotation = targetRotation
            }
        }

        /**
         * Builds a new rounded rectangle tinted with the given color at alpha 32 out of 255 (about
         * 12.5%); for example, a radius of 6 dp at density 2 becomes a 12 px corner.
         */
        fun applyBadgeBackground(view: TextView, color: Int, radiusDp: Float) {
            val density = view.resources.displayMetrics.density

            val bgColor = Color.argb(32, Color.red(color), Color.green(color), Color.blue(color))

            val bg =
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(bgColor)
                        cornerRadius = radiusDp * density
                    }
            view.background = bg
        }
    }
}
