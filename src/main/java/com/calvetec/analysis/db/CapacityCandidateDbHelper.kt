/*
 * Stores capacity candidates, one SQLite row per candidate, and reads them back. The process
 * shares a single helper built from the application context. insertCandidate maps each model field
 * to a column, and a second insert with the same id replaces the first. getAllCandidates rebuilds
 * the models newest-first, ordered by end time. deleteCandidate removes one row by id. Every
 * public call catches its own exceptions and returns a fallback value instead of throwing.
 */
package com.calvetec.analysis.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.calvetec.analysis.model.CandidateSessionType
import com.calvetec.analysis.model.CapacityCandidate

class CapacityCandidateDbHelper private constructor(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        /**
         * Volatile lets a thread outside the synchronized block see a fully built instance once
         * another thread has published it.
         */
        @Volatile
        private var instance: CapacityCandidateDbHelper? = null
        private const val DATABASE_NAME = "battery_capacity_candidates.db"
        private const val DATABASE_VERSION = 1
        
        private const val TABLE_NAME = "capacity_candidates"
        private const val COL_ID = "id"
        private const val COL_SESSION_TYPE = "session_type"
        private const val COL_START_SOC = "start_soc"
        private const val COL_END_SOC = "end_soc"
        private const val COL_SOC_SPAN = "soc_span"
        private const val COL_NET_CHARGE_MAH = "net_charge_mah"
        private const val COL_FCC_OBSERVED_MAH = "fcc_observed_mah"
        private const val COL_START_TIME = "start_time"
        private const val COL_END_TIME = "end_time"
        private const val COL_DURATION_MS = "duration_ms"
        private const val COL_AVG_TEMP = "avg_temp"
        private const val COL_MAX_TEMP = "max_temp"
        private const val COL_SAMPLE_COUNT = "sample_count"
        private const val COL_QUALITY_SCORE = "quality_score"
        private const val COL_IS_EXCLUDED = "is_excluded"
        private const val COL_EXCLUSION_REASON = "exclusion_reason"

        /**
         * Uses double-checked locking: the first null check skips the lock once the helper exists,
         * and the second check inside the lock stops two racing first callers from building two
         * helpers. Only the application context is kept, so the helper never holds an Activity
         * passed in as the context.
         */
        fun getInstance(context: Context): CapacityCandidateDbHelper {
            return instance ?: synchronized(this) {
                val appContext = context.applicationContext
                instance ?: CapacityCandidateDbHelper(appContext).also { instance = it }
            }
        }
    }

    /**
     * Runs only when the database file has no schema yet. IF NOT EXISTS keeps both statements
     * harmless if they run again.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // The id is an INTEGER PRIMARY KEY, so it is SQLite's rowid. The booleans are stored as 0
        // or 1, and the exclusion columns default to 0 and an empty string.
        val createTable = """
            CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                $COL_ID INTEGER PRIMARY KEY,
                $COL_SESSION_TYPE TEXT NOT NULL,
                $COL_START_SOC INTEGER NOT NULL,
                $COL_END_SOC INTEGER NOT NULL,
                $COL_SOC_SPAN INTEGER NOT NULL,
                $COL_NET_CHARGE_MAH REAL NOT NULL,
                $COL_FCC_OBSERVED_MAH REAL NOT NULL,
                $COL_START_TIME INTEGER NOT NULL,
                $COL_END_TIME INTEGER NOT NULL,
                $COL_DURATION_MS INTEGER NOT NULL,
                $COL_AVG_TEMP REAL NOT NULL,
                $COL_MAX_TEMP REAL NOT NULL,
                $COL_SAMPLE_COUNT INTEGER NOT NULL,
                $COL_QUALITY_SCORE REAL NOT NULL,
                $COL_IS_EXCLUDED INTEGER NOT NULL DEFAULT 0,
                $COL_EXCLUSION_REASON TEXT NOT NULL DEFAULT ''
            )
        """.trimIndent()
        db.execSQL(createTable)

        // The descending end_time index matches the ORDER BY in getAllCandidates, so the
        // newest-first listing can read the index instead of sorting.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_candidate_time ON $TABLE_NAME ($COL_END_TIME DESC)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Returns the rowid of the written row, or -1 if anything throws.
     */
    fun insertCandidate(candidate: CapacityCandidate): Long {
        return try {
            val db = this.writableDatabase
            val values = ContentValues().apply {
                put(COL_ID, candidate.id)
                put(COL_SESSION_TYPE, candidate.sessionType.name)
                put(COL_START_SOC, candidate.startSoc)
                put(COL_END_SOC, candidate.endSoc)
                put(COL_SOC_SPAN, candidate.socSpanPercent)
                put(COL_NET_CHARGE_MAH, candidate.netBatteryChargeMah)
                put(COL_FCC_OBSERVED_MAH, candidate.fccObservedMah)
                put(COL_START_TIME, candidate.startTimestamp)
                put(COL_END_TIME, candidate.endTimestamp)
                put(COL_DURATION_MS, candidate.durationMs)
                put(COL_AVG_TEMP, candidate.avgTemperatureCelsius)
                put(COL_MAX_TEMP, candidate.maxTemperatureCelsius)
                put(COL_SAMPLE_COUNT, candidate.sampleCount)
                put(COL_QUALITY_SCORE, candidate.qualityScore)
                put(COL_IS_EXCLUDED, if (candidate.isExcluded) 1 else 0)
                put(COL_EXCLUSION_REASON, candidate.exclusionReason)
            }
            // CONFLICT_REPLACE deletes any existing row with the same id before inserting. Saving
            // candidate 42 twice leaves one row holding the second set of values.
            db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
    }

    /**
     * Returns every row, newest end time first. If any step throws, the result is an empty list,
     * and rows already read are dropped rather than returned as a partial list.
     */
    fun getAllCandidates(): List<CapacityCandidate> {
        val list = mutableListOf<CapacityCandidate>()
        try {
            val db = this.readableDatabase
            db.query(
                TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                "$COL_END_TIME DESC"
            ).use { cursor ->
                val idIndex = cursor.getColumnIndexOrThrow(COL_ID)
                // Column indexes are looked up once, before the loop, not once per row.
                // getColumnIndexOrThrow throws if a column is missing, which ends in the
                // empty-list fallback.
                val sessionTypeIndex = cursor.getColumnIndexOrThrow(COL_SESSION_TYPE)
                val startSocIndex = cursor.getColumnIndexOrThrow(COL_START_SOC)
                val endSocIndex = cursor.getColumnIndexOrThrow(COL_END_SOC)
                val socSpanIndex = cursor.getColumnIndexOrThrow(COL_SOC_SPAN)
                val netChargeIndex = cursor.getColumnIndexOrThrow(COL_NET_CHARGE_MAH)
                val fccObsIndex = cursor.getColumnIndexOrThrow(COL_FCC_OBSERVED_MAH)
                val startTimeIndex = cursor.getColumnIndexOrThrow(COL_START_TIME)
                val endTimeIndex = cursor.getColumnIndexOrThrow(COL_END_TIME)
                val durationMsIndex = cursor.getColumnIndexOrThrow(COL_DURATION_MS)
                val avgTempIndex = cursor.getColumnIndexOrThrow(COL_AVG_TEMP)
                val maxTempIndex = cursor.getColumnIndexOrThrow(COL_MAX_TEMP)
                val sampleCountIndex = cursor.getColumnIndexOrThrow(COL_SAMPLE_COUNT)
                val qualityScoreIndex = cursor.getColumnIndexOrThrow(COL_QUALITY_SCORE)
                val isExcludedIndex = cursor.getColumnIndexOrThrow(COL_IS_EXCLUDED)
                val exclusionReasonIndex = cursor.getColumnIndexOrThrow(COL_EXCLUSION_REASON)

                while (cursor.moveToNext()) {
                    // Rows are stored with the enum's name. A value that no longer matches a
                    // constant, or a null one, falls back to CHARGE instead of failing the whole
                    // read.
                    val sessionTypeStr = cursor.getString(sessionTypeIndex)
                    val sessionType = try {
                        CandidateSessionType.valueOf(sessionTypeStr!!)
                    } catch (e: Exception) {
                        CandidateSessionType.CHARGE
                    }
                    // Only a stored value of exactly 1 reads back as excluded.
                    val candidate = CapacityCandidate(
                        id = cursor.getLong(idIndex),
                        sessionType = sessionType,
                        startSoc = cursor.getInt(startSocIndex),
                        endSoc = cursor.getInt(endSocIndex),
                        socSpanPercent = cursor.getInt(socSpanIndex),
                        netBatteryChargeMah = cursor.getDouble(netChargeIndex),
                        fccObservedMah = cursor.getDouble(fccObsIndex),
                        startTimestamp = cursor.getLong(startTimeIndex),
                        endTimestamp = cursor.getLong(endTimeIndex),
                        durationMs = cursor.getLong(durationMsIndex),
                        avgTemperatureCelsius = cursor.getFloat(avgTempIndex),
                        maxTemperatureCelsius = cursor.getFloat(maxTempIndex),
                        sampleCount = cursor.getInt(sampleCountIndex),
                        qualityScore = cursor.getDouble(qualityScoreIndex),
                        isExcluded = cursor.getInt(isExcludedIndex) == 1,
                        exclusionReason = cursor.getString(exclusionReasonIndex)
                    )
                    list.add(candidate)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }
        return list
    }

    /**
     * Returns true only when a row with that id existed and was deleted. It returns false both for
     * an unknown id and for a failed delete.
     */
    fun deleteCandidate(id: Long): Boolean {
        return try {
            val db = this.writableDatabase
            // The id is bound as a selection argument, not concatenated into the WHERE clause.
            val rows = db.delete(TABLE_NAME, "$COL_ID = ?", arrayOf(id.toString()))
            rows > 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
