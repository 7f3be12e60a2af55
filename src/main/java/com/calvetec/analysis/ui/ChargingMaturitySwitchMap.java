/*
 * Maps each MaturityLevel ordinal to a case number from 1 to 4 so switch statements over the enum
 * can use a fixed int table, and unlisted ordinals stay 0. Each entry has its own try, so a
 * missing constant skips only that entry and leaves the rest of the table filled.
 */
package com.calvetec.analysis.ui;

import com.calvetec.analysis.model.MaturityLevel;

public abstract class ChargingMaturitySwitchMap {
    public static final int[] $SwitchMap$com$battery$analysis$model$MaturityLevel;

    static {
        int[] map = new int[MaturityLevel.values().length];
        try {
            map[MaturityLevel.STABLE_TRACKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MaturityLevel.CONVERGED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[MaturityLevel.INITIAL_OBSERVATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[MaturityLevel.PENDING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$battery$analysis$model$MaturityLevel = map;
    }
}
