package app.discharge

/**
 * The shared instance slot StandbyEstimator.getInstance fills lazily.
 */
class EstimatorHolder {
    companion object {
        @Volatile
        var instance: EstimatorHolder? = null
    }
}
