/*
 * Stores the saved battery snapshots of the detection history: one SQLite row per snapshot with
 * its category, capture time and the snapshot's values as JSON. Rows get increasing ids, and
 * reads return the newest first. The process shares a single helper built from the application
 * context; every call catches its own exceptions and returns a fallback value instead of throwing.
 */
package com.calvetec.analysis.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.calvetec.analysis.model.BatteryInfo
import com.calvetec.analysis.model.HistoryRecord
import org.json.JSONObject

/**
 * The constructor is private, so getInstance is the only way to obtain the helper.
 */
class HistoryDbHelper private constructor(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        /**
         * Volatile, so that the unlocked Elvis read in getInstance sees a fully built helper.
         */
        @Volatile
        private var instance: HistoryDbHelper? = null
        private const val DATABASE_NAME = "battery_history.db"
        private const val DATABASE_VERSION = 1

        private const val TABLE_NAME = "history_records"
        private const val COL_ID = "id"
        private const val COL_CATEGORY = "category"
        private const val COL_CAPTURE_TIME = "capture_time"
        private const val COL_INFO_JSON = "info_json"

        /**
         * The first null check avoids the lock once the helper exists, and the second check inside
         * the lock stops racing callers from building two. The helper holds the application
         * context.
         */
        fun getInstance(context: Context): HistoryDbHelper {
            return instance ?: synchronized(this) {
                instance ?: HistoryDbHelper(context.applicationContext).also { instance = it }
            }
        }

        /**
         * Android's JSONObject.put with a null value removes the key, so null fields are simply
         * absent from the stored JSON. captureTime is not written here; it lives in its own
         * column.
         */
        fun infoToJson(info: BatteryInfo): String = JSONObject().apply {
            put("source", info.source)
            put("level", info.level)
            put("status", info.status)
            put("healthStatus", info.healthStatus)
            put("technology", info.technology)
            put("voltageVolts", info.voltageVolts?.toDouble())
            put("temperatureCelsius", info.temperatureCelsius?.toDouble())
            put("currentMa", info.currentMa?.toDouble())
            put("powerWatts", info.powerWatts?.toDouble())
            put("designCapacityMah", info.designCapacityMah?.toDouble())
            put("fullCapacityMah", info.fullCapacityMah?.toDouble())
            put("currentCapacityMah", info.currentCapacityMah?.toDouble())
            put("healthPercent", info.healthPercent?.toDouble())
            put("cycleCount", info.cycleCount)
            put("isDualCell", info.isDualCell)
        }.toString()

        /**
         * isNull is true both for a missing key and for JSON null, so any field absent from the
         * JSON comes back null. A present value of the wrong type makes the getters throw. The
         * capture time is taken from the caller, meaning the row's column, rather than from the
         * JSON.
         */
        fun infoFromJson(json: String, captureTime: String?): BatteryInfo {
            val o = JSONObject(json)
            fun str(k: String) = if (o.isNull(k)) null else o.getString(k)
            fun int(k: String) = if (o.isNull(k)) null else o.getInt(k)
            fun flt(k: String) = if (o.isNull(k)) null else o.getDouble(k).toFloat()
            // source falls back to "" because, unlike the other fields, it is not nullable here.
            return BatteryInfo(
                source = o.optString("source", ""),
                captureTime = captureTime,
                level = int("level"),
                status = str("status"),
                healthStatus = str("healthStatus"),
                technology = str("technology"),
                voltageVolts = flt("voltageVolts"),
                temperatureCelsius = flt("temperatureCelsius"),
                currentMa = flt("currentMa"),
                powerWatts = flt("powerWatts"),
                designCapacityMah = flt("designCapacityMah"),
                fullCapacityMah = flt("fullCapacityMah"),
                currentCapacityMah = flt("currentCapacityMah"),
                healthPercent = flt("healthPercent"),
                cycleCount = int("cycleCount"),
                isDualCell = if (o.isNull("isDualCell")) null else o.getBoolean("isDualCell")
            )
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT means ids are never reused, even after rows are deleted, so sorting by id
        // descending equals newest insert first. capture_time may be NULL; the category and JSON
        // may not.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_CATEGORY TEXT NOT NULL, $COL_CAPTURE_TIME TEXT, $COL_INFO_JSON TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** Stores the snapshot under a new id, which it returns; -1 on failure. */
    fun insertRecord(record: HistoryRecord): Long {
        // record.id is ignored, and SQLite assigns a fresh id that is returned. insert itself also
        // returns -1 on a failed write, so both failure paths give -1.
        return try {
            val values = ContentValues().apply {
                put(COL_CATEGORY, record.category)
                put(COL_CAPTURE_TIME, record.captureTime)
                put(COL_INFO_JSON, infoToJson(record.info))
            }
            writableDatabase.insert(TABLE_NAME, null, values)
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
    }

    /**
     * Indexes 0 to 3 follow the projection order in query, so a change to either must be made in
     * both. A NULL capture time stays null.
     */
    private fun readAll(cursor: Cursor): List<HistoryRecord> {
        val list = mutableListOf<HistoryRecord>()
        while (cursor.moveToNext()) {
            val captureTime = if (cursor.isNull(2)) null else cursor.getString(2)
            list.add(HistoryRecord(cursor.getLong(0), cursor.getString(1), captureTime, infoFromJson(cursor.getString(3), captureTime)))
        }
        return list
    }

    /**
     * Results are newest first by id, meaning by insertion rather than by capture time. use closes
     * the cursor, and any failure yields an empty list.
     */
    private fun query(selection: String?, args: Array<String>?, limit: String?): List<HistoryRecord> = try {
        readableDatabase.query(
            TABLE_NAME, arrayOf(COL_ID, COL_CATEGORY, COL_CAPTURE_TIME, COL_INFO_JSON),
            selection, args, null, null, "$COL_ID DESC", limit
        ).use { readAll(it) }
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }

    /** Every snapshot, newest first. */
    val allRecords: List<HistoryRecord>
        get() = query(null, null, null)

    /**
     * Limit "1" with the id-descending order returns the row of this category inserted last. The
     * result is null when there is no such row or the read fails.
     */
    fun getLatestRecordByCategory(category: String): HistoryRecord? =
        query("$COL_CATEGORY = ?", arrayOf(category), "1").firstOrNull()

    fun deleteRecord(id: Long): Boolean = try {
        // The result is true only when a row with this id existed and was removed.
        writableDatabase.delete(TABLE_NAME, "$COL_ID = ?", arrayOf(id.toString())) > 0
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun clearAll() {
        try {
            // Deleting with no WHERE clause removes every row. Because of AUTOINCREMENT, later
            // inserts still get ids above the old ones.
            writableDatabase.delete(TABLE_NAME, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
