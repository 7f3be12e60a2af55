/*
 * Immutable row pairing a health parameter's title with its value and description.
 */
package com.calvetec.analysis.model

data class HealthInfoItem(
    val itemTitle: String,      // 如 "电芯化学体系"
    val currentValue: String,   // 如 "锂离子电池 (Li-ion)"
    val description: String     // 参数对续航的长远影响
)
