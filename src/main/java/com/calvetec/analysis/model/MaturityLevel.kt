/*
 * Lists four capacity-estimate maturity stages, each carrying a fixed displayName, while
 * getDisplayName resolves localized text through Context.
 */
package com.calvetec.analysis.model

import android.content.Context
import com.calvetec.analysis.R

enum class MaturityLevel(
    val displayName: String,
) {
    PENDING("样本积累中 · 待校准"),
    INITIAL_OBSERVATION("初步建模中"),
    CONVERGED("高置信度 · 样本自洽"),
    STABLE_TRACKING("长期稳定追踪");

    /**
     * The when covers every constant without an else, so any new constant needs its own string
     * resource branch here to compile.
     */
    fun getDisplayName(context: Context): String {
        return when (this) {
            PENDING -> context.getString(R.string.capacity_maturity_pending)
            INITIAL_OBSERVATION -> context.getString(R.string.capacity_maturity_observation)
            CONVERGED -> context.getString(R.string.capacity_maturity_converged)
            STABLE_TRACKING -> context.getString(R.string.capacity_maturity_tracking)
        }
    }
}
