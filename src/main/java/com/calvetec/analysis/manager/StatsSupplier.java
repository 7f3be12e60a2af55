/*
 * Builds a new date or time formatter chosen by an integer kind. Some kinds construct a
 * SimpleDateFormat in the default locale directly; the others delegate to factory methods on
 * record and manager classes. Every get() call returns a fresh object, so a caller can hold one
 * per thread, which matters because SimpleDateFormat is not thread-safe. Kinds 0 to 17 each map to
 * one pattern or factory, and any other kind falls back to an hours:minutes format.
 */
package com.calvetec.analysis.manager;

import com.calvetec.analysis.model.ChargingHistoryRecord;
import com.calvetec.analysis.model.PowerUsageRecord;
import com.calvetec.analysis.ui.PowerHistoryDetailActivity;
import com.calvetec.analysis.ui.PowerUsageFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.function.Supplier;

public final class StatsSupplier implements Supplier {
    /**
     * Fixed at construction, so one instance always yields the same kind of formatter on every
     * get().
     */
    public final int kind;

    public StatsSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Example: kind 17 yields a formatter printing month/day then hours:minutes, and kind 12
        // defers to PowerUsageRecord.createShortTimeFormat.
        switch (this.kind) {
            case 17: {
                return new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
            }
            case 16: {
                // Reading the static field makes sure the class is initialized first.
                PowerUsageRecord record = PowerUsageFragment.latestRecord;
                return new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            }
            case 15: {
                PowerUsageRecord record = PowerUsageFragment.latestRecord;
                return new SimpleDateFormat("HH:mm", Locale.getDefault());
            }
            case 14: {
                PowerUsageRecord record = PowerUsageFragment.latestRecord;
                return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            }
            case 13: {
                int requestCode = PowerHistoryDetailActivity.requestCode;
                return new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            }
            case 12: {
                // Kinds 0 through 12 take their patterns from the factory methods they call, not
                // from this class.
                return PowerUsageRecord.createShortTimeFormat();
            }
            case 11: {
                return PowerUsageRecord.createFullDateFormat();
            }
            case 10: {
                return PowerUsageRecord.createMonthDayFormat();
            }
            case 9: {
                return PowerUsageRecord.createDateTimeFormat();
            }
            case 8: {
                return PowerUsageRecord.createTimeFormat();
            }
            case 7: {
                return PowerUsageRecord.createDateFormat();
            }
            case 6: {
                return ChargingHistoryRecord.createFullDateFormat();
            }
            case 5: {
                return ChargingHistoryRecord.createMonthDayFormat();
            }
            case 4: {
                return ChargingHistoryRecord.createDateTimeFormat();
            }
            case 3: {
                return ChargingHistoryRecord.createTimeFormat();
            }
            case 2: {
                return ChargingHistoryRecord.createDateFormat();
            }
            case 1: {
                return PowerUsageManager.createDateFormat();
            }
            case 0: {
                return ChargingStatsManager.createDateFormat();
            }
        }
        // Reached for any kind outside 0 to 17, for example 18 or -1, giving a 24-hour
        // hours:minutes formatter instead of failing.
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }
}
