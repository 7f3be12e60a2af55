package app.discharge

/**
 * One AdaptiveSmoother slot: the smoothed value, when it was stored, the sample it was stored
 * with and whether the key has been flagged.
 */
class CacheEntry(
    @JvmField val value: Long,
    @JvmField val timestampMs: Long,
    @JvmField val sample: Float?,
    @JvmField val flagged: Boolean,
)
