/*
 * Reads the power display unit from private shared preferences on every call, falling back to the
 * WH unit's id when no value is stored.
 */
package com.calvetec.analysis.ui

import android.content.Context
import com.calvetec.analysis.model.PowerDisplayUnit

internal class CurrentDisplayUnitSupplier(
    private val context: Context
) : () -> PowerDisplayUnit {
    override fun invoke(): PowerDisplayUnit {
        val prefs = context.getSharedPreferences("power_stats_prefs", Context.MODE_PRIVATE)
        return PowerDisplayUnit.fromId(
            prefs.getInt("pref_power_display_unit", PowerDisplayUnit.WH.id)
        )
    }
}
