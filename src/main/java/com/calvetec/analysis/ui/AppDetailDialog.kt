/*
 * The detail of one app row of the Power tab: icon, name, package, the period it covers, its
 * foreground and background time, energy, power and temperatures. In Shizuku mode the fragment
 * loads the app's background details afterwards and hands them in through detailedItem, which
 * redraws the background figures; in normal mode those show the period's own values.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import app.usage.chart.AppIconCache
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.DialogAppUsageDetailBinding
import com.calvetec.analysis.model.AppPowerUsageItem
import com.calvetec.analysis.model.PowerDisplayUnit
import java.util.Locale

class AppDetailDialog(
    context: Context,
    private val app: AppPowerUsageItem,
    private val hasServiceMode: Boolean,
    private val timeRange: String?,
) : AppCompatDialog(context) {

    /** Background details loaded in Shizuku mode; setting it redraws the background figures. */
    var detailedItem: AppPowerUsageItem? = null
        set(value) {
            field = value
            binding?.let { bindBackground(it, value ?: app) }
        }

    /** The view the dialog is placed next to, when one was given. */
    var anchorView: View? = null

    private var binding: DialogAppUsageDetailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = DialogAppUsageDetailBinding.inflate(layoutInflater)
        binding = b
        setContentView(b.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.92).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(true)

        val iconPx = (44 * context.resources.displayMetrics.density).toInt()
        val bmp = AppIconCache.getAppIcon(context, app.packageName, iconPx, app.icon)
        when {
            bmp != null && !bmp.isRecycled -> b.ivDetailIcon.setImageBitmap(bmp)
            app.isUninstalledApp -> b.ivDetailIcon.setImageResource(R.drawable.ic_uninstalled_app)
            else -> b.ivDetailIcon.setImageResource(R.drawable.ic_default_app)
        }
        b.tvDetailName.text = app.appName
        b.tvDetailPackage.text = app.packageName
        b.tvDetailStatusBadge.text = context.getString(
            if (app.foregroundTimeMs > 0L) R.string.app_detail_status_foreground else R.string.app_detail_status_background
        )
        b.tvDetailPeriodRange.text = timeRange ?: "--"
        b.tvDetailSource.text = context.getString(if (hasServiceMode) R.string.power_mode_shizuku else R.string.power_mode_normal)

        val energy = app.getFormattedDisplayEnergy(PowerDisplayUnit.WH)
        b.tvDetailTotalEnergy.text = energy
        b.tvDetailEnergyPrimary.text = energy
        b.tvDetailTotalDuration.text = PowerUsageFormatter.formatDuration(app.foregroundTimeMs + app.backgroundTimeMs, "")
        b.tvDetailPowerPrimary.text = app.formattedCombinedAvgWatts
        b.tvDetailTempPrimary.text = temp(app.avgTemperature)
        b.tvDetailFgDuration.text = app.formattedDuration
        b.tvDetailFgEnergy.text = energy
        b.tvDetailEnergyFg.text = energy
        b.tvDetailPowerFg.text = app.formattedForegroundAvgWatts
        b.tvDetailTempAvg.text = temp(app.avgTemperature)
        b.tvDetailTempMax.text = temp(app.maxTemperature)
        // Not collected for a single app.
        b.tvDetailCpuTime.text = "--"
        b.tvDetailNetwork.text = "--"
        b.tvDetailWakelockGps.text = "--"
        b.tvDetailLastUsed.text = "--"
        bindBackground(b, detailedItem ?: app)
        b.root.setOnClickListener { dismiss() }
    }

    private fun bindBackground(b: DialogAppUsageDetailBinding, item: AppPowerUsageItem) {
        val hasBg = item.backgroundTimeMs > 0L
        b.tvDetailBgDuration.text = if (hasBg) item.formattedBackgroundDuration else "--"
        b.tvDetailBgEnergy.text = if (hasBg && hasServiceMode) item.getFormattedDisplayEnergy(PowerDisplayUnit.WH) else "--"
        b.tvDetailEnergyBg.text = b.tvDetailBgEnergy.text
        b.tvDetailPowerBg.text = if (hasBg && hasServiceMode) item.formattedCombinedAvgWatts else "--"
    }

    /** Moves the window next to the view: below it, or above when it sits in the lower half. */
    fun positionAt(view: View) {
        val w = window ?: return
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        val screenH = context.resources.displayMetrics.heightPixels
        val attrs = w.attributes
        attrs.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        attrs.y = if (loc[1] > screenH / 2) (loc[1] - (w.decorView.height)).coerceAtLeast(0) else loc[1] + view.height
        w.attributes = attrs
    }

    private fun temp(c: Float) = if (c > 0f) String.format(Locale.getDefault(), "%.1f℃", c) else "--"
}
