package com.calvetec.analysis

import android.content.Context
import com.calvetec.analysis.provider.BugreportParser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class DetectionTabTest {
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    /** A small made-up bug report: a non-battery section with a "level:" line, then the battery dumps. */
    private fun report(level: Int = 80, scale: Int = 100, padding: Int = 0) = buildString {
        appendLine("========================================================")
        appendLine("== dumpstate: 2024-05-01 10:20:30")
        appendLine("========================================================")
        repeat(padding) { appendLine("filler line $it") }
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
        appendLine("  level: $level")
        appendLine("  scale: $scale")
        appendLine("  voltage: 4100")
        appendLine("  temperature: 305")
        appendLine("  technology: Li-ion")
        appendLine("--------- 0.010s was the duration of dumpsys battery")
        appendLine("DUMP OF SERVICE batterystats:")
        appendLine("  Estimated battery capacity: 5000 mAh")
        appendLine("  Last learned battery capacity: 4500 mAh")
    }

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
        assertEquals(4.1f, info.voltageVolts!!, 0.001f)
        assertEquals(30.5f, info.temperatureCelsius!!, 0.001f)
        assertEquals(ctx.getString(R.string.battery_status_charging), info.status)
        assertEquals(3200f, info.currentCapacityMah!!, 0.1f)
        assertEquals(5000f, info.designCapacityMah!!, 0.1f)
        assertEquals(4500f, info.fullCapacityMah!!, 0.1f)
        assertEquals(90f, info.healthPercent!!, 0.01f)
        assertEquals("错误报告", info.source)
        assertTrue(result.rawLines.contains("Last learned battery capacity: 4500 mAh"))
        assertFalse(result.rawLines.contains("media"))
    }

    @Test
    fun bugreportParserRules() {
        // The level is scaled, the zip's bugreport-*.txt entry is read and progress ends at 100.
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("version.txt"))
            it.write("2.0".toByteArray())
            it.putNextEntry(ZipEntry("bugreport-device-2024-05-01.txt"))
            it.write(report(level = 40, scale = 50, padding = 5000).toByteArray())
        }
        val progress = mutableListOf<Int>()
        val fromZip = parse(zip.toByteArray(), progress)
        assertEquals(80, fromZip.batteryInfo!!.level)
        assertEquals(100, progress.last())
        assertEquals(progress.sorted(), progress)

        // A file without battery dumps has no data.
        val none = parse("== dumpstate: 2024-05-01 10:20:30\nDUMP OF SERVICE media.audio:\n  level: 3\n".toByteArray())
        assertFalse(none.hasRealData)
        assertNull(none.batteryInfo)

        // Cancelling the calling coroutine stops the read.
        val bytes = report(padding = 5000).toByteArray()
        val cancelled = runCatching {
            runBlocking {
                cancel()
                BugreportParser.parse(ctx, bytes.inputStream(), bytes.size.toLong()) {}
            }
        }
        assertTrue(cancelled.exceptionOrNull() is CancellationException)
    }
}
