/*
 * Stores discharge session records, one SQLite row per record holding the record's JSON, and reads
 * them back newest first by effective end time. Inserting a record with an existing id replaces
 * it, so an ongoing session can be saved again as it grows. The process shares a single helper
 * built from the application context; every call catches its own exceptions and returns a
 * fallback value instead of throwing.
 */
package com.calvetec.analysis.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.calvetec.analysis.model.PowerUsageRecord

class PowerUsageDbHelper private constructor(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        @Volatile
        private var instance: PowerUsageDbHelper? = null
        private const val DATABASE_NAME = "power_usage_history.db"
        private const val DATABASE_VERSION = 1

        private const val TABLE_NAME = "power_usage_records"
        private const val COL_ID = "id"
        private const val COL_END_TIME = "end_time"
        private const val COL_JSON = "json"

        fun getInstance(context: Context): PowerUsageDbHelper {
            return instance ?: synchronized(this) {
                instance ?: PowerUsageDbHelper(context.applicationContext).also { instance = it }
            }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_ID INTEGER PRIMARY KEY, $COL_END_TIME INTEGER NOT NULL, $COL_JSON TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** Returns the row id written, or -1 on failure. */
    fun insertRecord(record: PowerUsageRecord): Long {
        return try {
            val values = ContentValues().apply {
                put(COL_ID, record.id)
                put(COL_END_TIME, record.effectiveEndTimeMs)
                put(COL_JSON, record.toJsonString())
            }
            writableDatabase.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
    }

    /** Every stored record, newest end time first; an empty list if the read fails. */
    val allRecords: List<PowerUsageRecord>
        get() = try {
            readableDatabase.query(TABLE_NAME, arrayOf(COL_JSON), null, null, null, null, "$COL_END_TIME DESC").use { cursor ->
                val list = mutableListOf<PowerUsageRecord>()
                while (cursor.moveToNext()) list.add(PowerUsageRecord.fromJsonString(cursor.getString(0)))
                list
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    fun deleteRecord(id: Long): Boolean = deleteRecords(setOf(id)) > 0

    /** Deletes the given ids in one transaction and returns how many rows went. */
    fun deleteRecords(ids: Set<Long>): Int {
        if (ids.isEmpty()) return 0
        return try {
            val db = writableDatabase
            var deleted = 0
            db.beginTransaction()
            try {
                for (id in ids) deleted += db.delete(TABLE_NAME, "$COL_ID = ?", arrayOf(id.toString()))
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            deleted
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
}
