/*
 * Opens ChargingHistoryDetailActivity for the tapped record through the activity's launcher,
 * putting the record id under "extra_record_id"; that key must match what the detail screen reads.
 */
package com.calvetec.analysis.ui

import android.content.Intent
import com.calvetec.analysis.model.ChargingHistoryRecord

// 列表项点击：打开记录详情页
internal class RecordClickListener(private val activity: ChargingHistoryActivity) : (ChargingHistoryRecord) -> Unit {
    override fun invoke(rec: ChargingHistoryRecord) {
        val intent = Intent(activity, ChargingHistoryDetailActivity::class.java)
        intent.putExtra("extra_record_id", rec.getId())
        activity.getLauncher().launch(intent)
    }
}
