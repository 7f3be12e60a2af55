/*
 * Immutable configuration for a standby baseline estimate in which the constructor fixes every
 * field except suspiciousPollutionThresholdWatts. Two instances can therefore differ only in that
 * threshold, yet equals, hashCode and toString cover all seventeen fields. Nothing here checks
 * ranges or the ordering between related values, so any change to a literal must keep the values
 * consistent by hand.
 */
package app.battery;

public final class StandbyBaselineConfig {
    public final double defaultPriorWatts;
    public final double suspiciousPollutionThresholdWatts;
    /**
     * As set in the constructor, the four quantiles ascend: diagnosticLowerQuantile 0.05,
     * floorQuantile 0.1, baselineQuantile 0.2, checkQuantile 0.3.
     */
    public final double baselineQuantile;
    public final double checkQuantile;
    public final double floorQuantile;
    public final double diagnosticLowerQuantile;
    public final double maxAllowedRelativeQuantileGap;
    public final double maxAllowedAbsoluteQuantileGapWatts;
    public final double epsilonW;
    /**
     * Set to 60,000 ms, which is one minute.
     */
    public final long baseWindowDurationMs;
    public final int minSamplesPerWindow;
    /**
     * As set, the window minimums descend from 30 for high confidence to 10 for medium and 2 for
     * low.
     */
    public final int minWindowsForHighConfidence;
    public final int minWindowsForMediumConfidence;
    public final int minWindowsForLowConfidence;
    public final int minLowPowerSupportWindows;
    /**
     * Set to 30,000 ms, half of baseWindowDurationMs.
     */
    public final long maxInterpolationGapMs;
    public final double minCoverageRatioForMean;

    /**
     * The default configuration: the pollution threshold is 0.2 W.
     */
    public StandbyBaselineConfig() {
        this(0.0, 2);
    }

