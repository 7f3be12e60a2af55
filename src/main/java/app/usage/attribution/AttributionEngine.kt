/*
 * How app energy is attributed on the timelines: the confidence grades an attributed figure carries
 * (shown in the app energy detail).
 */
package app.usage.attribution

object AttributionEngine {
    enum class Confidence { HIGH, MEDIUM, LOW }
}
