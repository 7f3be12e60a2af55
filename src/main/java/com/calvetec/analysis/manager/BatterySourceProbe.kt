/*
 * Probes which battery sources work on the device: the BatteryManager charge counter and current,
 * sysfs files, and hardware and design capacity. It caches the result as a BatterySourceCapability
 * for the rest of the process. probeCapability uses double-checked locking: a volatile read first,
 * then a recheck under synchronization, so concurrent callers build the snapshot at most once.
 * Every read failure is swallowed and becomes "unsupported" or null instead of an error.
 */
package com.calvetec.analysis.manager

import android.content.Context
import android.os.BatteryManager
import android.os.SystemClock
import com.calvetec.analysis.provider.NormalApiProvider
import java.io.File
import java.util.UUID

object BatterySourceProbe {
    // Wall-clock boot time plus a random suffix, fixed for this process
    val currentBootSessionId: String by lazy {
        // The current wall time minus the time elapsed since boot gives the boot instant in epoch
        // milliseconds.
        val bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        "boot_${bootTime}_${UUID.randomUUID().toString().substring(0, 8)}"
    }

    /**
     * Volatile so that the unsynchronized fast-path read in probeCapability sees a capability
     * published fully by another thread.
     */
    @Volatile
    private var cachedCapability: BatterySourceCapability? = null

    /**
     * Returns the first readable, positive charge_full value converted to mAh, or null when no
     * path yields one.
     */
    private fun probeHardwareChargeFull(): Float? {
        val fullPaths = listOf(
            "/sys/class/power_supply/battery/charge_full",
            "/sys/class/power_supply/bms/charge_full"
        )
        for (path in fullPaths) {
            try {
                val file = File(path)
                if (file.exists() && file.canRead()) {
                    val raw = file.readText().trim().toLongOrNull()
                    // For example, a raw value of 4000000 becomes 4000 mAh, while a raw value of
                    // 4000 stays 4000.
                    if (raw != null && raw > 0) {
                        // Values above 100000 are taken to be in uAh
                        return if (raw > 100000) raw / 1000f else raw.toFloat()
                    }
                }
            } catch (_: Exception) { }
        }
        return null
    }

    fun probeCapability(context: Context): BatterySourceCapability {
        val cached = cachedCapability
        if (cached != null) return cached
        
        synchronized(this) {
            val recheck = cachedCapability
            if (recheck != null) return recheck

            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
            var chargeCounter = -1
            try {
                // A missing battery service yields -1, so the counter is marked unsupported.
                chargeCounter = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) ?: -1
            } catch (_: Exception) { }

            val isChargeCounterSupported = chargeCounter > 0 && chargeCounter != Int.MIN_VALUE
            // Counters above 100000 are taken to be reported in uAh
            val chargeCounterRaw = if (isChargeCounterSupported) {
                // For example, 3500000 is labelled uAh and 3500 is labelled mAh.
                if (chargeCounter > 100000) "uAh" else "mAh"
            } else "UNKNOWN"

            var currentNow = 0
            try {
                currentNow = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) ?: 0
            } catch (_: Exception) { }
            // Zero or Int.MIN_VALUE means there is no current reading, but negative values still
            // count as supported.
            val isCurrentNowSupported = currentNow != 0 && currentNow != Int.MIN_VALUE

            var hasSysfsDirectAccess = false
            val uevent = File("/sys/class/power_supply/battery/uevent")
            // Only the file's existence and readability are checked; its content is never read
            // here.
            if (uevent.exists() && uevent.canRead()) {
                hasSysfsDirectAccess = true
            }

            val designCapacity = NormalApiProvider.getDesignCapacity(context)
            val hardwareFcc = probeHardwareChargeFull()

            val newCapability = BatterySourceCapability(
                bootSessionId = currentBootSessionId,
                isChargeCounterSupported = isChargeCounterSupported,
                chargeCounterRawUnit = chargeCounterRaw,
                isCurrentNowSupported = isCurrentNowSupported,
                hasSysfsDirectAccess = hasSysfsDirectAccess,
                hardwareFccMah = hardwareFcc,
                designCapacityMah = designCapacity
            )
            
            // Assigned inside the lock before returning, so later callers get it from the
            // unsynchronized check.
            cachedCapability = newCapability
            return newCapability
        }
    }
}
