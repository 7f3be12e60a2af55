/*
 * Energy conversions shared by the history summaries.
 */
package com.calvetec.analysis.util

object EnergyFormatter {
    /**
     * Converts a charge in mAh to energy in Wh at the given voltage: 4000 mAh at 3.85 V is 15.4 Wh.
     * A missing or non-positive charge or voltage gives null.
     */
    @JvmStatic
    fun mahToWh(mah: Float?, volts: Float): Float? {
        if (mah == null || mah <= 0f || volts <= 0f) return null
        return mah * volts / 1000f
    }
}
