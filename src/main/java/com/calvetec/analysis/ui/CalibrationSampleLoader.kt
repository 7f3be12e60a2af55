/*
 * Takes one battery sample in the caller's coroutine context, then switches to the main thread.
 * There it recovers the raw current by removing the stored calibration, caches that value in a
 * shared FloatRef and refreshes the raw and calibrated current labels.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.TextView
import com.calvetec.analysis.manager.CurrentCalibrationManager
import com.calvetec.analysis.manager.SystemBatteryManager
import com.google.android.material.materialswitch.MaterialSwitch
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadCalibrationSample(
    ctx: Context,
    cachedRawCurrentMa: Ref.FloatRef,
    switchDualCell: MaterialSwitch,
    selectedMult: Ref.FloatRef,
    tvRawCurrent: TextView,
    tvCalibratedCurrent: TextView,
) {
    val sample =
        SystemBatteryManager.getCurrentDetails(ctx)

    withContext(Dispatchers.Main) {
        if (sample != null) {
            // Undo the stored calibration to recover the raw reading
            val mult = CurrentCalibrationManager.getMultiplier(ctx)
            val dual = CurrentCalibrationManager.isDualCellEnabled(ctx)
            // The multiplier's sign is dropped and dual cell doubles the divisor. For example,
            // multiplier -1.5 with dual cell on gives a divisor of 3, so a 900 mA sample caches
            // 300 mA.
            val divisor = abs(mult) * (if (dual) 2f else 1f)
            // A zero multiplier gives a zero divisor, so the sample is cached unscaled rather than
            // divided by zero.
            cachedRawCurrentMa.element =
                if (divisor > 0f) sample.currentMa / divisor else sample.currentMa
        } else {
            // With no sample, the cache is set to 0 before the labels refresh.
            cachedRawCurrentMa.element = 0f
        }

        // The label refresh runs in both branches and reads the value just cached.
        SettingsFragment.updateCurrentPreview(switchDualCell, cachedRawCurrentMa, selectedMult, tvRawCurrent, tvCalibratedCurrent)
    }
}
