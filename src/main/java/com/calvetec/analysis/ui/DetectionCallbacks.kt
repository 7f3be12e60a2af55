/*
 * Handles two fragment events for DetectionFragment: the result of an activity launched from it,
 * and the swipe-to-refresh gesture. A result with code 2001 carrying a HistoryRecord is loaded
 * into the view model as a snapshot. A refresh first leaves history-snapshot mode if it is active.
 * It then reloads whichever ViewPager page is showing, inside coroutines tied to the fragment's
 * view lifecycle.
 */
package com.calvetec.analysis.ui

import android.os.Build
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvetec.analysis.R
import com.calvetec.analysis.model.HistoryRecord
import kotlinx.coroutines.launch

class DetectionCallbacks(
    private val fragment: DetectionFragment,
) : SwipeRefreshLayout.OnRefreshListener,
    androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> {
    override fun onActivityResult(result: androidx.activity.result.ActivityResult) {
        // Only this result code carries a record; any other code is ignored.
        if (result.resultCode == 2001) {
            val loadRecord =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.data?.getSerializableExtra("extra_load_record", HistoryRecord::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    result.data?.getSerializableExtra("extra_load_record") as? HistoryRecord
                }
            // A missing or unreadable record causes nothing to happen, and no toast is shown.
            if (loadRecord != null) {
                fragment.getViewModel().loadRecordToDetection(loadRecord)
                Toast
                    .makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.toast_load_snapshot_success),
                        Toast.LENGTH_SHORT,
                    ).show()
            }
        }
    }

    override fun onRefresh() {
        val ctx = fragment.context
        // When the fragment is detached there is no context to refresh with. The spinner is
        // stopped here so it does not keep spinning.
        if (ctx == null) {
            fragment.binding?.swipeRefreshLayout?.isRefreshing = false
            return
        }
        val currentPos = fragment.binding!!.detectionViewPager.currentItem
        // Snapshot mode is exited before the page refresh, so the reload below works on live data
        // instead of the loaded record.
        if (fragment.getViewModel().isViewingHistorySnapshot.value) {
            fragment.getViewModel().exitHistorySnapshotMode(ctx)
            Toast
                .makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.toast_restored_realtime),
                    Toast.LENGTH_SHORT,
                ).show()
        }

        // Page 0 uses the normal API, page 1 uses Shizuku, and any other index refreshes the
        // history page. Only the first two also start a view-model refresh.
        when (currentPos) {
            0 -> {
                fragment.getViewModel().refreshNormalApi(ctx)
                // Launching in the view lifecycle scope cancels the page refresh if the fragment's
                // view is destroyed while it runs.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    refreshNormalPage(fragment)
                }
            }

            1 -> {
                fragment.getViewModel().refreshShizuku(ctx)
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    refreshShizukuPage(fragment)
                }
            }

            else -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    refreshHistoryPage(fragment)
                }
            }
        }
    }
}
