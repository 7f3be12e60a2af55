/*
 * One archived charging session: when it ran, the kind of charger, its charge levels, the energy
 * and power measured, how its time and level gain split between screen on and screen off, and the
 * current samples it took. Written in Java so that callers can read each value both as a property
 * and through its getter. The static factories build the date formats the charging screens use.
 */
package com.calvetec.analysis.model;

import android.content.Context;

import com.calvetec.analysis.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ChargingHistoryRecord {
    public static final String CHARGE_TYPE_AC = "AC";
    public static final String CHARGE_TYPE_USB = "USB";
    public static final String CHARGE_TYPE_WIRELESS = "WIRELESS";
    public static final String CHARGE_TYPE_DOCK = "DOCK";

    private final long id;
    private final String recordTime;
    private final String chargeType;
    private final long startTimestamp;
    private final long endTimestamp;
    private final int startLevel;
    private final int endLevel;
    private final long durationMs;
    private final long screenOnDurationMs;
    private final long screenOffDurationMs;
    private final float chargedEnergyWh;
    private final float screenOffEnergyWh;
    private final float avgPowerWatts;
    private final float maxPowerWatts;
    private final float maxTemperature;
    private final int levelGain;
    private final int screenOnLevelGain;
    private final int screenOffLevelGain;
    private final List<ChargingSamplePoint> samplePoints;

    public ChargingHistoryRecord(long id, String recordTime, String chargeType, long startTimestamp, long endTimestamp,
                                 int startLevel, int endLevel, long durationMs, long screenOnDurationMs,
                                 long screenOffDurationMs, float chargedEnergyWh, float screenOffEnergyWh,
                                 float avgPowerWatts, float maxPowerWatts, float maxTemperature, int levelGain,
                                 int screenOnLevelGain, int screenOffLevelGain, List<ChargingSamplePoint> samplePoints) {
        this.id = id;
        this.recordTime = recordTime;
        this.chargeType = chargeType;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.startLevel = startLevel;
        this.endLevel = endLevel;
        this.durationMs = durationMs;
        this.screenOnDurationMs = screenOnDurationMs;
        this.screenOffDurationMs = screenOffDurationMs;
        this.chargedEnergyWh = chargedEnergyWh;
        this.screenOffEnergyWh = screenOffEnergyWh;
        this.avgPowerWatts = avgPowerWatts;
        this.maxPowerWatts = maxPowerWatts;
        this.maxTemperature = maxTemperature;
        this.levelGain = levelGain;
        this.screenOnLevelGain = screenOnLevelGain;
        this.screenOffLevelGain = screenOffLevelGain;
        this.samplePoints = samplePoints == null ? Collections.emptyList() : samplePoints;
    }

    public long getId() { return id; }
    public String getRecordTime() { return recordTime; }
    /** The charger kind: one of the CHARGE_TYPE_ constants. */
    public String getChargeType() { return chargeType; }
    public long getStartTimestamp() { return startTimestamp; }
    public long getEndTimestamp() { return endTimestamp; }
    public int getStartLevel() { return startLevel; }
    public int getEndLevel() { return endLevel; }
    public long getDurationMs() { return durationMs; }
    public long getScreenOnDurationMs() { return screenOnDurationMs; }
    public long getScreenOffDurationMs() { return screenOffDurationMs; }
    public float getChargedEnergyWh() { return chargedEnergyWh; }
    public float getScreenOffEnergyWh() { return screenOffEnergyWh; }
    public float getAvgPowerWatts() { return avgPowerWatts; }
    public float getMaxPowerWatts() { return maxPowerWatts; }
    public float getMaxTemperature() { return maxTemperature; }
    public int getLevelGain() { return levelGain; }
    public int getScreenOnLevelGain() { return screenOnLevelGain; }
    public int getScreenOffLevelGain() { return screenOffLevelGain; }
    public List<ChargingSamplePoint> getSamplePoints() { return samplePoints; }

    /**
     * The end level as stored, or, when none was stored (negative), the start level plus the
     * recorded gain, capped at 100.
     */
    public int getEffectiveEndLevel() {
        return endLevel >= 0 ? endLevel : Math.min(100, startLevel + Math.max(0, levelGain));
    }

    /** The level gained from start to the effective end level, never negative. */
    public int getEffectiveLevelGain() {
        return Math.max(0, getEffectiveEndLevel() - startLevel);
    }

    public String getLocalizedChargeType(Context context) {
        return getLocalizedChargeType(context, chargeType);
    }

    /** The display name of a charger kind; an unknown or missing kind shows as "unknown". */
    public static String getLocalizedChargeType(Context context, String chargeType) {
        int res;
        if (CHARGE_TYPE_AC.equals(chargeType)) res = R.string.charge_type_ac;
        else if (CHARGE_TYPE_USB.equals(chargeType)) res = R.string.charge_type_usb;
        else if (CHARGE_TYPE_WIRELESS.equals(chargeType)) res = R.string.charge_type_wireless;
        else if (CHARGE_TYPE_DOCK.equals(chargeType)) res = R.string.charge_type_dock;
        else res = R.string.charge_type_unknown;
        return context.getString(res);
    }

    /** "MM-dd HH:mm - HH:mm" (the end gets its date too when the session ran past midnight). */
    public String getFormattedTimeRange() {
        String start = createDateTimeFormat().format(new java.util.Date(startTimestamp));
        SimpleDateFormat day = createDateFormat();
        boolean sameDay = day.format(new java.util.Date(startTimestamp)).equals(day.format(new java.util.Date(endTimestamp)));
        String end = (sameDay ? createTimeFormat() : createDateTimeFormat()).format(new java.util.Date(endTimestamp));
        return start + " - " + end;
    }

    public String getFormattedDuration() {
        return com.calvetec.analysis.util.DurationFormatter.formatDuration(durationMs);
    }

    /** The row's second line: duration, gain and levels, e.g. "01h05m · +35% (40% → 75%)". */
    public String getFormattedDurationAndGain() {
        return getFormattedDuration() + " · +" + getEffectiveLevelGain() + "% (" + startLevel + "% → " + getEffectiveEndLevel() + "%)";
    }

    /** What the row's power figure is labelled with: the charger kind it was measured on. */
    public String getDisplayPowerLabel() {
        return chargeType == null ? "--" : chargeType;
    }

    public static SimpleDateFormat createFullDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static SimpleDateFormat createMonthDayFormat() {
        return new SimpleDateFormat("MM-dd", Locale.getDefault());
    }

    public static SimpleDateFormat createDateTimeFormat() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    }

    public static SimpleDateFormat createTimeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChargingHistoryRecord)) return false;
        ChargingHistoryRecord r = (ChargingHistoryRecord) o;
        return id == r.id && startTimestamp == r.startTimestamp && endTimestamp == r.endTimestamp
                && startLevel == r.startLevel && endLevel == r.endLevel && durationMs == r.durationMs
                && screenOnDurationMs == r.screenOnDurationMs && screenOffDurationMs == r.screenOffDurationMs
                && Float.compare(chargedEnergyWh, r.chargedEnergyWh) == 0
                && Float.compare(screenOffEnergyWh, r.screenOffEnergyWh) == 0
                && Float.compare(avgPowerWatts, r.avgPowerWatts) == 0
                && Float.compare(maxPowerWatts, r.maxPowerWatts) == 0
                && Float.compare(maxTemperature, r.maxTemperature) == 0
                && levelGain == r.levelGain && screenOnLevelGain == r.screenOnLevelGain
                && screenOffLevelGain == r.screenOffLevelGain
                && java.util.Objects.equals(recordTime, r.recordTime) && java.util.Objects.equals(chargeType, r.chargeType) && samplePoints.equals(r.samplePoints);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, recordTime, startTimestamp, endTimestamp, startLevel, endLevel, durationMs,
                chargedEnergyWh, levelGain, samplePoints);
    }
}
