/*
 * The unit a device reports battery current in, as inferred by BatteryUnitNormalizer: not known
 * yet (AUTO), tenths of a microampere, microamperes or milliamperes.
 */
package com.calvetec.analysis.util

enum class CurrentUnitMode {
    AUTO,
    TENTH_MICROAMPERES,
    MICROAMPERES,
    MILLIAMPERES
}
