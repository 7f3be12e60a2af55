/*
 * Runs loadHistoryListWorker on Dispatchers.IO, keeps the unfiltered result in recordList so later
 * filter changes can reuse it without a query, then submits the filtered view.
 */
package com.calvetec.analysis.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChargingHistoryActivity.loadHistoryListCoroutine() {
    try {
        // 数据库查询、筛选统计与预计算在 IO 线程执行
        val (fullList, filteredList, summary) = withContext(Dispatchers.IO) {
            loadHistoryListWorker()
        }
        
        // 保存完整的数据集
        recordList = fullList
        
        // 回到主线程提交列表
        submitList(filteredList, summary)
        
    } finally {
        // 统一复位标识
        isLoading = false
        binding.swipeRefresh.isRefreshing = false
    }
}
