/*
 * Energy conversions shared by the history summaries.
 */
package com.calvetec.analysis.util

import com.calvetec.analysis.model.PowerDisplayUnit
import java.util.Locale

object EnergyFormatter {
    /** The nominal cell voltage used to turn charge into energy where no measured one is at hand. */
    const val NOMINAL_VOLTAGE = 3.85f

    /** Energy at the nominal voltage for a charge: 4000 mAh gives 15.4 Wh. */
    @JvmStatic
    fun estimateWhFromMah(mah: Float): Float = mah * NOMINAL_VOLTAGE / 1000f

    /**
     * An energy in the display unit: "1.235Wh", or in mAh at the nominal voltage ("320.8mAh" for
     * 1.235 Wh).
     */
    @JvmStatic
    fun formatEnergy(wh: Float, unit: PowerDisplayUnit): String = when (unit) {
        PowerDisplayUnit.MAH -> String.format(Locale.getDefault(), "%.1fmAh", wh * 1000f / NOMINAL_VOLTAGE)
        else -> String.format(Locale.getDefault(), "%.3fWh", wh)
    }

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
