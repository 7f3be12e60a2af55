/*
 * The power-history detail's delete, run from its confirmation (MultiActionClickListener2 case 3)
 * on the IO dispatcher: the record leaves the database, then on Main a toast, RESULT_OK so the
 * list reloads, and the screen closes.
 */
package com.calvetec.analysis.ui

import android.app.Activity
import android.widget.Toast
import com.calvetec.analysis.R
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.model.PowerUsageRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PowerHistoryDetailActivityHelpers {
    suspend fun doDelete(record: PowerUsageRecord, activity: PowerHistoryDetailActivity) {
        withContext(Dispatchers.IO) { PowerUsageDbHelper.getInstance(activity.applicationContext).deleteRecord(record.id) }
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, activity.getString(R.string.toast_deleted_count, 1), Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
