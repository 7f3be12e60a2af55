package app.discharge

/**
 * Robust statistics settings for PowerEstimator's outlier score: a MAD floor in watts, so identical
 * readings never divide by zero, and the robust z-score above which a reading is down-weighted.
 */
class SampleStats {
    val madFloor: Double = 0.05
    val outlierThreshold: Double = 3.0

    companion object {
        /**
         * Median of the values in any order; null when there are none.
         */
        fun median(values: List<Float>): Float? =
            if (values.isEmpty()) null else StandbyEstimator.median(values.map { it.toDouble() }.sorted()).toFloat()
    }
}
