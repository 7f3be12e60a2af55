/*
 * Converts raw battery current and capacity readings into consistent units by guessing the
 * reporting unit from the size of the value, and computes a rounded power figure from voltage and
 * current. normalizeCurrent stores the unit it infers in the shared, volatile currentUnitMode, so
 * later small readings are scaled in that unit.
 */
package com.calvetec.analysis.util

import android.os.Build
import kotlin.math.abs

object BatteryUnitNormalizer {
    /**
     * Once a large or mid-range reading sets this mode, it decides how later readings below 10000
     * are scaled.
     */
    @Volatile var currentUnitMode = CurrentUnitMode.AUTO

    fun normalizeCurrent(rawCurrent: Long): Float {
        // Zero and the two minimum-value sentinels count as no reading; any other value loses its
        // sign.
        if (rawCurrent == 0L || rawCurrent == Long.MIN_VALUE.toLong() || rawCurrent == Int.MIN_VALUE.toLong()) {
            return 0.0f
        }
        val absoluteCurrent = abs(rawCurrent)
        val current = when {
            // Example: 15000000 becomes 1500, while 500000 falls to the last branch, becomes 500
            // and sets the mode to MICROAMPERES.
            absoluteCurrent >= 10000000L -> {
                currentUnitMode = CurrentUnitMode.TENTH_MICROAMPERES
                absoluteCurrent / 10000.0f
            }
            absoluteCurrent < 10000L -> {
                when (currentUnitMode) {
                    CurrentUnitMode.MICROAMPERES -> absoluteCurrent / 1000.0f
                    CurrentUnitMode.MILLIAMPERES -> absoluteCurrent.toFloat()
                    CurrentUnitMode.TENTH_MICROAMPERES -> absoluteCurrent / 10000.0f
                    // 其余模式：按品牌与数值范围推断单位
                    else -> {
                        val manufacturer = Build.MANUFACTURER?.uppercase().orEmpty()
                        val brand = Build.BRAND?.uppercase().orEmpty()
                        if (manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR") ||
                            brand.contains("HUAWEI") || brand.contains("HONOR")
                        ) {
                            currentUnitMode = CurrentUnitMode.MILLIAMPERES
                            absoluteCurrent.toFloat()
                        } else if (absoluteCurrent in 100L..4000L) {
                            currentUnitMode = CurrentUnitMode.MILLIAMPERES
                            absoluteCurrent.toFloat()
                        } else if (absoluteCurrent >= 100L) {
                            absoluteCurrent / 1000.0f
                        } else {
                            absoluteCurrent.toFloat()
                        }
                    }
                }
            }
            else -> {
                currentUnitMode = CurrentUnitMode.MICROAMPERES
                absoluteCurrent / 1000.0f
            }
        }
        return current.coerceAtLeast(0.0f)
    }

    fun normalizeCapacity(rawCapacity: Long): Float {
        if (rawCapacity <= 0L) return 0.0f
        val capacity = when {
            // Examples: 4000 stays 4000, 45000 becomes 4500, 4000000 becomes 4000 and 5 becomes
            // 5000. Values from 25 to 2499 fall through unchanged.
            rawCapacity in 2500L..9999L -> rawCapacity.toFloat()
            rawCapacity in 10000L..99999L -> rawCapacity / 10.0f
            rawCapacity >= 100000L -> rawCapacity / 1000.0f
            rawCapacity in 1L..24L -> rawCapacity * 1000.0f
            else -> rawCapacity.toFloat()
        }
        return capacity.coerceAtLeast(0.0f)
    }

    fun computeEnergy(voltageV: Float, currentA: Float): Float {
        val absoluteCurrent = abs(currentA)
        if (voltageV <= 0f || absoluteCurrent <= 0f || voltageV.isInfinite() || voltageV.isNaN() || currentA.isInfinite() || currentA.isNaN()) {
            return 0.0f
        }
        // Divides the product by 1000 and rounds to two decimals: 4 and 1234 give 4.936, returned
        // as 4.94.
        return (Math.round(voltageV * absoluteCurrent / 1000.0f * 100.0f) / 100.0f).coerceAtLeast(0.0f)
    }
}
