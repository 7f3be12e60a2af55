/*
 * Orders usage records by their effective end time, in the reverse of the order compareLongs
 * gives.
 */
package com.calvetec.analysis.util;

import com.calvetec.analysis.model.PowerUsageRecord;

import java.util.Comparator;

public final class PowerUsageEndTimeComparator implements Comparator {
    public PowerUsageEndTimeComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        // The second record's time is passed first, which reverses the comparison.
        return Long.compare(((PowerUsageRecord) second).getEffectiveEndTimeMs(), ((PowerUsageRecord) first).getEffectiveEndTimeMs());
    }
}
