/*
 * Maps each sleep/awake metrics card to its binding view and a numeric code, then hands both to
 * the supplied lambda.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.databinding.ItemPowerSleepAwakeMetricsBinding
import com.google.android.material.card.MaterialCardView

class SleepAwakeCardClickListener(
    private val listener: (MaterialCardView, Int) -> Unit,
    private val binding: ItemPowerSleepAwakeMetricsBinding,
    private val cardIndex: Int
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        when (cardIndex) {
            // Index 0 passes code 1 and index 1 passes code 2. Any other index, even an unexpected
            // one, reports the deep-sleep card with code 3.
            0 -> listener.invoke(binding.cardScreenOff, 1)
            1 -> listener.invoke(binding.cardAwake, 2)
            else -> listener.invoke(binding.cardDeepSleep, 3)
        }
    }
}
