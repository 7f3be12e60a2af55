/*
 * Stores one wrapped object and an integer kind, both set by the constructor, so a single class
 * can serve several unrelated callback interfaces. Each method casts wrapped to the type it needs,
 * so a method may only be called on a holder built by the matching constructor. The content info
 * methods read a ContentInfo or drive a ContentInfo.Builder. The keyboard helpers act on a View,
 * and the install callback logs and forwards result codes. onFrame fills the power cards of a
 * PowerUsageFragment for the sub-interval derived from its timeline cursor, and onStop restores
 * the full-period figures from fullPowerData.
 */
package app.input

import accessibility.ViewCommand
import accessibility.ViewCommandArgs
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.GestureDetector
import android.view.View
import android.view.WindowInsetsController
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.g_2
import androidx.core.view.h_2
import androidx.core.view.i0_2
import androidx.core.view.j_2
import androidx.core.view.k_2
import androidx.core.view.l0_2
import androidx.profileinstaller.ProfileInstallReceiver
import app.timeline.FrameListener
import com.calvetec.analysis.R
import com.calvetec.analysis.ui.PowerUsageFormatter
import com.calvetec.analysis.ui.PowerUsageFragment
import com.calvetec.analysis.util.EnergyFormatter
import common.BatteryInfoBinder
import common.MathUtils
import drawer.DrawerContainer
import emoji.BackgroundLoadTask
import emoji.MetadataLoader
import emoji.NamedThreadFactory
import profile.InstallResultCallback
import java.io.Serializable
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Holds a wrapped object whose role depends on [kind]: content info and its builder,
 * profile install results, soft keyboard control, gesture detection and power chart callbacks.
 */
class ContentInfoHolder : h_2, j_2, FrameListener, ViewCommand, MetadataLoader, InstallResultCallback {
    /**
     * Fixed at construction and never changed. Only toString reads it, and only kind 2 changes the
     * output; the other methods rely on the cast of wrapped instead.
     */
    val kind: Int
    /**
     * Holds the object the current kind works on. Nullable, but only hideKeyboard and
     * focusEditorView check for null; every other method throws ClassCastException or
     * NullPointerException if it holds the wrong type or null.
     */
    var wrapped: Any? = null

    /**
     * Leaves wrapped null, so only methods that never touch wrapped, such as
     * logCompressedDiagnostic, can be used on such a holder.
     */
    constructor() {
        kind = 12
    }

    /**
     * Generic form used inside this class, for example for the kind 5 holder around a view and the
     * kind 14 holder around CollectionInfo.
     */
    constructor(kind: Int, wrapped: Any?) {
        this.kind = kind
        this.wrapped = wrapped
    }

