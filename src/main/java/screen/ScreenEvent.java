/*
 * Immutable time span between two long timestamps with two flags, isScreenOn and isDeepSleep.
 * equals, hashCode and toString all use the same four fields, so two events with identical values
 * behave as one in maps and sets.
 */
package screen;

public final class ScreenEvent {
    public final long startTime;
    public final long endTime;
    public final boolean isScreenOn;
    public final boolean isDeepSleep;

    /**
     * The short form always sets isScreenOn to true and isDeepSleep to false.
     */
    public ScreenEvent(long startTime, long endTime){
        this(startTime, endTime, true, false);
    }

    public ScreenEvent(long startTime, long endTime, boolean isScreenOn, boolean isDeepSleep) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isScreenOn = isScreenOn;
        this.isDeepSleep = isDeepSleep;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ScreenEvent))
            return false;
        ScreenEvent screenEvent = (ScreenEvent) o;
        if (startTime != screenEvent.startTime)
            return false;
        if (endTime != screenEvent.endTime)
            return false;
        if (isScreenOn != screenEvent.isScreenOn)
            return false;
        return isDeepSleep == screenEvent.isDeepSleep;
    }

    @Override
    public int hashCode() {
        // Seeds the combined hash with startTime times 31; endTime and isScreenOn are folded in
        // the same way, and isDeepSleep is added last.
        int i = Long.hashCode(this.startTime) * 31;
        return Boolean.hashCode(this.isDeepSleep) + ((i + Long.hashCode(this.endTime)) * 31 + Boolean.hashCode(this.isScreenOn)) * 31;
    }

    @Override
    public String toString() {
        return "ScreenEvent(startTime=" + this.startTime + ", endTime=" + this.endTime + ", isScreenOn=" + this.isScreenOn + ", isDeepSleep=" + this.isDeepSleep + ")";
    }
}
