/*
 * Builds a lookup table for switch statements that turns a PowerDisplayUnit ordinal into a case
 * number: 1 for WH, 2 for MAH and 0 for any other unit.
 */
package com.calvetec.analysis.util;

import com.calvetec.analysis.domain.estimator.model.RuntimeConfidenceLevel;
import com.calvetec.analysis.model.PowerDisplayUnit;

public abstract class EnumSwitchMaps {

    public static final int[] $SwitchMap$com$battery$analysis$domain$estimator$model$RuntimeConfidenceLevel;

    static {
        int[] confidenceLevelOrdinals = new int[RuntimeConfidenceLevel.values().length];
        try {
            confidenceLevelOrdinals[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            confidenceLevelOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        // The array is sized from values(), so every ordinal is a valid index and unlisted
        // constants keep the default 0.
        int[] displayUnitOrdinals = new int[PowerDisplayUnit.values().length];
        // Each entry is set in its own try, so a constant missing at run time leaves only that
        // entry at 0.
        try {
            displayUnitOrdinals[PowerDisplayUnit.WH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayUnitOrdinals[PowerDisplayUnit.MAH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$battery$analysis$domain$estimator$model$RuntimeConfidenceLevel = displayUnitOrdinals;
    }
}
