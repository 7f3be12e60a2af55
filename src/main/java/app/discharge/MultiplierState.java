/*
 * Holds counters and a slope for a multiplier whose factor depends on whether the state is active.
 * The constructor fixes the tuning constants, and reset clears every accumulator while validating
 * the anchor.
 */
package app.discharge;

/**
 * Estado do multiplicador: acumuladores zerados por reset() e fator derivado
 * do estado ativo ou da inclinação.
 */
public final class MultiplierState {
    public Double anchor;
    public int sampleCount;
    public double candidateDuration;
    public int stableStreak;
    public double stableDuration;
    public boolean active;
    public double slope;

    public final double fastAlpha;
    public final double slowAlpha;
    public final int minSamples;
    public final double threshold;
    public final double dwellSeconds;

    public MultiplierState() {
        this.fastAlpha = 0.35;
        this.slowAlpha = 0.40;
        this.minSamples = 2;
        this.threshold = 0.25;
        this.dwellSeconds = 60.0;
    }

    public double multiplier() {
        if (active) {
            // Example: with minSamples 2, a count of 4 gives 1.5 + 0.1 × 2 = 1.7. The cap at 5
            // limits the factor to 1.8, and counts below 2 stay at 1.5.
            int capped = Math.min(sampleCount, 5);
            int excess = capped - minSamples;
            int safeExcess = excess < 0 ? 0 : excess;
            return 1.5 + 0.1 * safeExcess;
        }
        // The negated comparison also sends a NaN slope to 1.0. A slope of 0.4 gives 1.2.
        if (!(slope > 0.0)) return 1.0;
        return 1.0 + 0.5 * slope;
    }

    public void reset(Double anchor) {
        if (anchor != null) {
            double av = anchor;
            // A NaN, infinite, zero or negative anchor is stored as null, so a non-null anchor is
            // always finite and positive.
            if (Double.isInfinite(av) || Double.isNaN(av) || av <= 0.0) {
                anchor = null;
            }
        }
        this.anchor = anchor;
        this.sampleCount = 0;
        this.candidateDuration = 0.0;
        this.stableStreak = 0;
        this.stableDuration = 0.0;
        this.active = false;
        this.slope = 0.0;
    }
}
