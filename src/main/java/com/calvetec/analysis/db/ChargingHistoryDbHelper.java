/*
 * Stores archived charging sessions, one SQLite row per record holding the record's JSON (its
 * current samples included), and reads them back newest first by end time. Inserting a record with
 * an existing id replaces it. Written in Java so that callers can read the records both as
 * getAllRecords() and as the allRecords property. The process shares a single helper built from
 * the application context; every call catches its own exceptions and returns a fallback value.
 */
package com.calvetec.analysis.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvetec.analysis.model.ChargingHistoryRecord;
import com.calvetec.analysis.model.ChargingSamplePoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ChargingHistoryDbHelper extends SQLiteOpenHelper {
    /**
     * The table stores each record's own id, its end time and its JSON. The end time sits in its
     * own column so that getAllRecords can sort in SQL without parsing any JSON.
     */
    private static final String DATABASE_NAME = "charging_history.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "charging_records";
    private static final String COL_ID = "id";
    private static final String COL_END_TIME = "end_time";
    private static final String COL_JSON = "json";

    /**
     * Volatile, so that the unlocked read in getInstance sees either null or a fully constructed
     * helper.
     */
    private static volatile ChargingHistoryDbHelper instance;

    private ChargingHistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This is double-checked locking. The fast path reads the field once into a local, and the
     * check inside the lock stops two racing first callers from building two helpers. The helper
     * keeps the application context, so no activity is held for the life of the process.
     */
    public static ChargingHistoryDbHelper getInstance(Context context) {
        ChargingHistoryDbHelper local = instance;
        if (local != null) return local;
        synchronized (ChargingHistoryDbHelper.class) {
            if (instance == null) instance = new ChargingHistoryDbHelper(context.getApplicationContext());
            return instance;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes id an alias of SQLite's rowid. The row id that
        // insertWithOnConflict returns is therefore the record's own id, and a second insert with
        // that id collides with the first row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " INTEGER PRIMARY KEY, "
                + COL_END_TIME + " INTEGER NOT NULL, " + COL_JSON + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Returns the row id written, or -1 on failure. */
    public long insertRecord(ChargingHistoryRecord record) {
        try {
            ContentValues values = new ContentValues();
            values.put(COL_ID, record.getId());
            values.put(COL_END_TIME, record.getEndTimestamp());
            values.put(COL_JSON, toJson(record).toString());
            // CONFLICT_REPLACE drops any existing row with the same id and writes the new one.
            // Inserting record 42 twice leaves one row and returns 42 both times.
            return getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // Any JSON or SQLite failure lands here, and callers such as BackupManager count -1 as
            // "not written".
            e.printStackTrace();
            return -1L;
        }
    }

    /** Every stored record, newest end time first; an empty list if the read fails. */
    public List<ChargingHistoryRecord> getAllRecords() {
        List<ChargingHistoryRecord> list = new ArrayList<>();
        // Only the json column is read, so every field of the returned record comes from the JSON
        // and the id and end_time columns serve only as key and sort order. The cursor is closed
        // even when parsing throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[]{COL_JSON}, null, null, null, null, COL_END_TIME + " DESC")) {
            while (cursor.moveToNext()) list.add(fromJson(new JSONObject(cursor.getString(0))));
        } catch (Exception e) {
            // One unparsable row aborts the whole read, so the caller gets an empty list rather
            // than the rows that did parse.
            e.printStackTrace();
            // Collections.emptyList() is immutable, so callers must not add to the fallback list.
            return Collections.emptyList();
        }
        return list;
    }

    public boolean deleteRecord(long id) {
        // A single id goes through the batch path and reports whether at least one row went.
        return deleteRecords(Collections.singleton(id)) > 0;
    }

    /** Deletes the given ids in one transaction and returns how many rows went. */
    public int deleteRecords(Set<Long> ids) {
        // An empty set returns 0 without opening the database.
        if (ids.isEmpty()) return 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            int deleted = 0;
            // All the deletes commit together. If one throws, setTransactionSuccessful is skipped,
            // endTransaction rolls everything back and the catch returns 0. An id with no row adds
            // 0 to the count.
            db.beginTransaction();
            try {
                for (Long id : ids) deleted += db.delete(TABLE_NAME, COL_ID + " = ?", new String[]{String.valueOf(id)});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return deleted;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The sample keys are short because every session stores one object per sample. The casts
     * store each figure as a JSON double.
     */
    public static JSONObject toJson(ChargingHistoryRecord r) throws JSONException {
        JSONArray samples = new JSONArray();
        for (ChargingSamplePoint p : r.getSamplePoints()) {
            JSONObject o = new JSONObject().put("ts", p.getTimestamp()).put("ma", (double) p.getCurrentMa()).put("lv", p.getLevel())
                    .put("v", (double) p.getVoltageVolts()).put("w", (double) p.getPowerWatts());
            // The temperature is written only when present, and fromJson turns a missing "t" back
            // into null, so a null temperature round-trips as an absent key.
            if (p.getTemperature() != null) o.put("t", (double) p.getTemperature());
            samples.put(o);
        }
        // The key names must match fromJson one for one. BackupManager writes charging records
        // into backup files with this same method, so renaming a key also changes the backup
        // format.
        return new JSONObject()
                .put("id", r.getId())
                .put("recordTime", r.getRecordTime())
                .put("chargeType", r.getChargeType())
                .put("startTimestamp", r.getStartTimestamp())
                .put("endTimestamp", r.getEndTimestamp())
                .put("startLevel", r.getStartLevel())
                .put("endLevel", r.getEndLevel())
                .put("durationMs", r.getDurationMs())
                .put("screenOnDurationMs", r.getScreenOnDurationMs())
                .put("screenOffDurationMs", r.getScreenOffDurationMs())
                .put("chargedEnergyWh", (double) r.getChargedEnergyWh())
                .put("screenOffEnergyWh", (double) r.getScreenOffEnergyWh())
                .put("avgPowerWatts", (double) r.getAvgPowerWatts())
                .put("maxPowerWatts", (double) r.getMaxPowerWatts())
                .put("maxTemperature", (double) r.getMaxTemperature())
                .put("levelGain", r.getLevelGain())
                .put("screenOnLevelGain", r.getScreenOnLevelGain())
                .put("screenOffLevelGain", r.getScreenOffLevelGain())
                .put("samples", samples);
    }

    public static ChargingHistoryRecord fromJson(JSONObject o) {
        List<ChargingSamplePoint> points = new ArrayList<>();
        // Reading is lenient: a missing key takes a default instead of throwing. A missing samples
        // array gives an empty point list, and entries that are not objects are skipped.
        JSONArray samples = o.optJSONArray("samples");
        if (samples != null) {
            for (int i = 0; i < samples.length(); i++) {
                JSONObject p = samples.optJSONObject(i);
                // Sample {"ts":5,"ma":500} becomes timestamp 5, current 500, level 0, voltage 0,
                // power 0 and temperature null. The has("t") test is what keeps an absent
                // temperature null rather than a number.
                if (p != null) points.add(new ChargingSamplePoint(p.optLong("ts"), (float) p.optDouble("ma", 0.0), p.optInt("lv"),
                        (float) p.optDouble("v", 0.0), (float) p.optDouble("w", 0.0), p.has("t") ? (float) p.optDouble("t") : null));
            }
        }
        // Arguments are positional and must follow the record constructor's order. Most numbers
        // default to 0, but endLevel defaults to -1.
        return new ChargingHistoryRecord(
                o.optLong("id"), o.optString("recordTime", ""), o.optString("chargeType", ""), o.optLong("startTimestamp"), o.optLong("endTimestamp"),
                o.optInt("startLevel"), o.optInt("endLevel", -1), o.optLong("durationMs"), o.optLong("screenOnDurationMs"),
                o.optLong("screenOffDurationMs"), (float) o.optDouble("chargedEnergyWh", 0.0),
                (float) o.optDouble("screenOffEnergyWh", 0.0), (float) o.optDouble("avgPowerWatts", 0.0),
                (float) o.optDouble("maxPowerWatts", 0.0), (float) o.optDouble("maxTemperature", 0.0),
                o.optInt("levelGain"), o.optInt("screenOnLevelGain"), o.optInt("screenOffLevelGain"), points);
    }
}
