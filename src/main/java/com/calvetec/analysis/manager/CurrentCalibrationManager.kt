/*
 * Stores the current-calibration choices made in the settings dialog (multiplier, dual cell,
 * inverted polarity, coulomb fallback) and applies them to a raw current reading.
 */
package com.calvetec.analysis.manager

import android.content.Context

object CurrentCalibrationManager {
    private const val PREFS_NAME = "current_calibration_prefs"
    private const val KEY_MULTIPLIER = "pref_current_multiplier"
    private const val KEY_DUAL_CELL = "pref_dual_cell_enabled"
    private const val KEY_INVERT_POLARITY = "pref_invert_polarity"
    private const val KEY_COULOMB_FALLBACK = "pref_coulomb_fallback_enabled"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getMultiplier(context: Context): Float = prefs(context).getFloat(KEY_MULTIPLIER, 1.0f)
    fun isDualCellEnabled(context: Context): Boolean = prefs(context).getBoolean(KEY_DUAL_CELL, false)
    fun isInvertPolarity(context: Context): Boolean = prefs(context).getBoolean(KEY_INVERT_POLARITY, false)
    fun isCoulombFallbackEnabled(context: Context): Boolean = prefs(context).getBoolean(KEY_COULOMB_FALLBACK, false)

    fun saveMultiplier(context: Context, multiplier: Float) = prefs(context).edit().putFloat(KEY_MULTIPLIER, multiplier).apply()
    fun saveDualCellEnabled(context: Context, enabled: Boolean) = prefs(context).edit().putBoolean(KEY_DUAL_CELL, enabled).apply()
    fun saveInvertPolarity(context: Context, invert: Boolean) = prefs(context).edit().putBoolean(KEY_INVERT_POLARITY, invert).apply()
    fun saveCoulombFallbackEnabled(context: Context, enabled: Boolean) = prefs(context).edit().putBoolean(KEY_COULOMB_FALLBACK, enabled).apply()

    fun setMultiplier(context: Context, multiplier: Float) = saveMultiplier(context, multiplier)
    fun setDualCellEnabled(context: Context, enabled: Boolean) = saveDualCellEnabled(context, enabled)
    fun setInvertPolarity(context: Context, invert: Boolean) = saveInvertPolarity(context, invert)
    fun setCoulombFallbackEnabled(context: Context, enabled: Boolean) = saveCoulombFallbackEnabled(context, enabled)

    /**
     * Whether the user changed anything from the defaults (×1, one cell, normal polarity, no
     * fallback); only then do readings go through [calibrate] instead of the readers' own unit guess.
     */
    fun isCalibrated(context: Context): Boolean =
        getMultiplier(context) != 1f || isDualCellEnabled(context) || isInvertPolarity(context) || isCoulombFallbackEnabled(context)

    /** Raw reading times the multiplier, doubled for two cells, negated when polarity is inverted. */
    fun calibrate(context: Context, rawCurrent: Float): Float {
        var value = rawCurrent * getMultiplier(context)
        if (isDualCellEnabled(context)) value *= 2f
        if (isInvertPolarity(context)) value = -value
        return value
    }
}
