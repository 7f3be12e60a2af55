/*
 * Collects capacity state only while the view is at least STARTED, and restarts collection each
 * time it returns there.
 */
package com.calvetec.analysis.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun PowerUsageFragment.observeCapacityState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectCapacityState()
    }
}
