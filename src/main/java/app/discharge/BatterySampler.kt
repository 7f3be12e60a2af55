/*
 * Supplies a millisecond realtime clock and a net current reading.
 */
package app.discharge

/**
 * A Kotlin interface with vals, so implementers can override it with properties.
 */
interface BatterySampler {
    val elapsedRealtimeMs: Long

    val netCurrentMa: Float
}
