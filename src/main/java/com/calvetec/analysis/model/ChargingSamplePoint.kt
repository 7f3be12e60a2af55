/*
 * One sample taken during a charging session: when it was taken and the charging current in mA.
 */
package com.calvetec.analysis.model

data class ChargingSamplePoint(
    val timestamp: Long,
    val currentMa: Float
)
