/*
 * Click callback whose sole effect is overwriting a shared Ref.IntRef, so the last clicked item's
 * percent wins.
 */
package com.calvetec.analysis.ui

import kotlin.jvm.internal.Ref

// Stores the percent of the clicked option into the shared selection.
internal class ThresholdOptionClickLambda(private val selectedPercent: Ref.IntRef) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        val clicked = value as ThresholdOptionItem
        selectedPercent.element = clicked.percent
        return Unit
    }
}
