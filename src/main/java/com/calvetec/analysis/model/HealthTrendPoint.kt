/*
 * One battery health reading for the decay statistics: the id of the snapshot it came from, its
 * capture time as "yyyy-MM-dd HH:mm:ss", the health in percent and the cycle count when known.
 */
package com.calvetec.analysis.model

data class HealthTrendPoint(
    val id: Long,
    val captureTime: String,
    val health: Float,
    val cycleCount: Int? = null
)
