/*
 * Function object that opens PowerHistoryDetailActivity for the tapped record. It puts the
 * record's id in the intent under "extra_record_id" and launches it through
 * activity.detailLauncher.
 */
package com.calvetec.analysis.ui

import android.content.Intent
import com.calvetec.analysis.model.PowerUsageRecord

class PowerHistoryRecordClickLambda(private val activity: PowerHistoryActivity) : (PowerUsageRecord) -> Unit {
    override fun invoke(record: PowerUsageRecord) {
        Intent(activity, PowerHistoryDetailActivity::class.java).also { intent ->
            intent.putExtra("extra_record_id", record.id)
            activity.detailLauncher.launch(intent)
        }
    }
}
