/*
 * Shows one ChargingAppEvent in a bottom sheet. onCreate inflates the layout, looks up every field
 * view and fills each one from the event in a single pass. It uses the shared timeFormat for clock
 * times and formatDuration for CPU and GPS durations. Missing measurements and non-positive
 * counters show "--" rather than zero. Energy and power switch to whole units at 1000, so 1500 mWh
 * reads "1.50 Wh" and 850 mW reads "850 mW". Nothing is recomputed after creation.
 */
package app.timeline

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import app.usage.chart.AppIconCache
import com.calvetec.analysis.R
import com.calvetec.analysis.model.AppPowerUsageItem
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import screen.ChargingAppEvent

/**
 * 应用能耗详情弹窗
 *
 * 展示：图标 + 应用名 + 包名 + 置信度 +
 * 总能耗 + 平均功率 + 峰值功率 + 时间范围 +
 * CPU 时间 + 网络流量 + 锁/定位信息 + 采集来源。
 *
 * 每个精确字段独立排布，未采集的字段显示 "--"。
 */
class AppEnergyDetailDialog(
    context: Context,
    private val event: ChargingAppEvent
) : BottomSheetDialog(context) {

    /**
     * This formatter is private and used only inside onCreate. It gives a 24-hour time with
     * seconds and no date, so a range that crosses midnight shows just the two clock times.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_app_energy_detail, null)
        setContentView(view)

        // 图标与基础信息
        val icon = view.findViewById<ImageView>(R.id.iv_detail_icon)
        val name = view.findViewById<TextView>(R.id.tv_detail_name)
        val pkg = view.findViewById<TextView>(R.id.tv_detail_package)
        val confidence = view.findViewById<TextView>(R.id.tv_detail_confidence)
        val energy = view.findViewById<TextView>(R.id.tv_detail_energy)
        val avgPower = view.findViewById<TextView>(R.id.tv_detail_avg_power)
        val maxPower = view.findViewById<TextView>(R.id.tv_detail_peak_power)
        val timeRange = view.findViewById<TextView>(R.id.tv_detail_time_range)
        val cpuTime = view.findViewById<TextView>(R.id.tv_detail_cpu_time)
        val network = view.findViewById<TextView>(R.id.tv_detail_network)
        val wakelock = view.findViewById<TextView>(R.id.tv_detail_wakelock_gps)
        val source = view.findViewById<TextView>(R.id.tv_detail_source)

        // ==================== 加载应用图标 ====================
        val density = context.resources.displayMetrics.density
        // The icon size is 44dp converted to pixels and truncated. For example, density 2.75 gives
        // 121 px.
        val dp = (44 * density).toInt()
        val bmp = AppIconCache.getAppIcon(context, event.packageName, dp, event.icon)
        // The fallback order is: the loaded bitmap if it exists and is not recycled (a recycled
        // bitmap cannot be drawn), then the event's own drawable, then the uninstalled-app
        // placeholder, then the generic icon.
        if (bmp != null && !bmp.isRecycled) {
            icon.setImageBitmap(bmp)
        } else if (event.icon != null) {
            icon.setImageDrawable(event.icon)
        } else if (AppPowerUsageItem.isUninstalledPackage(event.packageName)) {
            icon.setImageResource(R.drawable.ic_uninstalled_app)
        } else {
            icon.setImageResource(R.drawable.ic_default_app)
        }

        // 基础信息
        name.text = event.appName
        // The UID is appended so that packages sharing a name under different users can be told
        // apart.
        pkg.text = "${event.packageName} (UID: ${event.uid})"

        // 置信度
        val isZh = Locale.getDefault().language.startsWith("zh")
        // This when is exhaustive over the three Confidence values. isZh only checks for a
        // language code that starts with "zh", so every Chinese variant counts.
        val confidenceLabel = when (event.confidence) {
            app.usage.attribution.AttributionEngine.Confidence.HIGH ->
                context.getString(R.string.app_confidence_high)
                    ?: if (isZh) "高" else "High"
            app.usage.attribution.AttributionEngine.Confidence.MEDIUM ->
                context.getString(R.string.app_confidence_medium)
                    ?: if (isZh) "中" else "Mid"
            app.usage.attribution.AttributionEngine.Confidence.LOW ->
                context.getString(R.string.app_confidence_low)
                    ?: if (isZh) "低" else "Low"
        }
        // The chosen label is inserted into a localized format string rather than shown on its
        // own.
        confidence.text = context.getString(
            R.string.app_confidence_format,
            confidenceLabel
        )

        // ==================== 精确字段 ====================

        // 总能耗
        energy.text = event.energyMwh?.let { e ->
            if (e >= 1000) String.format(Locale.getDefault(), "%.2f Wh", e / 1000.0)
            else String.format(Locale.getDefault(), "%.1f mWh", e)
        } ?: "--"

        // 平均功率
        avgPower.text = event.avgPowerMw?.let { p ->
            if (p >= 1000) String.format(Locale.getDefault(), "%.2f W", p / 1000.0)
            else String.format(Locale.getDefault(), "%.0f mW", p)
        } ?: "--"

        // 峰值功率
        maxPower.text = event.peakPowerMw?.let { p ->
            if (p >= 1000) String.format(Locale.getDefault(), "%.2f W", p / 1000.0)
            else String.format(Locale.getDefault(), "%.0f mW", p)
        } ?: "--"

        // 时间范围
        val startStr = timeFormat.format(Date(event.startTime))
        val endStr = timeFormat.format(Date(event.endTime))
        // Integer division drops the sub-second remainder, so 59,999 ms counts as 59 s.
        val durationSec = event.durationMs / 1000
        timeRange.text = buildString {
            append(startStr)
            append(" - ")
            append(endStr)
            append(" (")
            // Under a minute shows seconds only. Under an hour shows minutes plus seconds, with
            // zero seconds omitted. Longer spans show hours plus minutes, with zero minutes
            // omitted and seconds always dropped.
            append(if (durationSec < 60) {
                String.format(Locale.getDefault(), "%02ds", durationSec)
            } else if (durationSec / 60L < 60L) {
                // For example, 125 s gives m = 2 and s = 5, which displays as "02m05s".
                val m = durationSec / 60
                val s = durationSec % 60
                if (s > 0) String.format(Locale.getDefault(), "%02dm%02ds", m, s)
                else String.format(Locale.getDefault(), "%02dm", m)
            } else {
                // For example, 3,720 s gives "01h02m", and 7,230 s gives h = 2 and m = 0, so it
                // shows "02h" and the 30 s are lost.
                val h = durationSec / 3600
                val m = (durationSec % 3600) / 60
                if (m > 0) String.format(Locale.getDefault(), "%02dh%02dm", h, m)
                else String.format(Locale.getDefault(), "%02dh", h)
            })
            append(')')
        }

        // CPU 时间
        cpuTime.text = formatDuration(event.cpuTimeMs)

        // 网络流量
        val bytes = event.networkBytes
        // A zero or negative byte count is treated like a missing field and shows "--".
        network.text = if (bytes <= 0) {
            "--"
        } else {
            val gb = bytes / (1024.0 * 1024 * 1024)
            val mb = bytes / (1024.0 * 1024)
            val kb = bytes / 1024.0
            // The largest unit whose value is at least 1 wins, and units are binary. For example,
            // 1,572,864 bytes is exactly 1.5 MB and shows "1.5 MB", while 512 bytes falls through
            // to "512 B".
            when {
                gb >= 1.0 -> String.format(Locale.getDefault(), "%.2f GB", gb)
                mb >= 1.0 -> String.format(Locale.getDefault(), "%.1f MB", mb)
                kb >= 1.0 -> String.format(Locale.getDefault(), "%.1f KB", kb)
                else -> "$bytes B"
            }
        }

        // 锁/定位信息
        val gpsLock = event.gpsLockMs
        val gpsActive = event.gpsActiveMs
        // The line appears when either time is positive. The zero side is written as "00s" instead
        // of the "--" that formatDuration would return.
        wakelock.text = if (gpsLock > 0 || gpsActive > 0) {
            val lockStr = if (gpsLock > 0) formatDuration(gpsLock) else "00s"
            val activeStr = if (gpsActive > 0) formatDuration(gpsActive) else "00s"
            context.getString(R.string.app_lock_gps_format, lockStr, activeStr)
        } else {
            "--"
        }

        // 采集来源
        source.text = when (event.source) {
            ChargingAppEvent.DataSource.BATTERY_MANAGER -> "BatteryManager"
            ChargingAppEvent.DataSource.BATTERYSTATS -> "BatteryStats"
            ChargingAppEvent.DataSource.SYSFS -> "Sysfs"
            // Only the estimated source is localized. The other three sources are shown by their
            // literal names.
            ChargingAppEvent.DataSource.ESTIMATED -> if (isZh) "算法估算" else "Estimated"
        }
    }

    companion object {

        /**
         * 格式化持续时间为易读字符串。
         * 支持: "--" (≤0), "18ms" (不足 1 秒), "05s" (按整秒)
         */
        fun formatDuration(durationMs: Long): String {
            // Non-positive input gives "--". Input under 1000 ms gives raw milliseconds such as
            // "18ms". Otherwise the result is whole seconds padded to two digits, truncated, with
            // no minute rollover, so 1,999 gives "01s" and 125,000 gives "125s".
            if (durationMs <= 0) return "--"
            return when {
                durationMs >= 1000 -> {
                    val sec = durationMs / 1000
                    String.format(Locale.getDefault(), "%02ds", sec)
                }
                else -> "${durationMs}ms"
            }
        }
    }
}
