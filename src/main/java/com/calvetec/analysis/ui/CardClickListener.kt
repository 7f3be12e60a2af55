/*
 * Single click listener whose mode picks the action. Modes 0 and 1 pass the target adapter's
 * summary to its callback, and any other mode calls target as an (Int) -> Unit with 1.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.model.ChargingHistorySummary
import com.calvetec.analysis.model.PowerHistorySummary

/** 三种 OnClickListener 合并：mode 0=充电历史, 1=功耗历史, 其他=selectMode(1) */
class CardClickListener(private val mode: Int, private val target: Any) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        // The target and its summary must match the mode, or the unchecked cast throws
        // ClassCastException.
        when (mode) {
            0 -> { val a = target as ChargingHistoryAdapter; a.callback?.invoke(a.summary as ChargingHistorySummary) }
            1 -> { val a = target as ChargingHistoryAdapter; a.callback?.invoke(a.summary as PowerHistorySummary) }
            else -> { val h = target as (Int) -> Unit; h.invoke(1) }
        }
    }
}
