/*
 * Tests the app's battery detection under Robolectric from end to end. It covers BugreportParser
 * on built report text and zips, the three Detection pager pages after a launcher start, and
 * HistoryActivity's saving, filtering, loading, decay statistics and trend chart. Data goes in
 * through a sticky battery broadcast, ShadowBatteryManager properties, ShizukuServerStub or a
 * picked file. Each test then polls with waitFor, because results arrive from other threads
 * through the main looper. Pager indexes 0, 1 and 2 hold the system-API, Shizuku and bug-report
 * pages, and clearSharedState wipes the shared database and view-model caches around every test.
 */
package com.calvetec.analysis

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.analysis.db.HistoryDbHelper
import com.calvetec.analysis.model.HistoryRecord
import androidx.fragment.app.Fragment
import com.calvetec.analysis.ui.BugreportTabFragment
import com.calvetec.analysis.ui.DetectionFragment
import com.calvetec.analysis.ui.HistoryActivity
import com.calvetec.analysis.ui.ShizukuTabFragment
import com.calvetec.analysis.ui.SystemApiTabFragment
import com.calvetec.analysis.stubs.ShizukuServerStub
import com.calvetec.analysis.viewmodel.BatteryViewModel
import java.io.File
import android.net.Uri
import com.calvetec.analysis.provider.BugreportParser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class DetectionTabTest {
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    /** Process-wide state outlives a test: the history database and the view model's caches. */
    @Before
    @After
    fun clearSharedState() {
        HistoryDbHelper.getInstance(ctx).clearAll()
        // Without nulling these, a page could show a cached parse or Shizuku result from an
        // earlier test instead of the one this test triggers.
        BatteryViewModel.cachedBugreportResult = null
        BatteryViewModel.cachedShizukuBatteryInfo = null
    }

    /** The stand-in device's battery: 80 %, charging over USB, 4.1 V, 30.5 °C, 3200 mAh left. */
    private fun setBattery() {
        // A sticky ACTION_BATTERY_CHANGED is what registerReceiver returns for a null receiver, so
        // code that reads the battery that way sees these extras; voltage is in millivolts and
        // temperature in tenths of a degree.
        ctx.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
        )
        // Charge counter and current come from BatteryManager properties rather than the
        // broadcast, so they are set on its shadow; 3_200_000 µAh is the 3200 mAh the pages show.
        val manager = shadowOf(ctx.getSystemService(BatteryManager::class.java))
        manager.setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 3_200_000)
        manager.setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 500_000)
    }

    /** Runs the main looper until the condition holds (background work runs on Dispatchers.IO). */
    private fun waitFor(condition: () -> Boolean) {
        // At most 500 rounds with 20 ms sleeps, about ten seconds, before failing; each round
        // first drains queued main-looper tasks so posted results reach the views, then checks,
        // then sleeps to let background threads progress.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    /** A small made-up bug report: a non-battery section with a "level:" line, then the battery dumps. */
    private fun report(level: Int = 80, scale: Int = 100, padding: Int = 0) = buildString {
        // The dumpstate header line supplies the capture time the parser reports.
        appendLine("========================================================")
        appendLine("== dumpstate: 2024-05-01 10:20:30")
        appendLine("========================================================")
        // Filler lines grow the input ahead of the sections without changing any battery value.
        repeat(padding) { appendLine("filler line $it") }
        // This audio section's level and voltage lines must be ignored: the first test expects
        // level 80, not 3, and no "media" among the raw lines.
        appendLine("DUMP OF SERVICE media.audio:")
        appendLine("  level: 3")
        appendLine("  voltage: 1")
        appendLine("--------- 0.010s was the duration of dumpsys media.audio")
        appendLine("DUMP OF SERVICE battery:")
        appendLine("Current Battery Service state:")
        appendLine("  USB powered: true")
        appendLine("  Charge counter: 3200000")
        appendLine("  status: 2")
        appendLine("  health: 2")
        // Level and scale go in unscaled, so level 40 with scale 50 exercises the parser's scaling
        // to 80.
        appendLine("  level: $level")
        appendLine("  scale: $scale")
        appendLine("  voltage: 4100")
        appendLine("  temperature: 305")
        appendLine("  technology: Li-ion")
        appendLine("--------- 0.010s was the duration of dumpsys battery")
        appendLine("DUMP OF SERVICE batterystats:")
        // These two capacities give the health figure: 4500 / 5000 = 90 %.
        appendLine("  Estimated battery capacity: 5000 mAh")
        appendLine("  Last learned battery capacity: 4500 mAh")
    }

    /**
     * Runs the suspending parser on this thread and records every progress value in call order, so
     * tests can check that it rises and ends at 100.
     */
    private fun parse(bytes: ByteArray, progress: MutableList<Int> = mutableListOf()) = runBlocking {
        BugreportParser.parse(ctx, bytes.inputStream(), bytes.size.toLong()) { progress.add(it) }
    }

    @Test
    fun bugreportParserReadsBatterySectionsOnly() {
        val result = parse(report().toByteArray())
        val info = result.batteryInfo!!
        assertTrue(result.hasRealData)
        assertEquals("2024-05-01 10:20:30", info.captureTime)
        assertEquals(80, info.level)
        // Units are converted: 4100 mV becomes 4.1 V, 305 becomes 30.5 °C and 3200000 µAh becomes
        // 3200 mAh.
        assertEquals(4.1f, info.voltageVolts!!, 0.001f)
        assertEquals(30.5f, info.temperatureCelsius!!, 0.001f)
        assertEquals(ctx.getString(R.string.battery_status_charging), info.status)
        assertEquals(3200f, info.currentCapacityMah!!, 0.1f)
        assertEquals(5000f, info.designCapacityMah!!, 0.1f)
        assertEquals(4500f, info.fullCapacityMah!!, 0.1f)
        // Health is learned over estimated capacity: 4500 / 5000 × 100 = 90.
        assertEquals(90f, info.healthPercent!!, 0.01f)
        assertEquals("错误报告", info.source)
        // Raw lines keep the battery dump text but nothing from the audio section.
        assertTrue(result.rawLines.contains("Last learned battery capacity: 4500 mAh"))
        assertFalse(result.rawLines.contains("media"))
    }

    @Test
    fun bugreportParserRules() {
        // The level is scaled, the zip's bugreport-*.txt entry is read and progress ends at 100.
        val zip = ByteArrayOutputStream()
        // version.txt comes first, so a parser that read the first entry would find no battery
        // data.
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("version.txt"))
            it.write("2.0".toByteArray())
            it.putNextEntry(ZipEntry("bugreport-device-2024-05-01.txt"))
            // 40 of 50 scales to 40 × 100 / 50 = 80; the 5000 filler lines enlarge the input that
            // progress is reported over.
            it.write(report(level = 40, scale = 50, padding = 5000).toByteArray())
        }
        val progress = mutableListOf<Int>()
        val fromZip = parse(zip.toByteArray(), progress)
        assertEquals(80, fromZip.batteryInfo!!.level)
        assertEquals(100, progress.last())
        // The list equals its own sorted copy only if each value is at least the one before, so
        // progress never goes backwards.
        assertEquals(progress.sorted(), progress)

        // A file without battery dumps has no data.
        val none = parse("== dumpstate: 2024-05-01 10:20:30\nDUMP OF SERVICE media.audio:\n  level: 3\n".toByteArray())
        assertFalse(none.hasRealData)
        assertNull(none.batteryInfo)

        // Cancelling the calling coroutine stops the read.
        val bytes = report(padding = 5000).toByteArray()
        // cancel() cancels runBlocking's own job before parse begins; the test expects parse to
        // stop with CancellationException, which runBlocking rethrows and runCatching captures
        // instead of failing the test.
        val cancelled = runCatching {
            runBlocking {
                cancel()
                BugreportParser.parse(ctx, bytes.inputStream(), bytes.size.toLong()) {}
            }
        }
        assertTrue(cancelled.exceptionOrNull() is CancellationException)
    }

    /** The app as the launcher starts it: MainActivity opens on its Detection page. */
    private fun startDetection(): DetectionFragment {
        // The launch intent from the package manager resolves MainActivity the way the launcher
        // would.
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        lateinit var detection: DetectionFragment
        waitFor {
            // Returning false keeps waiting while no DetectionFragment is attached; once one is,
            // the wait ends only after its view exists.
            detection = activity.supportFragmentManager.fragments.filterIsInstance<DetectionFragment>().firstOrNull() ?: return@waitFor false
            detection.view != null
        }
        return detection
    }

    /** The page fragment of the given type, once the Detection pager has created it. */
    private inline fun <reified T : Fragment> DetectionFragment.page(index: Int): T {
        // smoothScroll false switches pages at once, so the pager creates the page without waiting
        // on an animation.
        binding!!.detectionViewPager.setCurrentItem(index, false)
        var page: T? = null
        waitFor {
            // reified T lets filterIsInstance pick the page class at runtime; pages whose view
            // does not exist yet are skipped.
            page = childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }
            page != null
        }
        return page!!
    }

    @Test
    fun systemApiPageShowsTheBattery() {
        setBattery()
        val detection = startDetection()
        // Starts the system-API read; its result reaches the rows asynchronously, hence the wait
        // on the level text.
        detection.getViewModel().refreshNormalApi(detection.requireContext())
        val page = detection.page<SystemApiTabFragment>(0)
        val rows = page.binding!!.layoutParams
        waitFor { rows.tvValLevel.text == "80%" }
        // The rows are checked once the level shows: 4100 mV as "4.100 V" and 3200000 µAh as "3200
        // mAh".
        assertEquals("4.100 V", rows.tvValVoltage.text.toString())
        assertEquals("3200 mAh", rows.tvValCurrentCapacity.text.toString())
        assertEquals(ctx.getString(R.string.battery_status_charging), rows.tvValStatus.text.toString())
    }

    @Test
    fun shizukuPageShowsTheBatteryReadThroughTheStandIn() {
        setBattery()
        // granted = true skips the permission step; the capacities set next give health 4500 /
        // 5000 = 90.0 %.
        val server = ShizukuServerStub.install(ctx.packageName, granted = true)
        server.estimatedCapacityMah = 5000
        server.learnedCapacityMah = 4500
        // The finally block uninstalls the server even when an assertion fails, so later tests do
        // not find it.
        try {
            val detection = startDetection()
            detection.getViewModel().refreshShizuku(detection.requireContext())
            val rows = detection.page<ShizukuTabFragment>(1).binding!!.layoutParams
            waitFor { rows.tvValHealthPercent.text == "90.0%" }
            assertEquals("80%", rows.tvValLevel.text.toString())
            assertEquals("30.5 °C", rows.tvValTemperature.text.toString())
            // source tells which path produced the data: "Shizuku" here, "错误报告" for a parsed
            // report.
            assertEquals("Shizuku", detection.getViewModel()._shizukuBatteryInfo.value!!.source)
        } finally {
            ShizukuServerStub.uninstall()
        }
    }

    @Test
    fun bugreportPageParsesAPickedReportAndSavesIt() {
        // The report is written to a real file so its Uri opens like one the user picked.
        val file = File(ctx.cacheDir, "bugreport-test.txt").apply { writeText(report()) }
        val detection = startDetection()
        val page = detection.page<BugreportTabFragment>(2)
        // Clicking import starts a picker for result; the shadow then hands back RESULT_OK with
        // the file's Uri as if it had been chosen.
        page.binding.btnImportBugreport.performClick()
        val activity = detection.requireActivity()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val rows = page.binding.layoutParams
        // 90.0 % comes from the report's 4500 / 5000 mAh; the wait covers parsing on a background
        // thread.
        waitFor { rows.tvValHealthPercent.text == "90.0%" }
        assertEquals("80%", rows.tvValLevel.text.toString())
        assertTrue(page.binding.tvRawHealthInfo.text.contains("Last learned battery capacity: 4500 mAh"))
        assertEquals(ctx.getString(R.string.bugreport_status_done, 10), page.binding.tvBugreportStatus.text.toString())
        // A successful import also stores exactly one history record under the bug-report
        // category.
        assertEquals("错误报告", HistoryDbHelper.getInstance(ctx).allRecords.single().category)
    }

    @Test
    fun aSnapshotLoadedFromTheHistoryShowsOnItsPageUntilBackToRealTime() {
        setBattery()
        val detection = startDetection()
        val b = detection.binding!!
        // The history button must start HistoryActivity for a result, which is then delivered
        // through receiveResult.
        b.btnDetectionHistory.performClick()
        val activity = detection.requireActivity()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(HistoryActivity::class.java.name, request.intent.component!!.className)
        val info = com.calvetec.analysis.model.BatteryInfo(source = "Shizuku", captureTime = "2024-05-01 10:20:30", level = 55)
        // Record id 7, category "Shizuku", level 55; 2001 is the result code HistoryActivity sets
        // when a record is loaded, as the history test below checks.
        val record = HistoryRecord(7L, "Shizuku", info.captureTime, info)
        shadowOf(activity).receiveResult(request.intent, 2001, Intent().putExtra("extra_load_record", record))
        waitFor { b.layoutHistorySnapshotBanner.visibility == View.VISIBLE }
        assertEquals(ctx.getString(R.string.history_snapshot_banner_format, "2024-05-01 10:20:30"), b.tvHistorySnapshotHint.text.toString())
        // A Shizuku record moves the pager to index 1, the Shizuku page, and puts the snapshot
        // into the view model's Shizuku value.
        assertEquals(1, b.detectionViewPager.currentItem)
        assertEquals(55, detection.getViewModel()._shizukuBatteryInfo.value!!.level)

        // Restoring real time hides the banner, clears the snapshot flag and leaves the Shizuku
        // value null.
        b.btnRestoreRealtime.performClick()
        waitFor { b.layoutHistorySnapshotBanner.visibility == View.GONE }
        assertFalse(detection.getViewModel().isViewingHistorySnapshot.value)
        assertNull(detection.getViewModel()._shizukuBatteryInfo.value)
    }

    @Test
    fun historySavesSnapshotsAndLoadsOneIntoDetection() {
        setBattery()
        // Built directly without an intent; saving reads the battery set just above.
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_history)
        // Saving stores one record under the system-API category with the broadcast's level of 80.
        activity.findViewById<View>(R.id.btn_save_snapshot).performClick()
        waitFor { list.adapter!!.itemCount == 1 }
        val saved = HistoryDbHelper.getInstance(ctx).allRecords.single()
        assertEquals("系统api", saved.category)
        assertEquals(80, saved.info.level)

        // The category filter keeps only its category.
        activity.findViewById<View>(R.id.btn_filter_shizuku).performClick()
        waitFor { list.adapter!!.itemCount == 0 }
        activity.findViewById<View>(R.id.btn_filter_all).performClick()
        waitFor { list.adapter!!.itemCount == 1 }

        // Tapping the row opens its details; "load" returns the record to Detection as result 2001.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_history_item).performClick()
        // Tapping the card opens the details dialog; its load button sets result 2001 with the
        // record and finishes the activity.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.btn_dialog_detail_load).performClick()
        val shadow = shadowOf(activity)
        assertEquals(2001, shadow.resultCode)
        val loaded = shadow.resultIntent.getSerializableExtra("extra_load_record") as HistoryRecord
        // Matching ids show the stored record itself travels back.
        assertEquals(saved.id, loaded.id)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun decayStatisticsUseTheSnapshotsWithAHealthFigure() {
        val db = HistoryDbHelper.getInstance(ctx)
        // Each call stores a record with the given time, health and cycle count under the
        // system-API category.
        fun save(time: String, health: Float?, cycles: Int?) = db.insertRecord(HistoryRecord.fromBatteryInfo(
            com.calvetec.analysis.model.BatteryInfo(source = "系统api", captureTime = time, healthPercent = health, cycleCount = cycles), "系统api"))
        save("2024-01-01 08:00:00", 100f, 10)
        // This record has no health figure, so only two data points count.
        save("2024-01-05 08:00:00", null, null)
        save("2024-01-11 08:00:00", 99f, 20)
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        waitFor { activity.viewModel.decayStatistics.value?.dataPointCount == 2 }
        // 100 % to 99 % over the ten days between the counted points is 0.1 % a day, shown with
        // three decimals.
        assertEquals("0.100%", activity.findViewById<TextView>(R.id.tv_stat_daily_decay).text.toString())

        // The monthly card opens the dialog on its month tab: one row for January.
        activity.findViewById<View>(R.id.card_monthly_decay).performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.btn_tab_month).isSelected)
        assertEquals(1, dialog.findViewById<android.view.ViewGroup>(R.id.layout_periodic_items_container).childCount)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_periodic_empty_hint).visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun healthTrendChartDrawsTheSnapshotsHealthOverTime() {
        val db = HistoryDbHelper.getInstance(ctx)
        // Three points 100 days apart, with health falling 98, 96, 92.
        for ((time, health) in listOf("2024-01-01 08:00:00" to 98f, "2024-04-10 08:00:00" to 96f, "2024-07-19 08:00:00" to 92f)) {
            db.insertRecord(HistoryRecord.fromBatteryInfo(
                com.calvetec.analysis.model.BatteryInfo(source = "错误报告", captureTime = time, healthPercent = health), "错误报告"))
        }
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        waitFor { activity.viewModel.decayStatistics.value?.dataPointCount == 3 }
        val chart = activity.binding.chartHealthTrend
        // Measured and laid out at exactly 1000 × 440, because nothing else lays the chart out in
        // this test.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 1000, 440)
        val shot = Bitmap.createBitmap(1000, 440, Bitmap.Config.ARGB_8888)
        chart.draw(Canvas(shot))
        // The line's blue pixels: highest (98 %) at the left, lowest (92 %) at the right.
        val blue = (0 until 1000).flatMap { x -> (0 until 440).filter { y -> shot.getPixel(x, y) == Color.parseColor("#1E88E5") }.map { y -> x to y } }
        // More than 500 matching pixels means a drawn line rather than a few stray dots.
        assertTrue(blue.size > 500)
        // The topmost pixel, the 98 % point, lies in the left third and the bottommost, 92 %, in
        // the right third, so health is plotted falling from left to right.
        assertTrue(blue.minBy { it.second }.first < 333 && blue.maxBy { it.second }.first > 666)
    }
}
