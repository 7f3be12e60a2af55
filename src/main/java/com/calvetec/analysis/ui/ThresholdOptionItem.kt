/*
 * One threshold choice: its percent, the label to display and a description string resource.
 */
package com.calvetec.analysis.ui

data class ThresholdOptionItem(
    val percent: Int,
    val valueLabel: String,
    val descResId: Int
)
