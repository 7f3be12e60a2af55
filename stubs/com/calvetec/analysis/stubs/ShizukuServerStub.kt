/*
 * STAND-IN FOR THE SHIZUKU SERVER APP. Not part of the app: compiled only for the tests and the
 * start command (StartApp).
 *
 * On a phone the Shizuku app runs a privileged server process; its binder implements
 * moe.shizuku.server.IShizukuService and reaches the app through rikka.shizuku.ShizukuProvider,
 * which calls Shizuku.onBinderReceived(binder, packageName). That app isn't here, so this local
 * binder takes its place: install() hands it to the real dev.rikka.shizuku client library in the
 * same way, the library attaches to it (attachApplication -> bindApplication) and then answers
 * pingBinder, checkSelfPermission and requestPermission from it. The permission is granted or
 * refused as set (granted, grantOnRequest). die() stands for the server process dying.
 * Shell commands (newProcess): only the `dumpsys battery` and `dumpsys batterystats` the app's
 * Shizuku reads run, answered from the stand-in device's battery, and the keep-alive daemon
 * script, which counts as running while its PID file names this process. User services are not offered.
 */
package com.calvetec.analysis.stubs

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Bundle
import android.os.IBinder
import android.os.ParcelFileDescriptor
import moe.shizuku.server.IRemoteProcess
import moe.shizuku.server.IShizukuApplication
import moe.shizuku.server.IShizukuService
import moe.shizuku.server.IShizukuServiceConnection
import rikka.shizuku.Shizuku
import org.robolectric.RuntimeEnvironment
import rikka.shizuku.ShizukuApiConstants
import java.io.File

