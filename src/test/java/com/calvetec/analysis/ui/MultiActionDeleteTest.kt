/*
 * The power-history detail's delete, confirmed through MultiActionClickListener2 (case 3).
 */
package com.calvetec.analysis.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.calvetec.analysis.R
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.model.PowerUsageRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MultiActionDeleteTest {
    @Test
    fun powerDetailDeletesItsRecordAfterTheConfirmation() {
        val app = RuntimeEnvironment.getApplication()
        val db = PowerUsageDbHelper.getInstance(app)
        // Only the fields named here are set; the rest keep their defaults.
        db.insertRecord(PowerUsageRecord(id = 3_000L, recordTime = "2026-01-01 10:00", levelPercent = 60, durationMs = 3_600_000L))
        val intent = Intent(app, PowerHistoryDetailActivity::class.java).putExtra("extra_record_id", 3_000L)
        val activity = Robolectric.buildActivity(PowerHistoryDetailActivity::class.java, intent).setup().get()
        // One five-second deadline covers both wait loops below.
        val end = System.currentTimeMillis() + 5_000
        // Waits for the IO load to set record; the loop ends on the load or on the deadline,
        // without failing.
        while (activity.record == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        // The tap needs the loaded record, which the loop above waits for.
        activity.binding.btnDelete.performClick()
        // Confirms the dialog that the delete button opened.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_dialog_delete_confirm).performClick()
        while (!activity.isFinishing && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // The wait loop can also end on timeout, so finishing is asserted here.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The confirmed delete removed id 3_000 from the store.
        assertTrue(db.allRecords.none { it.id == 3_000L })
    }
}
