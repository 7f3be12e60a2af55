/*
 * The page halves of a pull-to-refresh on the Detection tab (DetectionCallbacks starts them in the
 * view's lifecycle scope after asking the view model to refresh): each waits until its page's
 * data is back, then stops the spinner.
 */
package com.calvetec.analysis.ui

import kotlinx.coroutines.flow.first

/** System API page: waits for the normal-API read to finish. */
internal suspend fun refreshNormalPage(fragment: DetectionFragment) {
    fragment.getViewModel().isNormalRefreshing.first { !it }
    fragment.binding?.swipeRefreshLayout?.isRefreshing = false
}

/** Shizuku page: waits for the Shizuku read to finish. */
internal suspend fun refreshShizukuPage(fragment: DetectionFragment) {
    fragment.getViewModel().isShizukuRefreshing.first { !it }
    fragment.binding?.swipeRefreshLayout?.isRefreshing = false
}

/** Bug report page: reloads the newest bug report saved in the history (unless one was parsed). */
internal suspend fun refreshHistoryPage(fragment: DetectionFragment) {
    fragment.getViewModel().loadLatestBugreportFromHistory(fragment.requireContext()).join()
    fragment.binding?.swipeRefreshLayout?.isRefreshing = false
}
