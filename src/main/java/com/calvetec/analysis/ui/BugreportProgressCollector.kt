/*
 * One collector type serves three bugreport flows, chosen by mode: 0 receives the parsing flag, 1
 * the percentage progress, and any other mode the status text. The flag shows or hides the
 * progress bar and restores the import label when parsing ends. Progress updates the bar and the
 * cancel label only while the view model still reports parsing, so a late progress value cannot
 * overwrite the restored label.
 */
package com.calvetec.analysis.ui

import androidx.core.view.isVisible
import com.calvetec.analysis.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * 错误报告解析状态、进度和状态文本的 FlowCollector
 */
class BugreportProgressCollector(
    val fragment: BugreportTabFragment,
    val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val isParsing = value as Boolean
                fragment.binding.progressBarBugreport.isVisible = isParsing
                if (!isParsing) {
                    fragment.binding.btnImportBugreport.text =
                        fragment.getString(R.string.bugreport_btn_import)
                }
            }
            1 -> {
                // Any Number is accepted and truncated, so 42.9 becomes 42 and the label gets "
                // (42%)" appended.
                val progress = (value as Number).toInt()
                if (fragment.viewModel.isParsingBugreport.value) {
                    fragment.binding.progressBarBugreport.progress = progress
                    fragment.binding.btnImportBugreport.text =
                        fragment.getString(R.string.bugreport_btn_cancel) + " ($progress%)"
                }
            }
            else -> {
                val status = value as String
                fragment.binding.tvBugreportStatus.text = status
            }
        }
    }
}
