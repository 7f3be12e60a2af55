/*
 * Reads battery data through the ordinary Android API, without Shizuku.
 */
package com.calvetec.analysis.provider

import android.content.Context

object NormalApiProvider {
    /**
     * The design capacity in mAh from the framework's power profile (the value the system's own
     * battery usage screen uses), or null when the device does not publish a positive one.
     */
    fun getDesignCapacity(context: Context): Float? {
        return try {
            val powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                .getConstructor(Context::class.java)
                .newInstance(context)
            val capacity = powerProfile.javaClass.getMethod("getBatteryCapacity").invoke(powerProfile) as Double
            if (capacity > 0.0) capacity.toFloat() else null
        } catch (_: Throwable) {
            null
        }
    }
}