class ShizukuServerStub(
    /** Whether the app holds the Shizuku permission now. */
    @Volatile var granted: Boolean,
    /** The user's answer to the next permission request. */
    @Volatile var grantOnRequest: Boolean = true,
) : IShizukuService.Stub() {

    private var application: IShizukuApplication? = null

    override fun getVersion(): Int = ShizukuApiConstants.SERVER_VERSION

    /** The server runs as the shell user (adb mode). */
    override fun getUid(): Int = SHELL_UID

    override fun checkPermission(permission: String?): Int = PackageManager.PERMISSION_GRANTED

    /**
     * The shell commands the app's Shizuku reads run (provider.ShizukuProvider), answered from the
     * stand-in device's battery: `dumpsys battery` prints the sticky ACTION_BATTERY_CHANGED intent
     * and the BatteryManager charge counter / current as the real service does, and
     * `dumpsys batterystats` prints the capacity lines (estimatedCapacityMah, learnedCapacityMah)
     * when set. Any other command prints nothing and exits with 1.
     */
    override fun newProcess(cmd: Array<out String>?, env: Array<out String>?, dir: String?): IRemoteProcess {
        // The settings tab's keep-alive daemon (`sh -c <script>`): the stand-in runs it as this
        // process, recording this process's PID in the file where the script records its own.
        val pidFile = cmd?.takeIf { it.size == 3 && it[0] == "sh" && it[1] == "-c" }?.let { Regex("echo \\$\\$ > \"([^\"]+)\"").find(it[2])?.groupValues?.get(1) }
        if (pidFile != null) {
            java.io.File(pidFile).writeText(ProcessHandle.current().pid().toString())
            return StubProcess("", 0)
        }
        val output = when (cmd?.joinToString(" ")) {
            "dumpsys battery" -> dumpsysBattery()
            "dumpsys batterystats" -> dumpsysBatteryStats()
            else -> null
        }
        return StubProcess(output.orEmpty(), if (output != null) 0 else 1)
    }

    /** Capacity lines of `dumpsys batterystats`; 0 leaves a line out. */
    @Volatile var estimatedCapacityMah: Int = 0
    @Volatile var learnedCapacityMah: Int = 0

    private fun dumpsysBattery(): String {
        val context = RuntimeEnvironment.getApplication()
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: Intent()
        val manager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
        return buildString {
            appendLine("Current Battery Service state:")
            appendLine("  AC powered: ${plugged == BatteryManager.BATTERY_PLUGGED_AC}")
            appendLine("  USB powered: ${plugged == BatteryManager.BATTERY_PLUGGED_USB}")
            appendLine("  Wireless powered: ${plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS}")
            appendLine("  Charge counter: ${manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)}")
            appendLine("  status: ${battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)}")
            appendLine("  health: ${battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)}")
            appendLine("  present: ${battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)}")
            appendLine("  level: ${battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)}")
            appendLine("  scale: ${battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)}")
            appendLine("  voltage: ${battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)}")
            appendLine("  temperature: ${battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)}")
            appendLine("  technology: ${battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY).orEmpty()}")
            appendLine("  current now: ${manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)}")
        }
    }

    private fun dumpsysBatteryStats(): String = buildString {
        appendLine("Statistics since last charge:")
        if (estimatedCapacityMah > 0) appendLine("  Estimated battery capacity: $estimatedCapacityMah mAh")
        if (learnedCapacityMah > 0) appendLine("  Last learned battery capacity: $learnedCapacityMah mAh")
    }

    /** A finished process: its standard output is the given text, read from a file. */
    private class StubProcess(output: String, private val exitCode: Int) : IRemoteProcess.Stub() {
        private val stdout = File.createTempFile("shizuku-stub", ".out").apply {
            writeText(output)
            deleteOnExit()
        }

        override fun getOutputStream(): ParcelFileDescriptor = open(File.createTempFile("shizuku-stub", ".in"))

        override fun getInputStream(): ParcelFileDescriptor = open(stdout)

        override fun getErrorStream(): ParcelFileDescriptor = open(File.createTempFile("shizuku-stub", ".err"))

        override fun waitFor(): Int = exitCode

        override fun exitValue(): Int = exitCode

        override fun destroy() {}

        override fun alive(): Boolean = false

        override fun waitForTimeout(timeout: Long, unit: String?): Boolean = true

        private fun open(file: File) = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE)
    }

    override fun getSELinuxContext(): String = "u:r:shell:s0"

    override fun getSystemProperty(name: String?, defaultValue: String?): String? = defaultValue

    override fun setSystemProperty(name: String?, value: String?) {}

    override fun addUserService(conn: IShizukuServiceConnection?, args: Bundle?): Int =
        throw UnsupportedOperationException("the Shizuku stand-in hosts no user services")

    override fun removeUserService(conn: IShizukuServiceConnection?, args: Bundle?): Int = 0

    /** Answers at once with grantOnRequest, as if the user tapped Allow or Deny. */
    override fun requestPermission(requestCode: Int) {
        granted = grantOnRequest
        val reply = Bundle().apply { putBoolean(ShizukuApiConstants.REQUEST_PERMISSION_REPLY_ALLOWED, granted) }
        application?.dispatchRequestPermissionResult(requestCode, reply)
    }

    override fun checkSelfPermission(): Boolean = granted

    override fun shouldShowRequestPermissionRationale(): Boolean = false

    /** The client library attaches on receiving the binder; the server replies with its state. */
    override fun attachApplication(application: IShizukuApplication?, args: Bundle?) {
        this.application = application
        application?.bindApplication(Bundle().apply {
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_UID, SHELL_UID)
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, ShizukuApiConstants.SERVER_VERSION)
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_PATCH_VERSION, ShizukuApiConstants.SERVER_PATCH_VERSION)
            putString(ShizukuApiConstants.BIND_APPLICATION_SERVER_SECONTEXT, getSELinuxContext())
            putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, granted)
            putBoolean(ShizukuApiConstants.BIND_APPLICATION_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, false)
        })
    }

    override fun exit() = die()

    override fun attachUserService(binder: IBinder?, options: Bundle?) {}

    override fun dispatchPackageChanged(intent: Intent?) {}

    override fun isHidden(uid: Int): Boolean = false

    override fun dispatchPermissionConfirmationResult(requestUid: Int, requestPid: Int, requestCode: Int, data: Bundle?) {}

    override fun getFlagsForUid(uid: Int, mask: Int): Int = 0

    override fun updateFlagsForUid(uid: Int, mask: Int, value: Int) {}

    /** The server process dies: the library drops the binder and tells its binder-dead listeners. */
    fun die() {
        if (Shizuku.getBinder() === this) Shizuku.onBinderReceived(null, null)
    }

    companion object {
        const val SHELL_UID = 2000

        /** Starts the stand-in and hands its binder to the app, as the Shizuku app's provider call does. */
        @JvmStatic
        fun install(packageName: String, granted: Boolean, grantOnRequest: Boolean = true): ShizukuServerStub {
            val server = ShizukuServerStub(granted, grantOnRequest)
            Shizuku.onBinderReceived(server, packageName)
            return server
        }

        /** No Shizuku server: drops any binder the library holds. */
        @JvmStatic
        fun uninstall() {
            if (Shizuku.getBinder() != null) Shizuku.onBinderReceived(null, null)
        }
    }
}
