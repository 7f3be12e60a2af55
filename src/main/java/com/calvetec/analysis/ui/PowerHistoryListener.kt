/*
 * Connects an activity result and pull-to-refresh to PowerHistoryActivity. Result code 1002 is
 * passed up and the activity closes, RESULT_OK reloads records without forcing, and a swipe forces
 * a reload.
 */
package com.calvetec.analysis.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class PowerHistoryListener(val activity: PowerHistoryActivity) : ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener {

        override fun onActivityResult(result: ActivityResult) {
            if (result.resultCode == 1002) {
                activity.setResult(1002)
                activity.finish()
            } else if (result.resultCode == android.app.Activity.RESULT_OK) {
                activity.loadRecords(forceRefresh = false)
            }
        }

        override fun onRefresh() {
            // A swipe always forces a reload.
            activity.loadRecords(forceRefresh = true)
        }
    }
