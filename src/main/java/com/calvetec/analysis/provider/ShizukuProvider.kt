/*
 * Reads the battery through Shizuku: the Shizuku server (running as the shell user) runs
 * `dumpsys battery` and `dumpsys batterystats`, whose battery lines BatteryDumpParser reads.
 * Not to be confused with rikka.shizuku.ShizukuProvider, the library's content provider that
 * receives the Shizuku binder.
 */
package com.calvetec.analysis.provider

import android.content.Context
import android.content.pm.PackageManager
import android.os.ParcelFileDescriptor
import com.calvetec.analysis.model.BatteryInfo
import moe.shizuku.server.IShizukuService
import rikka.shizuku.Shizuku
import java.util.concurrent.CompletableFuture

class ShizukuProvider {

    /** True when the Shizuku server is running and has granted this app its permission. */
    fun isAvailable(): Boolean =
        Shizuku.pingBinder() && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED

    /** The standard output of a command run by the Shizuku server, or null when that fails. */
    fun runCommand(vararg cmd: String): String? = try {
        val service = IShizukuService.Stub.asInterface(Shizuku.getBinder())
        val process = service.newProcess(arrayOf(*cmd), null, null)
        val output = ParcelFileDescriptor.AutoCloseInputStream(process.inputStream).bufferedReader().use { it.readText() }
        process.waitFor()
        output
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * The battery as `dumpsys battery` and the capacity lines of `dumpsys batterystats` show it,
     * both run at once; null when Shizuku is unavailable or the battery dump can't be read.
     */
    fun readBatteryInfo(context: Context): BatteryInfo? {
        if (!isAvailable()) return null
        val battery = CompletableFuture.supplyAsync(ShizukuSupplier(this, 0))
        val stats = CompletableFuture.supplyAsync(ShizukuSupplier(this, 1))
        val batteryText = battery.get() as String? ?: return null
        val statsText = stats.get() as String? ?: ""
        val fields = BatteryDumpParser.parseFields(batteryText.lineSequence() + statsText.lineSequence())
        if (fields.isEmpty()) return null
        return BatteryDumpParser.toBatteryInfo(
            context, fields, CATEGORY, BatteryDumpParser.formatCaptureTime(System.currentTimeMillis()),
            NormalApiProvider.getDesignCapacity(context)
        )
    }

    companion object {
        const val CATEGORY = "Shizuku"

        @JvmStatic
        fun queryBatteryInfo(provider: ShizukuProvider): String? = provider.runCommand("dumpsys", "battery")

        /** Only the capacity lines of the (long) batterystats dump. */
        @JvmStatic
        fun queryBatteryStats(provider: ShizukuProvider): String? =
            provider.runCommand("dumpsys", "batterystats")
                ?.lineSequence()?.filter { it.contains("battery capacity:") }?.joinToString("\n")
    }
}
