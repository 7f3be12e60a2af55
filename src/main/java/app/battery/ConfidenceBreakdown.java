/*
 * Immutable value grouping five component confidences, a total and the isLowSocRisk flag, with
 * value-based equals, hashCode and toString. totalConfidence is stored as given. Nothing here
 * derives it from the components or limits any value to a range, so callers must supply consistent
 * numbers.
 */
package app.battery;

public final class ConfidenceBreakdown {
    public final double energyConfidence;
    public final double powerConfidence;
    public final double stateConfidence;
    public final double historyConfidence;
    public final double temperatureConfidence;
    public final double totalConfidence;
    public final boolean isLowSocRisk;

    public ConfidenceBreakdown(double energyConfidence, double powerConfidence, double stateConfidence, double historyConfidence, double temperatureConfidence, double totalConfidence, boolean isLowSocRisk) {
        this.energyConfidence = energyConfidence;
        this.powerConfidence = powerConfidence;
        this.stateConfidence = stateConfidence;
        this.historyConfidence = historyConfidence;
        this.temperatureConfidence = temperatureConfidence;
        this.totalConfidence = totalConfidence;
        this.isLowSocRisk = isLowSocRisk;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ConfidenceBreakdown)) {
            return false;
        }
        var other = (ConfidenceBreakdown) object;
        // All six doubles go through Double.compare, so NaN fields count as equal and 0.0 differs
        // from -0.0. Two breakdowns that differ only in the sign of a zero are therefore unequal.
        return Double.compare(energyConfidence, other.energyConfidence) == 0
                && Double.compare(powerConfidence, other.powerConfidence) == 0
                && Double.compare(stateConfidence, other.stateConfidence) == 0
                && Double.compare(historyConfidence, other.historyConfidence) == 0
                && Double.compare(temperatureConfidence, other.temperatureConfidence) == 0
                && Double.compare(totalConfidence, other.totalConfidence) == 0
                && isLowSocRisk == other.isLowSocRisk;
    }

    @Override
    public final int hashCode() {
        // Seeded with Double.hashCode(energyConfidence) * 31 and folded through
        // "(seed + hash) * 31" steps in field order; Boolean.hashCode(isLowSocRisk) is added, not
        // multiplied, at the end. Keep the set of fields in step with equals.
        return Boolean.hashCode(isLowSocRisk)
                + (((((Double.hashCode(energyConfidence) * 31 + Double.hashCode(powerConfidence)) * 31 + Double.hashCode(stateConfidence)) * 31 + Double.hashCode(historyConfidence)) * 31 + Double.hashCode(temperatureConfidence)) * 31 + Double.hashCode(totalConfidence)) * 31;
    }

    @Override
    public final String toString() {
        return "ConfidenceBreakdown(energyConfidence=" + energyConfidence + ", powerConfidence=" + powerConfidence + ", stateConfidence=" + stateConfidence + ", historyConfidence=" + historyConfidence + ", temperatureConfidence=" + temperatureConfidence + ", totalConfidence=" + totalConfidence + ", isLowSocRisk=" + isLowSocRisk + ")";
    }
}
