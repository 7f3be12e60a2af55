/*
 * The keep-alive daemon: a small shell script run with shell or root rights (through root, else
 * through Shizuku, else by hand over ADB) that keeps this app out of battery-saving restrictions
 * (device-idle whitelist, active standby bucket) while it runs. The script records its PID in a
 * file and stops when the stop-flag file appears.
 */
package com.calvetec.analysis.daemon

import android.content.Context
import moe.shizuku.server.IShizukuService
import rikka.shizuku.Shizuku
import java.io.File

object DaemonManager {
    private const val SCRIPT_NAME = "keepalive_daemon.sh"
    private const val PID_NAME = "keepalive_daemon.pid"
    private const val STOP_NAME = "keepalive_daemon.stop"

    /** Where the script and its PID and stop files live; set by [attach]. */
    @Volatile private var workDir: File? = null

    /** Points the status and stop calls at this app's files folder (the settings screen calls it). */
    fun attach(context: Context): File {
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        dir.mkdirs()
        workDir = dir
        return dir
    }

    class DaemonStatus(private val manager: DaemonManager) {
        /** True while the PID file names the daemon's process; the script removes the file when it ends. */
        val isRunning: Boolean
            get() {
                val dir = manager.workDir ?: return false
                val pid = File(dir, PID_NAME).takeIf { it.exists() }?.readText()?.trim()?.toIntOrNull() ?: return false
                return pid > 0
            }
    }

    val daemonStatus = DaemonStatus(this)

    /**
     * Writes the script (to the app's external files folder, so `adb shell` can read it) and returns its text.
     * Root and Shizuku run that text, not the file, which other apps may rewrite on older Android versions.
     */
    fun prepareScript(context: Context): String {
        val dir = attach(context)
        val pkg = context.packageName
        val pid = File(dir, PID_NAME).absolutePath
        val stop = File(dir, STOP_NAME).absolutePath
        val script = """
            |rm -f "$stop"
            |echo $$ > "$pid"
            |n=0
            |while [ ! -f "$stop" ]; do
            |  if [ ${'$'}((n % 60)) -eq 0 ]; then
            |    cmd deviceidle whitelist +$pkg >/dev/null 2>&1
            |    am set-standby-bucket $pkg active >/dev/null 2>&1
            |  fi
            |  n=${'$'}((n + 1))
            |  sleep 1
            |done
            |rm -f "$pid" "$stop"
            |""".trimMargin()
        File(dir, SCRIPT_NAME).writeText(script)
        return script
    }

    /** The command a user runs over ADB to start the daemon. */
    fun getAdbStartCommand(context: Context): String {
        prepareScript(context)
        return "adb shell nohup sh ${File(workDir, SCRIPT_NAME).absolutePath} >/dev/null 2>&1 &"
    }

    /** The command a user runs over ADB to stop the daemon. */
    fun getAdbStopCommand(context: Context): String {
        prepareScript(context)
        return "adb shell touch ${File(workDir, STOP_NAME).absolutePath}"
    }

    private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system_ext/bin/su", "/debug_ramdisk/su")

    /** Whether an Android su binary is installed. */
    fun isRootAvailable(): Boolean = SU_PATHS.any { File(it).exists() }

    fun isShizukuAvailable(): Boolean =
        try {
            Shizuku.pingBinder() && Shizuku.checkSelfPermission() == android.content.pm.PackageManager.PERMISSION_GRANTED
        } catch (e: Throwable) {
            false
        }

    fun startWithRoot(context: Context): Result<Unit> = runCatching {
        val script = prepareScript(context)
        val exit = Runtime.getRuntime().exec(arrayOf("su", "-c", "nohup sh -c '${script.replace("'", "'\\''")}' >/dev/null 2>&1 &")).waitFor()
        check(exit == 0) { "su exited with code $exit" }
        Unit
    }

    fun startWithShizuku(context: Context): Result<Unit> = runCatching {
        val script = prepareScript(context)
        val service = IShizukuService.Stub.asInterface(Shizuku.getBinder())
            ?: throw IllegalStateException("Shizuku is not running")
        service.newProcess(arrayOf("sh", "-c", script), null, null)
        Unit
    }

    /** Asks the script to end by creating its stop flag; it is stopped once its PID file is gone. */
    fun stopDaemon(): Result<Unit> = runCatching {
        val dir = workDir ?: throw IllegalStateException("daemon not started")
        File(dir, STOP_NAME).writeText("")
        File(dir, PID_NAME).delete()
        Unit
    }
}
