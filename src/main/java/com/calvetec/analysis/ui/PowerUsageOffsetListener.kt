/*
 * Reacts to app bar scrolling on the power usage screen by fading the title bar and keeping the
 * header and metrics card in a consistent state. Each call stores the offset in the fragment's
 * scrollOffset, which PowerUsageRefreshListener reads to decide whether pull-to-refresh may start.
 * An offset of 0 means the bar is fully expanded, and the bottom navigation is shown again then.
 * Mode 1 pins every view to full opacity, hides the metrics card and skips the fade.
 */
package com.calvetec.analysis.ui

import androidx.core.math.MathUtils
import com.calvetec.analysis.MainActivity
import com.google.android.material.appbar.AppBarLayout

class PowerUsageOffsetListener(
    private val fragment: PowerUsageFragment
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(layout: AppBarLayout, q: Int) {
        with(fragment) {
            val abs = q.toFloat()
            // The raw offset is stored before any branch, so even mode 1 keeps scrollOffset
            // current.
            scrollOffset = q
            if (scrollOffset == 0) {
                (activity as? MainActivity)?.setBottomNavVisible(true)
            }
            // In mode 1 the metrics card is always gone and nothing fades, whatever the offset.
            if (selectedTab == 1) {
                val drawerHeaderView = binding!!.layoutExpandedHeader
                drawerHeaderView.alpha = 1.0f
                drawerHeaderView.visibility = android.view.View.VISIBLE
                val drawerTitleBarView = binding!!.layoutTitleBar
                drawerTitleBarView.alpha = 1.0f
                drawerTitleBarView.visibility = android.view.View.VISIBLE
                val drawerMetricsView = binding!!.cardPowerMetrics
                drawerMetricsView.translationY = 0.0f
                drawerMetricsView.alpha = 1.0f
                drawerMetricsView.visibility = android.view.View.GONE
                return@with
            }
            val totalScrollRange = layout.totalScrollRange
            // A zero scroll range would divide by zero, so that case goes to the reset branch
            // instead.
            if (totalScrollRange > 0) {
                // The title bar fades out over the first part of the collapse
                val fAlpha = MathUtils.clamp(
                    1.0f - (kotlin.math.abs(abs) / totalScrollRange.toFloat() * 2.2f),
                    0f,
                    1f
                )
                // The factor 2.2 makes the title vanish before the collapse is half done: with a
                // range of 400 and an offset of -100, alpha is 1 - 0.25 × 2.2 = 0.45, and it
                // reaches 0 at an offset of about -182.
                binding!!.layoutTitleBar.alpha = fAlpha
                // INVISIBLE rather than GONE keeps the title bar's space in the layout while it is
                // fully faded.
                val titleBarVis = if (fAlpha > 0) android.view.View.VISIBLE else android.view.View.INVISIBLE
                binding!!.layoutTitleBar.visibility = titleBarVis
                val metricsHeight = 0f
                binding!!.cardPowerMetrics.translationY = metricsHeight
                binding!!.cardPowerMetrics.alpha = 1.0f
                binding!!.cardPowerMetrics.visibility = android.view.View.VISIBLE
                binding!!.layoutExpandedHeader.alpha = 1.0f
                binding!!.layoutExpandedHeader.visibility = android.view.View.VISIBLE
            } else {
                binding!!.layoutExpandedHeader.alpha = 1.0f
                binding!!.layoutExpandedHeader.visibility = android.view.View.VISIBLE
                binding!!.layoutTitleBar.alpha = 1.0f
                binding!!.layoutTitleBar.visibility = android.view.View.VISIBLE
                binding!!.cardPowerMetrics.alpha = 1.0f
                binding!!.cardPowerMetrics.translationY = 0.0f
                // With nothing to scroll, the metrics card is shown only in mode 0.
                binding!!.cardPowerMetrics.visibility = if (selectedTab == 0) android.view.View.VISIBLE else android.view.View.GONE
            }
        }
    }
}
