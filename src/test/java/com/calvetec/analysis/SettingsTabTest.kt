/*
 * The Settings tab's jobs, run from the Settings page of MainActivity: the floating-window switch
 * and appearance dialog, the current calibration, backup export and restore, the sampling
 * intervals; then the rules they rest on.
 */
package com.calvetec.analysis

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.manager.BackupManager
import com.calvetec.analysis.manager.CurrentCalibrationManager
import com.calvetec.analysis.manager.FloatingWindowManager
import com.calvetec.analysis.manager.SystemBatteryManager
import com.calvetec.analysis.model.PowerUsageRecord
import com.calvetec.analysis.service.BatteryServiceController
import com.calvetec.analysis.service.FloatingBatteryService
import com.calvetec.analysis.ui.SaveIntervalClickListener
import com.calvetec.analysis.ui.SettingsFragment
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

/**
 * Runs under Robolectric, so MainActivity, its dialogs, popups and services are simulated, and
 * work posted to the main looper runs only when a test calls idle(). Without those calls the
 * assertions would see the screen as it was before the click.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A sticky ACTION_BATTERY_CHANGED gives anything that reads the battery a known state: 60
        // of 100 percent, 3900 mV and a temperature of 300. In the platform's tenths of a degree
        // that is 30.0 °C.
        app.sendStickyBroadcast(
            android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 60).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
        )
        // Every test starts with the Power tab off, so powerTabSwitchRebuildsThePages can watch
        // the page count go to three and back to two. commit() writes at once, before any activity
        // is built.
        app.getSharedPreferences("battery_service_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("pref_charge_discharge_stats_enabled", false).commit()
    }

    @org.junit.After
    fun tearDown() {
        // Hides any floating window a test showed so it does not carry into the next test. idle()
        // then runs whatever the hide posted.
        FloatingWindowManager.hideFloatingWindow(app)
        idle()
    }

    /**
     * Runs every task queued on the main looper but does not move the clock forward. That is why
     * the daemon test uses idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openSettings(): SettingsFragment {
        // setup() takes the activity through create, start and resume, so the bottom navigation
        // exists before the Settings item is selected.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.bottomNavigation.selectedItemId = R.id.nav_settings
        idle()
        // first() throws NoSuchElementException when no SettingsFragment is among the activity's
        // fragments, which fails the test right here.
        return activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().first()
    }

    /**
     * The cast throws if no dialog was shown or if the latest one is not an AlertDialog.
     */
    private fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun floatingSwitchAsksForOverlayPermissionThenTurnsTheWindowOn() {
        // With overlay permission denied, the first click has to go through the permission dialog
        // instead of turning the window on.
        ShadowSettings.setCanDrawOverlays(false)
        val f = openSettings()
        f.binding.switchFloatingWindow.performClick()
        idle()
        // No permission: the permission dialog; cancelling it leaves the switch off.
        latestDialog().findViewById<TextView>(R.id.btn_dialog_permission_cancel)!!.performClick()
        idle()
        assertFalse(f.binding.switchFloatingWindow.isChecked)
        assertFalse(FloatingWindowManager.isFloatingEnabled(app))

        ShadowSettings.setCanDrawOverlays(true)
        f.binding.switchFloatingWindow.performClick()
        idle()
        assertTrue(FloatingWindowManager.isFloatingEnabled(app))
        // nextStartedService removes one intent per call and returns null once the queue is empty.
        // The sequence therefore collects every service start made during the test, not just the
        // last one.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertTrue(started.any { it.action == FloatingBatteryService.ACTION_TOGGLE_FLOATING })
    }

    @Test
    fun appearanceDialogAppliesAtOnceAndCancelRollsBack() {
        val f = openSettings()
        // These values are read rather than assumed, so the test holds whatever the defaults are.
        val boldBefore = FloatingWindowManager.isFontBold(app)
        val alignBefore = FloatingWindowManager.getHorizontalAlign(app)
        f.binding.layoutFloatingPositionSetting.performClick()
        idle()
        val dialog = latestDialog()
        dialog.findViewById<MaterialSwitch>(R.id.switch_font_bold)!!.performClick()
        dialog.findViewById<RadioButton>(R.id.rb_align_left)!!.performClick()
        // The dialog writes each change before any confirm. Bold is inverted, and the left radio
        // button stores alignment 0.
        assertEquals(!boldBefore, FloatingWindowManager.isFontBold(app))
        assertEquals(0, FloatingWindowManager.getHorizontalAlign(app))
        dialog.findViewById<TextView>(R.id.btn_floating_dialog_cancel)!!.performClick()
        idle()
        assertEquals(boldBefore, FloatingWindowManager.isFontBold(app))
        assertEquals(alignBefore, FloatingWindowManager.getHorizontalAlign(app))
    }

    @Test
    fun calibrationIsSavedOnConfirmAndUsedByReadings() {
        // The platform reports current in microamps, so -1200 is the raw reading the chosen
        // multiplier is applied to.
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -1200)
        val f = openSettings()
        f.binding.layoutCurrentCalibrationSetting.performClick()
        idle()
        val dialog = latestDialog()
        dialog.findViewById<RadioButton>(R.id.rb_mult_neg_1000)!!.performClick()
        dialog.findViewById<TextView>(R.id.btn_confirm)!!.performClick()
        idle()
        assertEquals(-1000f, CurrentCalibrationManager.getMultiplier(app))
        // -1200 µA read as -0.0012 A, times -1000: 1.2 A into the battery.
        assertEquals(1.2f, SystemBatteryManager.getCurrentDetails(app).currentA, 1e-4f)
    }

    @Test
    fun powerTabSwitchRebuildsThePages() {
        val f = openSettings()
        val activity = f.requireActivity() as MainActivity
        // Tapping the whole row turns the statistics on. The Power item then shows in the bottom
        // navigation and the pager holds three pages.
        f.binding.layoutChargeDischargeStatsSetting.performClick()
        idle()
        assertTrue(BatteryServiceController.isChargeDischargeStatsEnabled(app))
        assertTrue(activity.binding.bottomNavigation.menu.findItem(R.id.nav_power).isVisible)
        assertEquals(3, activity.binding.mainViewPager.adapter!!.itemCount)
        // Tapping the switch itself turns the statistics off again, and the pager drops back to
        // two pages.
        f.binding.switchChargeDischargeStats.performClick()
        idle()
        assertEquals(2, activity.binding.mainViewPager.adapter!!.itemCount)
    }

    @Test
    fun languagePopupSavesTheChoice() {
        val f = openSettings()
        f.binding.layoutLanguageSetting.performClick()
        idle()
        // single() requires the fragment to track exactly one popup. The English entry saves
        // language mode 2.
        f.popups.single().contentView.findViewById<TextView>(R.id.tv_lang_en).performClick()
        idle()
        assertEquals(2, com.calvetec.analysis.manager.LanguageManager.getLanguageMode(app))
    }

    @Test
    fun daemonStartsThroughShizukuAndStops() {
        // The server is installed with the app already granted. The finally block removes it, so
        // later tests run with no Shizuku server even when an assertion here fails.
        com.calvetec.analysis.stubs.ShizukuServerStub.install(app.packageName, granted = true)
        try {
            val f = openSettings()
            f.binding.btnDaemonToggle.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)) // the status refreshes after 1 s and 2.5 s
            assertEquals(app.getString(R.string.daemon_status_running), f.binding.tvDaemonStatus.text.toString())
            f.binding.btnDaemonToggle.performClick()
            idle()
            assertEquals(app.getString(R.string.daemon_status_stopped), f.binding.tvDaemonStatus.text.toString())
        } finally {
            com.calvetec.analysis.stubs.ShizukuServerStub.uninstall()
        }
    }

    @Test
    fun calibrationArithmetic() {
        CurrentCalibrationManager.saveMultiplier(app, 10f)
        CurrentCalibrationManager.saveDualCellEnabled(app, true)
        CurrentCalibrationManager.saveInvertPolarity(app, true)
        // Trace of the asserted value: 0.03 times the multiplier 10 is 0.3, the dual-cell setting
        // doubles it to 0.6, and inverted polarity flips the sign to -0.6.
        assertEquals(-0.6f, CurrentCalibrationManager.calibrate(app, 0.03f), 1e-6f)
    }

    @Test
    fun backupExportThenRestorePreviewAndApply() {
        val db = PowerUsageDbHelper.getInstance(app)
        // The DB helpers are process-wide singletons: start from, and leave, an empty table.
        db.deleteRecords(db.allRecords.map { it.id }.toSet())
        // After the cleanup above this is the only row, so every count below is 0 or 1.
        db.insertRecord(PowerUsageRecord(id = 1000L, recordTime = "t1"))
        // The backup records this multiplier. Setting it to 1 later shows whether the restore
        // brings it back.
        CurrentCalibrationManager.saveMultiplier(app, 100f)
        val uri = Uri.parse("content://com.example.documents/backup.json")
        val written = java.io.ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(uri, written)
        // The supplier runs each time the URI is opened for reading, so the preview reads the
        // bytes the export has written into the same in-memory stream.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { java.io.ByteArrayInputStream(written.toByteArray()) }
        // The two empty lists leave only the power-usage records to export, and the result counts
        // one.
        val exported = BackupManager.getInstance().exportBackupToUri(app, uri, emptyList(), emptyList(), db.allRecords)
        assertEquals(1, exported.getOrThrow().powerUsageCount)

        val preview = BackupManager.getInstance().importBackupPreview(app, uri).getOrThrow()
        assertEquals(1, preview.powerUsageRecords.size)
        assertEquals(100f, preview.settings.currentCalibrationMultiplier)

        CurrentCalibrationManager.saveMultiplier(app, 1f)
        // Merge adds nothing that is already there; overwrite writes it again.
        assertEquals(0, BackupManager.getInstance().restoreBackup(app, preview, false, false).getOrThrow().powerUsageCount)
        // With both flags set the record is written again, yet the table still holds one row, and
        // the multiplier returns to 100.
        assertEquals(1, BackupManager.getInstance().restoreBackup(app, preview, true, true).getOrThrow().powerUsageCount)
        assertEquals(1, db.allRecords.size)
        assertEquals(100f, CurrentCalibrationManager.getMultiplier(app))
        db.deleteRecords(db.allRecords.map { it.id }.toSet())
    }

    @Test
    fun customIntervalRejectsNonPositiveAndRoundsToATenth() {
        val f = openSettings()
        // The listener is driven directly, with its own EditText and a dialog that is never shown,
        // so no interval dialog has to be opened.
        val input = EditText(f.requireContext())
        val dialog = AlertDialog.Builder(f.requireContext()).create()
        input.setText("0")
        SaveIntervalClickListener(input, app, f, true, dialog).onClick(null)
        // This only checks that 0 was not stored; the earlier interval may remain.
        assertFalse(BatteryServiceController.getScreenOnIntervalMs(app) == 0L)
        // 0.04 s rounds to 0.0 at a tenth of a second, so it is refused as well.
        input.setText("0.04")
        SaveIntervalClickListener(input, app, f, true, dialog).onClick(null)
        assertFalse(BatteryServiceController.getScreenOnIntervalMs(app) == 0L)
        input.setText("1.25")
        // 1.25 s rounds up to 1.3 s and is stored as 1300 ms. The screen-on label shows it as
        // "1.3" through interval_custom_format.
        SaveIntervalClickListener(input, app, f, true, dialog).onClick(null)
        assertEquals(1300L, BatteryServiceController.getScreenOnIntervalMs(app))
        assertEquals(app.getString(R.string.interval_custom_format, "1.3"), f.binding.tvCurrentScreenOnInterval.text.toString())
    }
}
