/*
 * Immutable bundle of seven display attributes for one record: six strings for label, subtitle,
 * unit, formula, description and color, plus a ChargingAppEvent kept as state, each stored exactly
 * as passed.
 */
package app.timeline;

import screen.ChargingAppEvent;

public final class RecordInfo {
    public final String color;
    public final String description;
    public final String formula;
    public final String label;
    public final String subtitle;
    public final ChargingAppEvent state;
    public final String unit;

    public RecordInfo(String label, String subtitle, String unit, String formula, String description, String color, ChargingAppEvent chargingAppEvent) {
        this.label = label;
        this.subtitle = subtitle;
        this.unit = unit;
        this.formula = formula;
        this.description = description;
        this.color = color;
        this.state = chargingAppEvent;
    }
}
