/*
 * Mutable slice of a time range with its energy, screen state and regime, compared by value. Every
 * field is public and non-final, so a slice that changes after being put in a hash-based
 * collection will no longer be found under its old hash.
 */
package app.discharge;

import com.calvetec.analysis.domain.estimator.model.PowerRegime;

import java.util.Objects;

public final class MutableSlice {
    public long startTimeMs;
    public long endTimeMs;
    /**
     * Stored separately from startTimeMs and endTimeMs and never derived from them here, so callers must
     * keep the three fields in agreement.
     */
    public long durationMs;
    public double energyWh;
    public boolean isScreenOn;
    public PowerRegime regime;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MutableSlice)) return false;
        MutableSlice mutableSlice = (MutableSlice) o;
        if (startTimeMs != mutableSlice.startTimeMs) return false;
        if (endTimeMs != mutableSlice.endTimeMs) return false;
        if (durationMs != mutableSlice.durationMs) return false;
        if (Double.compare(energyWh, mutableSlice.energyWh) != 0) return false;
        if (isScreenOn != mutableSlice.isScreenOn) return false;
        // Compares regime by reference, so two slices are equal only when they hold the same
        // regime instance or both hold null.
        return regime == mutableSlice.regime;
    }

    @Override
    public int hashCode() {
        int i = Long.hashCode(startTimeMs) * 31;
        int h2 = (Long.hashCode(endTimeMs) + i) * 31;
        int h3 = (Long.hashCode(durationMs) + h2) * 31;
        int withEnergy = (h3 + Double.hashCode(energyWh)) * 31;
        // A null regime contributes 0 to the hash, matching equals, which accepts null regimes.
        return Objects.hashCode(regime) + (withEnergy + Boolean.hashCode(isScreenOn)) * 31;
    }

    @Override
    public String toString() {
        return "MutableSlice(startTimeMs=" + startTimeMs + ", endTimeMs=" + endTimeMs + ", durMs=" + durationMs + ", energyWh=" + energyWh + ", isScreenOn=" + isScreenOn + ", regime=" + regime + ")";
    }
}
