/*
 * Mutable slice of a time range with its energy, screen state and regime, compared by value. Every
 * field is public and non-final, so a slice that changes after being put in a hash-based
 * collection will no longer be found under its old hash.
 */
package app.discharge;

import androidx.activity.h_2;

import com.calvetec.analysis.domain.estimator.model.PowerRegime;

public final class MutableSlice {
    public long startTs;
    public long endTs;
    /**
     * Stored separately from startTs and endTs and never derived from them here, so callers must
     * keep the three fields in agreement.
     */
    public long durationMs;
    public double energyWh;
    public boolean screenOn;
    public PowerRegime regime;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MutableSlice)) return false;
        MutableSlice mutableSlice = (MutableSlice) o;
        if (startTs != mutableSlice.startTs) return false;
        if (endTs != mutableSlice.endTs) return false;
        if (durationMs != mutableSlice.durationMs) return false;
        if (Double.compare(energyWh, mutableSlice.energyWh) != 0) return false;
        if (screenOn != mutableSlice.screenOn) return false;
        // Compares regime by reference, so two slices are equal only when they hold the same
        // regime instance or both hold null.
        return regime == mutableSlice.regime;
    }

    @Override
    public int hashCode() {
        int i = Long.hashCode(startTs) * 31;
        int h2 = h_2.h(endTs, i, 31);
        int h3 = h_2.h(durationMs, h2, 31);
        int withEnergy = h_2.d(h3, 31, energyWh);
        // Calls regime.hashCode() directly, so regime must be set before the slice is hashed.
        return regime.hashCode() + h_2.g(withEnergy, 31, screenOn);
    }

    @Override
    public String toString() {
        return "MutableSlice(startTs=" + startTs + ", endTs=" + endTs + ", durMs=" + durationMs + ", energyWh=" + energyWh + ", isScreenOn=" + screenOn + ", regime=" + regime + ")";
    }
}