    constructor(view: View) {
        kind = 6
        // On API 30 and above the view goes into an l0_2 built with 5, with its c set to the view.
        // Below that it is wrapped in a kind 5 holder whose wrapped is the View itself, which is
        // the shape hideKeyboard and focusEditorView expect.
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = l0_2(5, view)
            controller.c = view
            wrapped = controller
        } else {
            wrapped = ContentInfoHolder(5, view)
        }
    }

    /**
     * Same kind as the View constructor, but the l0_2 gets no view and has its d set to the given
     * controller.
     */
    constructor(controller: WindowInsetsController) {
        kind = 6
        wrapped = l0_2(5, null).apply { d = controller }
    }

    /**
     * Keeps the application context rather than the given one, so the holder does not keep a
     * short-lived context such as an Activity alive.
     */
    constructor(context: Context) {
        kind = 10
        wrapped = context.applicationContext
    }

    /**
     * Picks InputContentInfoWrapper on API 25 and above and TextInputHelper below; both get the
     * same three arguments.
     */
    constructor(contentUri: Uri, clipDescription: ClipDescription, imageUri: Uri?) {
        kind = 0
        wrapped = if (Build.VERSION.SDK_INT >= 25) {
            InputContentInfoWrapper(contentUri, clipDescription, imageUri)
        } else {
            TextInputHelper(contentUri, clipDescription, imageUri)
        }
    }

    /**
     * The kind 2 form read by a, e, g and j, and the form that b() produces from a builder.
     */
    constructor(contentInfo: ContentInfo) {
        kind = 2
        wrapped = contentInfo
    }

    /**
     * kind is set to mode itself. Mode 4 nests another holder built with mode 3, which therefore
     * wraps a GestureDetector. Any other mode wraps a GestureDetector directly, with no handler
     * passed.
     */
    constructor(context: Context, listener: GestureDetector.OnGestureListener, mode: Int) {
        kind = mode
        wrapped = when (mode) {
            4 -> ContentInfoHolder(context, listener, 3)
            else -> GestureDetector(context, listener, null)
        }
    }

    /**
     * The builder methods h, i, m and b cast wrapped to ContentInfo.Builder, so they are meant for
     * holders built here.
     */
    constructor(clip: ClipData, source: Int) {
        kind = 1
        wrapped = g_2.e(clip, source)
    }

    companion object {
        /**
         * The parameters come in a different order from CollectionInfo.obtain, which takes
         * hierarchical before selectionMode; the call below reorders them, so keep the two in step
         * when changing either signature.
         */
        @JvmStatic
        fun obtainCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int, hierarchical: Boolean): ContentInfoHolder {
            return ContentInfoHolder(
                14,
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode)
            )
        }
    }

    /**
     * a, e, g and j all cast wrapped to ContentInfo, so they only work on kind 2 holders.
     */
    override fun a(): ClipData {
        return (wrapped as ContentInfo).clip
    }

    /**
     * Builds the ContentInfo, wraps it in a new kind 2 holder and then in k_2; the builder holder
     * itself is left unchanged.
     */
    override fun b(): k_2 {
        return k_2(ContentInfoHolder((wrapped as ContentInfo.Builder).build()))
    }

    override fun e(): Int {
        return (wrapped as ContentInfo).flags
    }

    override fun g(): ContentInfo {
        return wrapped as ContentInfo
    }

    /**
     * h, i and m each pass the wrapped builder with their argument to a g_2 helper and return
     * nothing, so changes land on the shared builder that b() later builds.
     */
    override fun h(extras: Bundle?) {
        g_2.l(wrapped as ContentInfo.Builder, extras)
    }

    override fun i(linkUri: Uri?) {
        g_2.k(wrapped as ContentInfo.Builder, linkUri)
    }

    override fun j(): Int {
        return (wrapped as ContentInfo).source
    }

    override fun m(flags: Int) {
        g_2.j(wrapped as ContentInfo.Builder, flags)
    }

    /**
     * Runs BackgroundLoadTask on a new single-thread pool created on every call, and returns
     * without waiting. The task is given this holder, the receiver and the pool itself.
     */
    override fun initializeAsync(receiver: BatteryInfoBinder) {
        val threadFactory = NamedThreadFactory("EmojiCompatInitializer")
        // Zero core threads and at most one thread: tasks queue in an unbounded deque and run one
        // at a time, and the thread is named by NamedThreadFactory.
        val threadPool = ThreadPoolExecutor(
            0, 1,
            15L, TimeUnit.SECONDS,
            LinkedBlockingDeque(),
            threadFactory
        )
        // With this set, an idle thread ends after the 15 second keep-alive, so the pool leaves no
        // thread running once its work is done.
        threadPool.allowCoreThreadTimeOut(true)
        threadPool.execute(BackgroundLoadTask(this, receiver, threadPool))
    }

    // Closes the drawer unless it is locked open
    override fun perform(view: View, arguments: ViewCommandArgs?): Boolean {
        val drawer = wrapped as DrawerContainer
        // Returns true only when a drawer was closed. A view that is not a drawer view, or one
        // whose lock mode is 2, returns false and nothing changes.
        if (DrawerContainer.isDrawerView(view) && drawer.getLockMode(view) != 2) {
            drawer.closeDrawer(view, true)
            return true
        }
        return false
    }

    /**
     * Maps the code to a label for the log; codes not listed, such as 9, log an empty label. The
     * code always reaches the ProfileInstallReceiver whatever it is.
     */
    override fun reportInstallResult(resultCode: Int, data: Serializable?) {
        val label = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 log at error level with data cast to Throwable; every other code
        // logs at debug and ignores data.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", label, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", label)
        }
        (wrapped as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Puts back the whole-period figures after cursor browsing ends. The card texts are rewritten
     * only when both the binding and fullPowerData exist, while the adapter holders are refreshed
     * in every case.
     */
    override fun onStop() {
        val fragment = wrapped as PowerUsageFragment
        val b = fragment.binding
        if (b != null) {
            val data = fragment.fullPowerData
            if (data != null) {
                val screenOn = data.overviewStats
                val snap = data.batterySnapshot

                val upEnergy = screenOn.screenOnEnergyWh
                val downEnergy = screenOn.screenOffEnergyWh
                val totalUsed = screenOn.totalEnergyWh
                // Full-charge energy comes from the snapshot, then the power manager's total, then
                // the device capacity converted from mAh when that capacity is above zero. It
                // stays null only if all three are missing.
                val fullChargeWh = snap.totalEnergyWh ?: fragment.powerManager.totalEnergyWh
                ?: fragment.powerManager.effectiveDeviceCapacityMah.takeIf { it > 0f }
                    ?.let { EnergyFormatter.estimateWhFromMah(it) }
                // A zero or negative capacity becomes null here, so the percentages show "--%"
                // instead of dividing by zero.
                val totalWh = fullChargeWh?.takeIf { it > 0f }

                // Share of the full charge, for example 2 Wh used of 16 Wh gives "12.5%".
                val upPct = if (totalWh != null) String.format(Locale.getDefault(), "%.1f%%", upEnergy / totalWh * 100f) else "--%"
                val downPct = if (totalWh != null) String.format(Locale.getDefault(), "%.1f%%", downEnergy / totalWh * 100f) else "--%"
                val globalPct = if (totalWh != null) String.format(Locale.getDefault(), "%.1f%%", totalUsed / totalWh * 100f) else "--%"

                // Durations, parsed from the text when no millisecond value is set
                val upMs = if (screenOn.screenOnDurationMs > 0L) screenOn.screenOnDurationMs else PowerUsageFragment.parseDurationMs(screenOn.screenOnDurationText)
                val downMs = if (screenOn.screenOffDurationMs > 0L) screenOn.screenOffDurationMs else PowerUsageFragment.parseDurationMs(screenOn.screenOffDurationText)
                val totalDurMs = if (screenOn.totalDurationMs > 0L) screenOn.totalDurationMs else PowerUsageFragment.parseDurationMs(screenOn.totalDurationText)
                // Clamped to 0 to 100, so a screen-on time longer than the total shows "100.0%".
                // Example: 3,600,000 ms of 14,400,000 ms gives "25.0%". A zero total gives "0.0%".
                val upPctTime = if (totalDurMs > 0L) String.format(Locale.getDefault(), "%.1f%%", MathUtils.clamp(upMs.toDouble() / totalDurMs * 100.0, 0.0, 100.0)) else "0.0%"
                val downPctTime = if (totalDurMs > 0L) String.format(Locale.getDefault(), "%.1f%%", MathUtils.clamp(downMs.toDouble() / totalDurMs * 100.0, 0.0, 100.0)) else "0.0%"

                // Format durations
                val upTimeFmt = PowerUsageFragment.formatDuration(upMs, screenOn.screenOnDurationText)
                val downTimeFmt = PowerUsageFragment.formatDuration(downMs, screenOn.screenOffDurationText)
                val globalTimeFmt = PowerUsageFragment.formatDuration(totalDurMs, screenOn.totalDurationText)

                // Power
                val upPwr = if (screenOn.screenOnPowerWatts >= 0.05f) String.format(Locale.getDefault(), "%.2fW", screenOn.screenOnPowerWatts) else "--"
                // Power below 0.05 W shows "--"; 0.05 W and above is printed with two decimals,
                // for example 1.234 gives "1.23W".
                val avgPwr = if (screenOn.avgPowerWatts >= 0.05f) String.format(Locale.getDefault(), "%.2fW", screenOn.avgPowerWatts) else "--"
                val downPwr = if (screenOn.screenOffPowerWatts >= 0.05f) String.format(Locale.getDefault(), "%.2fW", screenOn.screenOffPowerWatts) else "--"

                // Discharge speed
                val upSpeed = PowerUsageFormatter.pickRateAndDuration(0, fullChargeWh, screenOn).first
                // Index 0, 1 and 2 select screen-on, screen-off and global. Only the first element
                // of each pair is used, and it receives fullChargeWh as is, even null or
                // non-positive.
                val downSpeed = PowerUsageFormatter.pickRateAndDuration(1, fullChargeWh, screenOn).first
                val globalSpeed = PowerUsageFormatter.pickRateAndDuration(2, fullChargeWh, screenOn).first

                // Format energy via EnergyFormatter
                val upEnergyFmt = EnergyFormatter.formatEnergy(upEnergy, fragment.displayUnit)
                val downEnergyFmt = EnergyFormatter.formatEnergy(downEnergy, fragment.displayUnit)
                val totalUsedFmt = EnergyFormatter.formatEnergy(totalUsed, fragment.displayUnit)

                // Update the card columns
                androidx.activity.h_2.x(b.tvMetricScreenOnTime, "tvMetricScreenOnTime", upTimeFmt, upPctTime, b.tvMetricScreenOnTime)
                androidx.activity.h_2.x(b.tvMetricScreenOnEnergy, "tvMetricScreenOnEnergy", upEnergyFmt, upPct, b.tvMetricScreenOnEnergy)
                MathUtils.setTextSafe(b.tvMetricScreenOnPower, upPwr)
                MathUtils.setTextSafe(b.tvMetricScreenOnSpeed, PowerUsageFormatter.formatRate(upSpeed))

                androidx.activity.h_2.x(b.tvMetricScreenOffTime, "tvMetricScreenOffTime", downTimeFmt, downPctTime, b.tvMetricScreenOffTime)
                androidx.activity.h_2.x(b.tvMetricScreenOffEnergy, "tvMetricScreenOffEnergy", downEnergyFmt, downPct, b.tvMetricScreenOffEnergy)
                MathUtils.setTextSafe(b.tvMetricScreenOffPower, downPwr)
                MathUtils.setTextSafe(b.tvMetricScreenOffSpeed, PowerUsageFormatter.formatRate(downSpeed))

                // The global time column is the whole period, so its share is fixed at "100%".
                androidx.activity.h_2.x(b.tvMetricGlobalTime, "tvMetricGlobalTime", globalTimeFmt, "100%", b.tvMetricGlobalTime)
                androidx.activity.h_2.x(b.tvMetricGlobalEnergy, "tvMetricGlobalEnergy", totalUsedFmt, globalPct, b.tvMetricGlobalEnergy)
                MathUtils.setTextSafe(b.tvMetricGlobalPower, avgPwr)
                MathUtils.setTextSafe(b.tvMetricGlobalSpeed, PowerUsageFormatter.formatRate(globalSpeed))

                // Reset the title and hide the cursor time
                b.tvPowerTitle.setText(fragment.getString(R.string.power_stats_title))
                // Clearing and hiding the cursor time undoes the label that onFrame shows while a
                // timestamp is selected.
                b.tvPowerCursorTime.setText("")
                b.tvPowerCursorTime.setVisibility(View.GONE)
            }
        }

        // Each holder is refreshed on its own when present, with both flags false.
        val adapter = fragment.appListAdapter
        adapter.dischargeSpeedHolder?.let { adapter.bindDischargeSpeed(it, false, false) }
        adapter.sleepAwakeHolder?.let { adapter.bindSleepAwakeMetrics(it) }
    }

    /**
     * Does nothing when wrapped is null; otherwise hides the soft keyboard for the view's window
     * through the input method service.
     */
    fun hideKeyboard() {
        val v = wrapped as View? ?: return
        val imm = v.context.getSystemService("input_method") as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Picks a target view and, only if it has window focus, posts i0_2 built with 0 and that view
     * to it. Nothing happens when wrapped is null.
     */
    fun focusEditorView() {
        val root = wrapped as View? ?: return
        // A root that is in edit mode or reports itself as a text editor is focused and used
        // directly.
        val target: View? = if (root.isInEditMode || root.onCheckIsTextEditor()) {
            root.requestFocus()
            root
        } else {
            // Otherwise the focused view in the hierarchy is used, and when nothing has focus the
            // window's android.R.id.content view is the fallback.
            root.rootView.findFocus()
        } ?: root.rootView.findViewById<View>(android.R.id.content)
        target?.let {
            if (it.hasWindowFocus()) {
                it.post(i0_2(0, it))
            }
        }
    }

    /**
     * Only kind 2 gets a readable form; other kinds use the default object identity string.
     */
    override fun toString(): String {
        return when (kind) {
            2 -> "ContentInfoCompat{$wrapped}"
            else -> super.toString()
        }
    }

    /**
     * Shows the figures for the sub-interval that computeSubIntervalStats derives from the cursor
     * and this frame's timestamp. It returns at once when the fragment has no cursor.
     */
    override fun onFrame(timestampMs: Long) {
        val fragment = wrapped as PowerUsageFragment
        val cursor = fragment.cursor ?: return
        val timeSub = BatteryInfoBinder.computeSubIntervalStats(cursor, timestampMs)

        if (fragment.binding != null) {
            val binding = fragment.binding!!

            // Time shares of the interval
            val upPct = if (timeSub.totalDurationMs > 0L)
                String.format(Locale.getDefault(), "%.1f%%",
                    MathUtils.clamp(timeSub.screenOnDurationMs.toDouble() / timeSub.totalDurationMs * 100.0, 0.0, 100.0))
            else "0.0%"
            val downPct = if (timeSub.totalDurationMs > 0L)
                String.format(Locale.getDefault(), "%.1f%%",
                    MathUtils.clamp(timeSub.screenOffDurationMs.toDouble() / timeSub.totalDurationMs * 100.0, 0.0, 100.0))
            else "0.0%"

            val upTime = PowerUsageFragment.formatDuration(timeSub.screenOnDurationMs, "")
            val downTime = PowerUsageFragment.formatDuration(timeSub.screenOffDurationMs, "")
            val globalTime = PowerUsageFragment.formatDuration(timeSub.totalDurationMs, "")

            // Full-charge energy comes from the cursor first, then the snapshot; zero or negative
            // values on either side count as missing, giving "--%".
            val fullWh = fragment.cursor?.totalEnergyWh
                ?.takeIf { it > 0f }
                ?: fragment.fullPowerData?.batterySnapshot?.totalEnergyWh?.takeIf { it > 0f }

            // Example: 0.8 Wh screen-on energy over a 16 Wh full charge gives "5.0%".
            val upEnergyPct = if (fullWh != null && fullWh > 0f)
                String.format(Locale.getDefault(), "%.1f%%", timeSub.screenOnEnergyWh / fullWh * 100f)
            else "--%"
            val downEnergyPct = if (fullWh != null && fullWh > 0f)
                String.format(Locale.getDefault(), "%.1f%%", timeSub.screenOffEnergyWh / fullWh * 100f)
            else "--%"
            val globalEnergyPct = if (fullWh != null && fullWh > 0f)
                String.format(Locale.getDefault(), "%.1f%%", timeSub.totalEnergyWh / fullWh * 100f)
            else "--%"

            // Format power
            val upPwrText = if (timeSub.screenOnPowerWatts >= 0.05f) String.format(Locale.getDefault(), "%.2fW", timeSub.screenOnPowerWatts) else "--"
            val globalPwrText = if (timeSub.avgPowerWatts >= 0.05f) String.format(Locale.getDefault(), "%.2fW", timeSub.avgPowerWatts) else "--"
            val downPwrText = if (timeSub.screenOffPowerWatts >= 0.05f) String.format(Locale.getDefault(), "%.2fW", timeSub.screenOffPowerWatts) else "--"

            // Format energy
            val unit = fragment.displayUnit
            val upEnergyText = EnergyFormatter.formatEnergy(timeSub.screenOnEnergyWh, unit)
            val downEnergyText = EnergyFormatter.formatEnergy(timeSub.screenOffEnergyWh, unit)
            val globalEnergyText = EnergyFormatter.formatEnergy(timeSub.totalEnergyWh, unit)

            // Update all cards and the timestamp label
            androidx.activity.h_2.x(binding.tvMetricScreenOnTime, "tvMetricScreenOnTime", upTime, upPct, binding.tvMetricScreenOnTime)
            androidx.activity.h_2.x(binding.tvMetricScreenOnEnergy, "tvMetricScreenOnEnergy", upEnergyText, upEnergyPct, binding.tvMetricScreenOnEnergy)
            MathUtils.setTextSafe(binding.tvMetricScreenOnPower, upPwrText)
            MathUtils.setTextSafe(binding.tvMetricScreenOnSpeed, PowerUsageFormatter.formatRate(timeSub.screenOnDischargeRate))

            androidx.activity.h_2.x(binding.tvMetricScreenOffTime, "tvMetricScreenOffTime", downTime, downPct, binding.tvMetricScreenOffTime)
            androidx.activity.h_2.x(binding.tvMetricScreenOffEnergy, "tvMetricScreenOffEnergy", downEnergyText, downEnergyPct, binding.tvMetricScreenOffEnergy)
            MathUtils.setTextSafe(binding.tvMetricScreenOffPower, downPwrText)
            MathUtils.setTextSafe(binding.tvMetricScreenOffSpeed, PowerUsageFormatter.formatRate(timeSub.screenOffDischargeRate))

            androidx.activity.h_2.x(binding.tvMetricGlobalTime, "tvMetricGlobalTime", globalTime, "100%", binding.tvMetricGlobalTime)
            androidx.activity.h_2.x(binding.tvMetricGlobalEnergy, "tvMetricGlobalEnergy", globalEnergyText, globalEnergyPct, binding.tvMetricGlobalEnergy)
            MathUtils.setTextSafe(binding.tvMetricGlobalPower, globalPwrText)
            MathUtils.setTextSafe(binding.tvMetricGlobalSpeed, PowerUsageFormatter.formatRate(timeSub.globalDischargeRate))

            // If no formatter is returned, the time text is empty and the cursor label is hidden
            // below.
            val format: DateFormat? = PowerUsageFragment.timeFormatter.get()
            val formattedTime = format?.format(Date(timeSub.targetTimestamp)) ?: ""

            binding.tvPowerTitle.setText(fragment.getString(R.string.power_stats_title))
            // The time is wrapped in parentheses, for example "(14:05)", and shown only when the
            // formatter gave a non-empty string.
            if (formattedTime.isNotEmpty()) {
                binding.tvPowerCursorTime.setText("($formattedTime)")
                binding.tvPowerCursorTime.setVisibility(View.VISIBLE)
            } else {
                binding.tvPowerCursorTime.setText("")
                binding.tvPowerCursorTime.setVisibility(View.GONE)
            }
        }

        // Refresh the expanded cards with the cursor's interval
        val adapter = fragment.appListAdapter
        val speedHolder = adapter.dischargeSpeedHolder
        val sleepHolder = adapter.sleepAwakeHolder
        // Unlike onStop, the expanded cards are refreshed only when both holders exist, and then
        // together through bindCursorStats.
        if (speedHolder != null && sleepHolder != null) {
            PowerUsageFormatter.bindCursorStats(speedHolder.binding, sleepHolder.binding, timeSub, adapter.displayUnit)
        }
    }
}
