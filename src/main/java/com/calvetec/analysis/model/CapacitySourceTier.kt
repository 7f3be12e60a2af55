/*
 * Names where a capacity figure came from, giving each tier a fixed built-in label and a label
 * read from string resources.
 */
package com.calvetec.analysis.model

import android.content.Context
import com.calvetec.analysis.R

enum class CapacitySourceTier(val displayName: String) {
    HARDWARE_VERIFIED("硬件电量计直读"),
    MULTI_SESSION_LEARNED("充放电会话自学习"),
    DESIGN_SPEC_PROFILE("出厂设计规格参考");

    /**
     * Ignores displayName and reads the label from resources, so the text follows the app's
     * current locale.
     */
    fun getDisplayName(context: Context): String {
        return when (this) {
            HARDWARE_VERIFIED -> context.getString(R.string.capacity_tier_hardware)
            MULTI_SESSION_LEARNED -> context.getString(R.string.capacity_tier_learned)
            DESIGN_SPEC_PROFILE -> context.getString(R.string.capacity_tier_spec)
        }
    }
}
