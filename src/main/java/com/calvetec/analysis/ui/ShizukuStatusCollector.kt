/*
 * Combines Shizuku status and grant state into pairs and passes them to a UiFlowCollector with id
 * 1. This runs only while the view is at least STARTED and restarts on each start.
 */
package com.calvetec.analysis.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.combine

// Flow 收集函数：Shizuku 授权状态更新。
internal suspend fun SettingsFragment.collectShizukuStatus() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        combine(viewModel.shizukuStatus, viewModel.isShizukuGranted) { s, g -> Pair(s, g) }
            .collect(UiFlowCollector(this@collectShizukuStatus, 1))
    }
}
