/*
 * Reloads the charging history in two cases: after a launched activity returns RESULT_OK
 * (foreground load) and on swipe-to-refresh (background load). Results other than OK, including
 * cancellation, trigger nothing.
 */
package com.calvetec.analysis.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class ChargingHistoryCallbacks(
    private val activity: ChargingHistoryActivity
) : SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {
    
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.loadHistory(background = false)
        }
    }
    
    override fun onRefresh() {
        activity.loadHistory(background = true)
    }
}
