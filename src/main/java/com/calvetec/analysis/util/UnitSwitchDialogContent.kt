/*
 * Holds the six text fields shown in a unit-switch explanation dialog.
 */
package com.calvetec.analysis.util

data class UnitSwitchDialogContent(
    val title: String,
    val subtitle: String,
    val formula: String,
    val example: String,
    val definition: String,
    val science: String
)
