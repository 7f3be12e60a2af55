/*
 * Function object that passes its two Int arguments, unchanged and in order, to
 * activity.onRangeChanged.
 */
package com.calvetec.analysis.ui

class PowerHistoryRangeChangedLambda(private val activity: PowerHistoryActivity) : (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {
        activity.onRangeChanged(p1, p2)
    }
}
