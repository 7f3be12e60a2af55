/*
 * One Comparator class whose ordering is picked by the kind given to the constructor. Kinds 0 and
 * 4 and above sort in ascending order of timestamp. Kinds 1, 2 and 3 sort in descending order of
 * end time by swapping the arguments. The comparator is raw, so each kind casts to its own record
 * type, and comparing objects of another type throws ClassCastException at the cast.
 */
package app.discharge;

import com.calvetec.analysis.model.PowerDischargePoint;
import com.calvetec.analysis.model.PowerUsageRecord;

import app.battery.DischargeInterval;
import app.battery.PowerSample;

import java.util.Comparator;

public final class RecordComparator implements Comparator {
    public final int kind;

    public RecordComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return Long.compare(((PowerSample) first).getTimestampMs(), ((PowerSample) second).getTimestampMs());
            case 1:
                // Passing the second record first reverses the order, so the latest end time comes
                // first. Kind 3 repeats this ordering exactly.
                return Long.compare(((DischargeInterval) second).getEndTimeMs(), ((DischargeInterval) first).getEndTimeMs());
            case 2:
                // Uses getEffectiveEndTimeMs rather than a raw field, so the order follows
                // whatever that method returns for each record.
                return Long.compare(((PowerUsageRecord) second).getEffectiveEndTimeMs(), ((PowerUsageRecord) first).getEffectiveEndTimeMs());
            case 3:
                return Long.compare(((DischargeInterval) second).getEndTimeMs(), ((DischargeInterval) first).getEndTimeMs());
            case 4:
                return Long.compare(((PowerDischargePoint) first).getTimestamp(), ((PowerDischargePoint) second).getTimestamp());
            case 5:
                return Long.compare(((PowerDischargePoint) first).getTimestamp(), ((PowerDischargePoint) second).getTimestamp());
            case 6:
                return Long.compare(((PowerDischargePoint) first).getTimestamp(), ((PowerDischargePoint) second).getTimestamp());
            // Any kind other than 0 to 3, including negative values, falls through to
            // timestamp-ascending order on PowerDischargePoint.
            default:
                return Long.compare(((PowerDischargePoint) first).getTimestamp(), ((PowerDischargePoint) second).getTimestamp());
        }
    }
}
