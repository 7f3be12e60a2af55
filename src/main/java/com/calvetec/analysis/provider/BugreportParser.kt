/*
 * Reads the battery data out of a bug report: a plain dumpstate text file, or the zip that
 * `adb bugreport` writes (its bugreport-*.txt entry is read). The battery fields come from the
 * battery service, health HAL and battery properties dumps ("DUMP OF SERVICE battery:" and the
 * like, up to the next section) and from the learned/estimated capacity lines of batterystats;
 * the capture time from the "== dumpstate: <time>" header. Progress is reported in percent of the
 * bytes read, and the read stops when the calling coroutine is cancelled.
 */
package com.calvetec.analysis.provider

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.calvetec.analysis.model.BugreportResult
import com.calvetec.analysis.model.HealthInfoItem
import kotlinx.coroutines.ensureActive
import java.io.BufferedInputStream
import java.io.FilterInputStream
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlin.coroutines.coroutineContext

object BugreportParser {

    const val CATEGORY = "错误报告"

    suspend fun parse(context: Context, uri: Uri, onProgress: (Int) -> Unit): BugreportResult {
        val size = context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else -1L
        } ?: -1L
        val input = context.contentResolver.openInputStream(uri)
            ?: throw java.io.FileNotFoundException(uri.toString())
        return input.use { parse(context, it, size, onProgress) }
    }

    /** totalBytes is the size of the file (zip or text), or -1 when unknown (no progress then). */
    suspend fun parse(context: Context, input: InputStream, totalBytes: Long, onProgress: (Int) -> Unit): BugreportResult {
        val counter = CountingInputStream(input)
        val buffered = BufferedInputStream(counter)
        buffered.mark(4)
        val isZip = buffered.read() == 'P'.code && buffered.read() == 'K'.code
        buffered.reset()
        var text: InputStream = buffered
        if (isZip) {
            val zip = ZipInputStream(buffered)
            while (true) {
                val entry = zip.nextEntry ?: return emptyResult()
                val name = entry.name.substringAfterLast('/')
                if (name.startsWith("bugreport") && name.endsWith(".txt")) break
            }
            text = zip
        }

        val rawLines = StringBuilder()
        val rows = ArrayList<HealthInfoItem>()
        val fields = LinkedHashMap<String, String>()
        var captureTime: String? = null
        var section: String? = null
        var lastPercent = -1
        var lineCount = 0
        val reader = text.bufferedReader()
        while (true) {
            val line = reader.readLine() ?: break
            if (++lineCount % 2000 == 0) {
                coroutineContext.ensureActive()
                if (totalBytes > 0) {
                    val percent = (counter.count * 100 / totalBytes).toInt().coerceIn(0, 99)
                    if (percent != lastPercent) {
                        lastPercent = percent
                        onProgress(percent)
                    }
                }
            }
            when {
                captureTime == null && line.startsWith("== dumpstate: ") ->
                    captureTime = line.removePrefix("== dumpstate: ").trim().take(19)
                line.startsWith("DUMP OF SERVICE ") ->
                    section = line.removePrefix("DUMP OF SERVICE ").trim().removeSuffix(":")
                line.startsWith("------") -> section = null
                else -> {
                    val inBatterySection = section.let {
                        it == "battery" || it == "batteryproperties" || it?.contains("android.hardware.health") == true
                    }
                    // Capacity lines are taken wherever they stand (batterystats); other keys only
                    // inside the battery sections, since "level:" and the like occur elsewhere too.
                    val field = if (inBatterySection || line.contains("battery capacity:")) BatteryDumpParser.parseLine(line) else null
                    if ((inBatterySection && line.isNotBlank()) || field != null) rawLines.append(line.trim()).append('\n')
                    if (field != null && !fields.containsKey(field.first)) {
                        fields[field.first] = field.second
                        rows.add(HealthInfoItem(field.first, field.second, section ?: "batterystats"))
                    }
                }
            }
        }
        coroutineContext.ensureActive()
        onProgress(100)
        if (fields.isEmpty()) return emptyResult()
        val info = BatteryDumpParser.toBatteryInfo(
            context, fields, CATEGORY, captureTime, NormalApiProvider.getDesignCapacity(context)
        )
        return BugreportResult(rows, rawLines.toString().trimEnd(), true, info)
    }

    private fun emptyResult() = BugreportResult(emptyList(), "", false, null)

    /** Counts the bytes read from the file, for the progress. */
    private class CountingInputStream(input: InputStream) : FilterInputStream(input) {
        var count = 0L

        override fun read(): Int = super.read().also { if (it >= 0) count++ }

        override fun read(b: ByteArray, off: Int, len: Int): Int =
            super.read(b, off, len).also { if (it > 0) count += it }

        override fun skip(n: Long): Long = super.skip(n).also { count += it }
    }
}
