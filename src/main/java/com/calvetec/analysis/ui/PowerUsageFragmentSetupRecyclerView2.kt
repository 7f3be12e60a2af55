/*
 * Opens the detail dialog for a tapped app, labelled with the time span of the trend points. When
 * guide mode is 0 and authorization holds, it then loads the app's background details on the IO
 * dispatcher and hands them to the dialog on the main thread.
 */
package com.calvetec.analysis.ui

import androidx.lifecycle.lifecycleScope
import com.calvetec.analysis.model.AppPowerUsageItem
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PowerUsageFragmentSetupRecyclerView2(
    private val owner: PowerUsageFragment
) : (AppPowerUsageItem) -> Unit {
    override operator fun invoke(app: AppPowerUsageItem) {
        // Computed once, this flag both configures the dialog and decides whether the detail load
        // runs.
        with(owner) { val hasServiceMode = powerMode == 0 && powerManager.isShizukuAuthorized()
        val timeFormat = java.text.SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        // timeRange stays null when there are no trend points. For example, points at 08:00:00 and
        // 09:30:00 with blank duration text give "08:00:00 - 09:30:00".
        val timeRange = fullPowerData?.trendPoints
            ?.takeIf { it.isNotEmpty() }
            ?.let { points ->
                val start = timeFormat.format(java.util.Date(points.first().timestamp))
                val end = timeFormat.format(java.util.Date(points.last().timestamp))
                val dur = fullPowerData?.overviewStats?.usedDurationText.orEmpty()
                if (dur.isNotBlank()) "$start - $end ($dur)" else "$start - $end"
            }
        val appDetailDialog = AppDetailDialog(
                    requireContext(), app, hasServiceMode, timeRange
                )
        showAppDetail(appDetailDialog)
        if (hasServiceMode) {
            val rangeEnd = System.currentTimeMillis()
            val chartTotalMs = fullPowerData?.overviewStats?.totalDurationMs ?: 0L
            // The query window ends now and reaches back totalDurationMs, clamped at 0. For
            // example, 3,600,000 ms covers the last hour, and a missing or zero total starts the
            // window at 0.
            val rangeStart = if (chartTotalMs > 0) (rangeEnd - chartTotalMs).coerceAtLeast(0L) else 0L
            // Tying the job to viewLifecycleOwner cancels it when the fragment's view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        val detailedApp = powerManager.loadSingleAppBackgroundDetails(
                            app,
                            rangeStart,
                            rangeEnd
                        )
                        withContext(Dispatchers.Main) {
                            // A result that arrives after the dialog has closed is dropped.
                            // Otherwise the dialog gets the item and is positioned again at its
                            // anchor view.
                            if (appDetailDialog.isShowing) {
                                appDetailDialog.detailedItem = detailedApp
                                appDetailDialog.anchorView?.let { appDetailDialog.positionAt(it) }
                            }
                        }
                    }
        } }
    }
}
