/*
 * Immutable value holding the durations of one analysis window, its data sufficiency level and its
 * regime count, with value-based equals, hashCode and toString. It performs no validation, so
 * windowDurationMs and windowDays are not checked against each other, and the durations may hold
 * any long, including negative ones.
 */
package app.battery;

import com.calvetec.analysis.domain.estimator.model.DataSufficiencyLevel;

public final class AdaptiveWindowMetrics {
    public final long windowDurationMs;
    public final double windowDays;
    public final long effectiveDischargeDurationMs;
    public final long screenOnDurationMs;
    public final long screenOffDurationMs;
    public final DataSufficiencyLevel sufficiency;
    public final int regimeCount;

    public AdaptiveWindowMetrics(long windowDurationMs, double windowDays, long effectiveDischargeDurationMs, long screenOnDurationMs, long screenOffDurationMs, DataSufficiencyLevel sufficiency, int regimeCount) {
        this.windowDurationMs = windowDurationMs;
        this.windowDays = windowDays;
        this.effectiveDischargeDurationMs = effectiveDischargeDurationMs;
        this.screenOnDurationMs = screenOnDurationMs;
        this.screenOffDurationMs = screenOffDurationMs;
        this.sufficiency = sufficiency;
        this.regimeCount = regimeCount;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AdaptiveWindowMetrics)) {
            return false;
        }
        var other = (AdaptiveWindowMetrics) object;
        // Double.compare makes a NaN windowDays equal to another NaN and treats 0.0 and -0.0 as
        // different; sufficiency is compared by reference.
        return this.windowDurationMs == other.windowDurationMs
                && Double.compare(this.windowDays, other.windowDays) == 0
                && this.effectiveDischargeDurationMs == other.effectiveDischargeDurationMs
                && this.screenOnDurationMs == other.screenOnDurationMs
                && this.screenOffDurationMs == other.screenOffDurationMs
                && this.sufficiency == other.sufficiency
                && this.regimeCount == other.regimeCount;
    }

    @Override
    public final int hashCode() {
        // Seeded with Long.hashCode(windowDurationMs) * 31. windowDays and each later duration are
        // then folded in as "(hash + seed) * 31" steps, in declaration order, and
        // sufficiency.hashCode() * 31 and regimeCount are added last. sufficiency must be non-null
        // here, although equals accepts a null sufficiency. Any field added to equals must be
        // added to this chain too.
        return Integer.hashCode(regimeCount)
                + sufficiency.hashCode() * 31
                + (Long.hashCode(screenOffDurationMs) +
                (Long.hashCode(screenOnDurationMs) +
                        (Long.hashCode(effectiveDischargeDurationMs) +
                                (Long.hashCode(windowDurationMs) * 31 + Double.hashCode(windowDays)) * 31
                                ) * 31
                        ) * 31
                ) * 31
                * 31;
    }

    @Override
    public final String toString() {
        // Lists the fields in declaration order, matching the order of the constructor parameters.
        return "AdaptiveWindowMetrics(windowDurationMs=" + windowDurationMs + ", windowDays=" + windowDays + ", effectiveDischargeDurationMs=" + effectiveDischargeDurationMs + ", screenOnDurationMs=" + screenOnDurationMs + ", screenOffDurationMs=" + screenOffDurationMs + ", sufficiency=" + sufficiency + ", regimeCount=" + regimeCount + ")";
    }
}
