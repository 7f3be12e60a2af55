/*
 * Sums averages, each weighted by the share of its duration that still fits into one week
 * (604800000 ms), and ignores input once the week is covered.
 */
package com.calvetec.analysis.util;

public final class WeeklyWindowAccumulator {
    public long elapsedMs;
    public double weightedTotal;

    public final double accumulate(double averageValue, long durationMs) {
        if (isWindowFull() || durationMs <= 0L || averageValue <= 0.0) {
            return 0.0;
        }
        long remainingMs = 604800000L - elapsedMs;
        // For example, with 1000 ms left and durationMs 4000, ratio is 0.25, elapsedMs reaches the
        // week and later calls return 0.
        double ratio = durationMs <= remainingMs ? 1.0 : remainingMs / (double) durationMs;
        elapsedMs += durationMs <= remainingMs ? durationMs : remainingMs;
        weightedTotal += averageValue * ratio;
        return ratio;
    }

    public final boolean isWindowFull() {
        return elapsedMs >= 604800000L;
    }
}
