/*
 * Scrolls the history list to the top when it runs. Action 0 always scrolls; any other code
 * scrolls only when pendingScrollToTop is set.
 */
package com.calvetec.analysis.ui

class HistoryScrollRunnable(
    private val activity: HistoryActivity,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> activity.binding.rvHistory.scrollToPosition(0)
            else -> {
                if (activity.pendingScrollToTop) {
                    activity.binding.rvHistory.scrollToPosition(0)
                    // Clearing the flag makes it a one-time request, so later list updates do not
                    // keep jumping to the top.
                    activity.pendingScrollToTop = false
                }
            }
        }
    }
}