    /**
     * threshold is used only when mask lacks the 2 bit. Example: threshold 0.5 with mask 0 stores
     * 0.5, while mask 2 or 3 stores 0.2 whatever threshold was passed.
     */
    public StandbyBaselineConfig(double threshold, int mask) {
        // Bit 2 of the mask selects the default pollution threshold.
        double thresholdWatts = (mask & 2) != 0 ? 0.2 : threshold;
        // Every assignment below except the threshold is a fixed literal, so these values cannot
        // be changed through the constructor.
        baselineQuantile = 0.2;
        checkQuantile = 0.3;
        floorQuantile = 0.1;
        diagnosticLowerQuantile = 0.05;
        maxAllowedRelativeQuantileGap = 0.4;
        maxAllowedAbsoluteQuantileGapWatts = 0.05;
        epsilonW = 0.02;
        baseWindowDurationMs = 60000;
        minSamplesPerWindow = 2;
        minWindowsForHighConfidence = 30;
        minWindowsForMediumConfidence = 10;
        minWindowsForLowConfidence = 2;
        minLowPowerSupportWindows = 2;
        maxInterpolationGapMs = 30000;
        minCoverageRatioForMean = 0.7;
        suspiciousPollutionThresholdWatts = thresholdWatts;
        defaultPriorWatts = 0.15;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof StandbyBaselineConfig)) {
            return false;
        }
        var other = (StandbyBaselineConfig) object;
        // Doubles go through Double.compare, so NaN equals NaN and 0.0 differs from -0.0. A NaN
        // threshold passed with mask 0 still yields equal instances.
        return Double.compare(defaultPriorWatts, other.defaultPriorWatts) == 0
                && Double.compare(suspiciousPollutionThresholdWatts, other.suspiciousPollutionThresholdWatts) == 0
                && Double.compare(baselineQuantile, other.baselineQuantile) == 0
                && Double.compare(checkQuantile, other.checkQuantile) == 0
                && Double.compare(floorQuantile, other.floorQuantile) == 0
                && Double.compare(diagnosticLowerQuantile, other.diagnosticLowerQuantile) == 0
                && Double.compare(maxAllowedRelativeQuantileGap, other.maxAllowedRelativeQuantileGap) == 0
                && Double.compare(maxAllowedAbsoluteQuantileGapWatts, other.maxAllowedAbsoluteQuantileGapWatts) == 0
                && Double.compare(epsilonW, other.epsilonW) == 0
                && baseWindowDurationMs == other.baseWindowDurationMs
                && minSamplesPerWindow == other.minSamplesPerWindow
                && minWindowsForHighConfidence == other.minWindowsForHighConfidence
                && minWindowsForMediumConfidence == other.minWindowsForMediumConfidence
                && minWindowsForLowConfidence == other.minWindowsForLowConfidence
                && minLowPowerSupportWindows == other.minLowPowerSupportWindows
                && maxInterpolationGapMs == other.maxInterpolationGapMs
                && Double.compare(minCoverageRatioForMean, other.minCoverageRatioForMean) == 0;
    }

    @Override
    public final int hashCode() {
        // Seeded with Double.hashCode(defaultPriorWatts) * 31. The remaining doubles, then
        // baseWindowDurationMs, the ints and maxInterpolationGapMs are each folded in as
        // "(seed + hash) * 31", in declaration order.
        // Double.hashCode(minCoverageRatioForMean) is added last. Add any new field both to equals
        // and to this chain.
        return Double.hashCode(minCoverageRatioForMean)
                + (Long.hashCode(maxInterpolationGapMs) +
                (minLowPowerSupportWindows +
                        (minWindowsForLowConfidence +
                                (minWindowsForMediumConfidence +
                                        (minWindowsForHighConfidence +
                                                (minSamplesPerWindow +
                                                        (Long.hashCode(baseWindowDurationMs) +
                                                                ((((((((Double.hashCode(defaultPriorWatts) * 31 + Double.hashCode(suspiciousPollutionThresholdWatts)) * 31 + Double.hashCode(baselineQuantile)) * 31 + Double.hashCode(checkQuantile)) * 31 + Double.hashCode(floorQuantile)) * 31 + Double.hashCode(diagnosticLowerQuantile)) * 31 + Double.hashCode(maxAllowedRelativeQuantileGap)) * 31 + Double.hashCode(maxAllowedAbsoluteQuantileGapWatts)) * 31 + Double.hashCode(epsilonW)) * 31
                                                                ) * 31
                                                        ) * 31
                                                ) * 31
                                        ) * 31
                                ) * 31
                        ) * 31
                ) * 31;
    }

    @Override
    public final String toString() {
        // Lists all fields in declaration order, the same order equals compares them.
        return "StandbyBaselineConfig(defaultPriorWatts=" + defaultPriorWatts + ", suspiciousPollutionThresholdWatts=" + suspiciousPollutionThresholdWatts + ", baselineQuantile=" + baselineQuantile + ", checkQuantile=" + checkQuantile + ", floorQuantile=" + floorQuantile + ", diagnosticLowerQuantile=" + diagnosticLowerQuantile + ", maxAllowedRelativeQuantileGap=" + maxAllowedRelativeQuantileGap + ", maxAllowedAbsoluteQuantileGapWatts=" + maxAllowedAbsoluteQuantileGapWatts + ", epsilonW=" + epsilonW + ", baseWindowDurationMs=" + baseWindowDurationMs + ", minSamplesPerWindow=" + minSamplesPerWindow + ", minWindowsForHighConfidence=" + minWindowsForHighConfidence + ", minWindowsForMediumConfidence=" + minWindowsForMediumConfidence + ", minWindowsForLowConfidence=" + minWindowsForLowConfidence + ", minLowPowerSupportWindows=" + minLowPowerSupportWindows + ", maxInterpolationGapMs=" + maxInterpolationGapMs + ", minCoverageRatioForMean=" + minCoverageRatioForMean + ")";
    }
}
