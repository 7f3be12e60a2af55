/*
 * Immutable value holding a duration and three blend weights, with equality over all four fields.
 * equals and hashCode cover the same fields, so equal anchors hash equally and work as keys in
 * hash-based collections.
 */
package app.discharge;

/**
 * Âncora de pesos de blend.
 * [durationMs]: duração da âncora.
 * [wf]/[wm]/[wl]: pesos fast/medium/long.
 */
public final class WeightAnchor {
    public final long durationMs;
    public final double weightFast;
    public final double weightMedium;
    public final double weightLong;

    public WeightAnchor(long durationMs, double weightFast, double weightMedium, double weightLong) {
        this.durationMs = durationMs;
        this.weightFast = weightFast;
        this.weightMedium = weightMedium;
        this.weightLong = weightLong;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WeightAnchor)) return false;
        WeightAnchor weightAnchor = (WeightAnchor) o;
        if (durationMs != weightAnchor.durationMs) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        if (Double.compare(weightFast, weightAnchor.weightFast) != 0) return false;
        if (Double.compare(weightMedium, weightAnchor.weightMedium) != 0) return false;
        return Double.compare(weightLong, weightAnchor.weightLong) == 0;
    }

    @Override
    public int hashCode() {
        int i = Long.hashCode(durationMs) * 31;
        int hash = ((i + Double.hashCode(weightFast)) * 31 + Double.hashCode(weightMedium)) * 31;
        return Double.hashCode(weightLong) + hash;
    }

    @Override
    public String toString() {
        // Labels the weights wf, wm and wl, matching the class documentation rather than the field
        // names.
        return "WeightAnchor(durationMs=" + durationMs + ", wf=" + weightFast + ", wm=" + weightMedium + ", wl=" + weightLong + ")";
    }
}
