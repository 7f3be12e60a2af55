/*
 * Deferred UI update posted as a Runnable. mode picks one of four targets, and target must be of
 * the matching type or the cast throws.
 */
package com.calvetec.analysis.ui

import com.google.android.material.appbar.AppBarLayout

/** mode: 0=AppPowerUsageAdapter, 1=ChargingHistoryActivity, 2=PowerHistoryActivity, 其他=PowerUsageFragment */
class ViewRefreshRunnable(private val mode: Int, private val target: Any) : Runnable {
    override fun run() {
        when (mode) {
            0 -> { // AppPowerUsageAdapter — notifyDataSetChanged
                val a = target as AppPowerUsageAdapter
                // Only notifies while the adapter reports a recyclerView, and any exception thrown
                // by the notify is swallowed.
                a.recyclerView?.let { try { a.notifyDataSetChanged() } catch (_: Exception) {} }
            }
            1 -> { // ChargingHistoryActivity — 显示刷新状态
                val a = target as com.calvetec.analysis.ui.ChargingHistoryActivity
                // The spinner is turned on only if a refresh is still pending when the runnable
                // finally runs.
                if (a.pendingRefresh) {
                    a.binding.swipeRefresh.isRefreshing = true
                }
            }
            2 -> { // PowerHistoryActivity — 显示刷新状态
                val a = target as com.calvetec.analysis.ui.PowerHistoryActivity
                if (a.pendingRefresh) {
                    a.binding.swipeRefresh.isRefreshing = true
                }
            }
            else -> { // PowerUsageFragment — 设置折叠栏滚动标志
                target as PowerUsageFragment
                val b = target.binding
                // Acts only with a live binding, appBarState 0 and a coordinator already laid out
                // with a nonzero height.
                if (b != null && target.appBarState == 0 && b.coordinatorPower.height > 0) {
                    val lp = target.binding!!.collapsingToolbar.layoutParams as? AppBarLayout.LayoutParams
                    // Flags are rewritten when either the layout params or the cached
                    // appBarScrollFlags differ from SCROLL | EXIT_UNTIL_COLLAPSED; updating the
                    // cache makes later runs a no-op.
                    if (lp != null && (lp.scrollFlags != AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED || target.appBarScrollFlags != (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED))) {
                        lp.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                        target.appBarScrollFlags = lp.scrollFlags
                        // Reassigning layoutParams is what applies the changed scroll flags to the
                        // toolbar.
                        target.binding!!.collapsingToolbar.layoutParams = lp
                    }
                }
            }
        }
    }
}
