/*
 * Immutable value for a time window, giving its bounds, a sample count and one representative
 * power in watts. equals and hashCode both use all four fields, so instances work as keys in
 * hash-based collections.
 */
package app.discharge;

public final class StandbyTimeWindow {
    public final long startTs;
    public final long endTs;
    public final int sampleCount;
    public final double representativePowerWatts;

    /**
     * No checks are made here: startTs may be after endTs and sampleCount may be zero or negative.
     */
    public StandbyTimeWindow(long startTs, long endTs, int sampleCount, double representativePowerWatts) {
        this.startTs = startTs;
        this.endTs = endTs;
        this.sampleCount = sampleCount;
        this.representativePowerWatts = representativePowerWatts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StandbyTimeWindow)) return false;
        StandbyTimeWindow standbyTimeWindow = (StandbyTimeWindow) o;
        if (startTs != standbyTimeWindow.startTs) return false;
        if (endTs != standbyTimeWindow.endTs) return false;
        if (sampleCount != standbyTimeWindow.sampleCount) return false;
        // Double.compare makes NaN power values equal to each other and distinguishes 0.0 from
        // -0.0, consistent with Double.hashCode.
        return Double.compare(representativePowerWatts, standbyTimeWindow.representativePowerWatts) == 0;
    }

    @Override
    public int hashCode() {
        int i = Long.hashCode(startTs) * 31;
        int h2 = (Long.hashCode(endTs) + i) * 31;
        int val = sampleCount;
        int hash = (val + h2) * 31;
        // Applies the usual multiply-by-31 chain over startTs, endTs and sampleCount, then adds
        // the power's hash last without multiplying.
        return Double.hashCode(representativePowerWatts) + hash;
    }

    @Override
    public String toString() {
        return "StandbyTimeWindow(startTs=" + startTs + ", endTs=" + endTs + ", sampleCount=" + sampleCount + ", representativePowerWatts=" + representativePowerWatts + ")";
    }
}
