/*
 * Writes and reads backup files: one JSON document holding the three record databases
 * (battery-health snapshots, charging sessions, discharge sessions) and the app's settings.
 * A restore either overwrites the databases or merges into them (adding only records that are
 * not there yet), and optionally writes the settings back.
 */
package com.calvetec.analysis.manager

import android.content.Context
import android.net.Uri
import com.calvetec.analysis.db.ChargingHistoryDbHelper
import com.calvetec.analysis.db.HistoryDbHelper
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.model.BackupData
import com.calvetec.analysis.model.BackupRestoreSummary
import com.calvetec.analysis.model.BackupSettings
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.HistoryRecord
import com.calvetec.analysis.model.PowerUsageRecord
import com.calvetec.analysis.service.BatteryServiceController
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no state: every call takes its context and data as arguments, and the constructor is
 * private so getInstance is the only entry point.
 */
class BackupManager private constructor() {

    /**
     * The caller supplies the records, and only the settings are read here. runCatching turns any
     * failure, including a failed stream, into a failed Result.
     */
    fun exportBackupToUri(
        context: Context,
        uri: Uri,
        history: List<HistoryRecord>,
        charging: List<ChargingHistoryRecord>,
        power: List<PowerUsageRecord>
    ): Result<BackupRestoreSummary> = runCatching {
        // The backup time uses the default locale and the local time zone and is only carried as
        // text. fromJson reads it back as a plain string.
        val data = BackupData(
            backupTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
            appVersion = appVersion(context),
            historyRecords = history,
            chargingRecords = charging,
            powerUsageRecords = power,
            settings = collectSettings(context)
        )
        // openOutputStream can return null, which is turned into an exception so that the Result
        // fails. use closes the stream after the single write.
        val out = context.contentResolver.openOutputStream(uri) ?: throw IllegalStateException("cannot open $uri")
        out.use { it.write(toJson(data).toByteArray(Charsets.UTF_8)) }
        // The summary counts the lists that were passed in; nothing is read back from the written
        // file.
        BackupRestoreSummary(history.size, charging.size, power.size)
    }

    fun importBackupPreview(context: Context, uri: Uri): Result<BackupData> = runCatching {
        // The whole file is read into memory and only parsed, so nothing is written to the
        // databases here. The parsed data is what restoreBackup expects.
        val input = context.contentResolver.openInputStream(uri) ?: throw IllegalStateException("cannot open $uri")
        fromJson(input.use { it.readBytes().toString(Charsets.UTF_8) })
    }

    /**
     * Writes the backup's records into the databases: overwrite empties them first, merge keeps
     * what is there and adds the records it lacks. The summary counts the records written.
     */
    fun restoreBackup(context: Context, data: BackupData, overwrite: Boolean, restoreSettings: Boolean): Result<BackupRestoreSummary> = runCatching {
        // Each helper is the process-wide instance, so the writes below go to the same databases
        // the screens read.
        val historyDb = HistoryDbHelper.getInstance(context)
        val chargingDb = ChargingHistoryDbHelper.getInstance(context)
        val powerDb = PowerUsageDbHelper.getInstance(context)
        // History is emptied with a single delete. Charging and discharge records are deleted by
        // the ids of everything currently stored. If reading those records fails, they return an
        // empty list and the old rows stay.
        if (overwrite) {
            historyDb.clearAll()
            chargingDb.deleteRecords(chargingDb.allRecords.map { it.id }.toSet())
            powerDb.deleteRecords(powerDb.allRecords.map { it.id }.toSet())
        }
        // The keys that identify a duplicate differ by store. History uses category plus capture
        // time, because its ids are reassigned on insert. Charging uses the start timestamp, and
        // discharge uses the record id.
        val historyKeys = historyDb.allRecords.map { it.category to it.captureTime }.toHashSet()
        val chargingKeys = chargingDb.allRecords.map { it.startTimestamp }.toHashSet()
        val powerKeys = powerDb.allRecords.map { it.id }.toHashSet()
        var historyCount = 0
        var chargingCount = 0
        var powerCount = 0
        for (r in data.historyRecords) {
            // HashSet.add is false for a key already stored or already met earlier in this backup,
            // and && skips the insert in that case. A failed insert still leaves its key in the
            // set.
            if (historyKeys.add(r.category to r.captureTime) && historyDb.insertRecord(r) != -1L) historyCount++
        }
        for (r in data.chargingRecords) {
            // The charging database replaces by id while duplicates are judged by start timestamp.
            // A backup record with a new start time but the id of a stored row therefore
            // overwrites that row and is counted.
            if (chargingKeys.add(r.startTimestamp) && chargingDb.insertRecord(r) != -1L) chargingCount++
        }
        for (r in data.powerUsageRecords) {
            // Example: a backup holding discharge ids 7, 7 and 9 into a store that already has 9
            // inserts only the first 7, so powerCount is 1.
            if (powerKeys.add(r.id) && powerDb.insertRecord(r) != -1L) powerCount++
        }
        // Settings are written after all records, and only when asked.
        if (restoreSettings) applySettings(context, data.settings)
        BackupRestoreSummary(historyCount, chargingCount, powerCount)
    }

    private fun appVersion(context: Context): String = try {
        // A null versionName or a failed package lookup both give "".
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /**
     * Values come partly straight from the preference files and partly from the managers that own
     * them. An unset theme reads as -1. The power and timeline entries are null when their keys
     * are absent, so a restore leaves them unset.
     */
    fun collectSettings(context: Context): BackupSettings {
        val app = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE)
        val charging = context.getSharedPreferences(CHARGING_PREFS, Context.MODE_PRIVATE)
        val power = context.getSharedPreferences(POWER_PREFS, Context.MODE_PRIVATE)
        val timeline = context.getSharedPreferences(TIMELINE_PREFS, Context.MODE_PRIVATE)
        return BackupSettings(
            languageMode = LanguageManager.getLanguageMode(context),
            themeMode = app.getInt(KEY_THEME_MODE, -1),
            chargeDischargeStatsEnabled = BatteryServiceController.isChargeDischargeStatsEnabled(context),
            chargingKeepScreenOn = charging.getBoolean(KEY_KEEP_SCREEN_ON, false),
            powerStatsMode = PowerUsageManager.getInstance(context).selectedMode,
            notificationDisplayEnabled = BatteryServiceController.isNotificationDisplayEnabled(context),
            screenOnIntervalMs = BatteryServiceController.getScreenOnIntervalMs(context),
            screenOffIntervalMs = BatteryServiceController.getScreenOffIntervalMs(context),
            batteryServiceEnabled = BatteryServiceController.isBatteryServiceEnabled(context),
            bootAutoStartEnabled = BatteryServiceController.isBootAutoStartEnabled(context),
            floatingEnabled = FloatingWindowManager.isFloatingEnabled(context),
            floatingShowPower = FloatingWindowManager.isShowPower(context),
            floatingShowTemp = FloatingWindowManager.isShowTemp(context),
            floatingOpacity = FloatingWindowManager.getOpacity(context),
            floatingFontSize = FloatingWindowManager.getFontSize(context),
            floatingFontBold = FloatingWindowManager.isFontBold(context),
            floatingPosPercentX = FloatingWindowManager.getPercentX(context),
            floatingPosPercentY = FloatingWindowManager.getPercentY(context),
            currentCalibrationMultiplier = CurrentCalibrationManager.getMultiplier(context),
            currentCalibrationDualCell = CurrentCalibrationManager.isDualCellEnabled(context),
            currentCalibrationInvertPolarity = CurrentCalibrationManager.isInvertPolarity(context),
            currentCalibrationCoulombFallback = CurrentCalibrationManager.isCoulombFallbackEnabled(context),
            powerDisplayUnit = if (power.contains(KEY_DISPLAY_UNIT)) power.getInt(KEY_DISPLAY_UNIT, 0) else null,
            enableBackgroundStats = if (power.contains(KEY_BACKGROUND_STATS)) power.getBoolean(KEY_BACKGROUND_STATS, false) else null,
            powerUnitDialogDoNotShow = if (power.contains(KEY_UNIT_DIALOG_DONOT_SHOW)) power.getBoolean(KEY_UNIT_DIALOG_DONOT_SHOW, false) else null,
            timelineSavedMetrics = timeline.getStringSet(KEY_TIMELINE_METRICS, null),
            timelineSavedChargingMetrics = timeline.getStringSet(KEY_TIMELINE_CHARGING_METRICS, null)
        )
    }

    /** Writes back every setting the backup holds; absent ones stay as they are. */
    fun applySettings(context: Context, s: BackupSettings) {
        // The three service flags share one editor that is applied once, after all three puts.
        val service = context.getSharedPreferences(SERVICE_PREFS, Context.MODE_PRIVATE).edit()
        s.languageMode?.let { LanguageManager.setLanguageMode(context, it) }
        // -1 is the unset value written by collectSettings and is skipped, so an unset theme in
        // the backup does not overwrite the device's theme.
        s.themeMode?.takeIf { it != -1 }?.let { context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_THEME_MODE, it).apply() }
        // collectSettings reads these three flags through BatteryServiceController, but restore
        // writes the raw keys. The two sides agree only while the KEY_ constants name the keys
        // that controller reads.
        s.chargeDischargeStatsEnabled?.let { service.putBoolean(KEY_STATS_ENABLED, it) }
        s.chargingKeepScreenOn?.let { context.getSharedPreferences(CHARGING_PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_KEEP_SCREEN_ON, it).apply() }
        s.powerStatsMode?.let { PowerUsageManager.getInstance(context).selectedMode = it }
        s.notificationDisplayEnabled?.let { service.putBoolean(KEY_NOTIFICATION_DISPLAY, it) }
        s.bootAutoStartEnabled?.let { service.putBoolean(KEY_BOOT_AUTO_START, it) }
        service.apply()
        // The interval and service-enabled values go through BatteryServiceController's setters
        // rather than the raw editor.
        s.screenOnIntervalMs?.let { BatteryServiceController.setScreenOnIntervalMs(context, it) }
        s.screenOffIntervalMs?.let { BatteryServiceController.setScreenOffIntervalMs(context, it) }
        s.batteryServiceEnabled?.let { BatteryServiceController.setBatteryServiceEnabled(context, it) }
        s.floatingEnabled?.let { FloatingWindowManager.setFloatingEnabled(context, it) }
        s.floatingShowPower?.let { FloatingWindowManager.setShowPower(context, it) }
        s.floatingShowTemp?.let { FloatingWindowManager.setShowTemp(context, it) }
        s.floatingOpacity?.let { FloatingWindowManager.setOpacity(context, it) }
        s.floatingFontSize?.let { FloatingWindowManager.setFontSize(context, it) }
        s.floatingFontBold?.let { FloatingWindowManager.setFontBold(context, it) }
        s.floatingPosPercentX?.let { FloatingWindowManager.setPercentX(context, it) }
        s.floatingPosPercentY?.let { FloatingWindowManager.setPercentY(context, it) }
        s.currentCalibrationMultiplier?.let { CurrentCalibrationManager.saveMultiplier(context, it) }
        s.currentCalibrationDualCell?.let { CurrentCalibrationManager.saveDualCellEnabled(context, it) }
        s.currentCalibrationInvertPolarity?.let { CurrentCalibrationManager.saveInvertPolarity(context, it) }
        s.currentCalibrationCoulombFallback?.let { CurrentCalibrationManager.saveCoulombFallbackEnabled(context, it) }
        // Each of the power and timeline editors collects only the keys the backup holds and is
        // applied once.
        val power = context.getSharedPreferences(POWER_PREFS, Context.MODE_PRIVATE).edit()
        s.powerDisplayUnit?.let { power.putInt(KEY_DISPLAY_UNIT, it) }
        s.enableBackgroundStats?.let { power.putBoolean(KEY_BACKGROUND_STATS, it) }
        s.powerUnitDialogDoNotShow?.let { power.putBoolean(KEY_UNIT_DIALOG_DONOT_SHOW, it) }
        power.apply()
        val timeline = context.getSharedPreferences(TIMELINE_PREFS, Context.MODE_PRIVATE).edit()
        s.timelineSavedMetrics?.let { timeline.putStringSet(KEY_TIMELINE_METRICS, it) }
        s.timelineSavedChargingMetrics?.let { timeline.putStringSet(KEY_TIMELINE_CHARGING_METRICS, it) }
        timeline.apply()
    }

    /**
     * These preference file names and keys are shared with the screens that own the settings. If
     * they differ, backups silently read and restore nothing for that setting.
     */
    companion object {
        private const val APP_PREFS = "battery_app_settings"
        private const val SERVICE_PREFS = "battery_service_prefs"
        private const val CHARGING_PREFS = "charging_stats_prefs"
        private const val POWER_PREFS = "power_stats_prefs"
        private const val TIMELINE_PREFS = "timeline_prefs"
        private const val KEY_THEME_MODE = "theme_mode"
        private const val KEY_STATS_ENABLED = "pref_charge_discharge_stats_enabled"
        private const val KEY_NOTIFICATION_DISPLAY = "pref_notification_display_enabled"
        private const val KEY_BOOT_AUTO_START = "pref_battery_boot_auto_start"
        private const val KEY_KEEP_SCREEN_ON = "pref_charging_keep_screen_on"
        private const val KEY_DISPLAY_UNIT = "pref_power_display_unit"
        private const val KEY_BACKGROUND_STATS = "enable_background_stats"
        private const val KEY_UNIT_DIALOG_DONOT_SHOW = "pref_power_unit_dialog_donot_show"
        private const val KEY_TIMELINE_METRICS = "timeline_saved_metrics"
        private const val KEY_TIMELINE_CHARGING_METRICS = "timeline_saved_charging_metrics"

        @Volatile private var instance: BackupManager? = null

        /**
         * JvmStatic lets Java callers write BackupManager.getInstance(). The lazy double-checked
         * creation relies on the volatile field.
         */
        @JvmStatic
        fun getInstance(): BackupManager = instance ?: synchronized(this) { instance ?: BackupManager().also { instance = it } }

        /**
         * Each record kind reuses its own store's JSON: history through historyToJson, charging
         * through ChargingHistoryDbHelper.toJson, and discharge through
         * PowerUsageRecord.toJsonString.
         */
        fun toJson(data: BackupData): String = JSONObject().apply {
            put("backupTime", data.backupTime)
            put("appVersion", data.appVersion)
            put("historyRecords", JSONArray(data.historyRecords.map { historyToJson(it) }))
            put("chargingRecords", JSONArray(data.chargingRecords.map { ChargingHistoryDbHelper.toJson(it) }))
            // The string is parsed back into an object so that each record nests as a JSON object
            // rather than as an escaped string.
            put("powerUsageRecords", JSONArray(data.powerUsageRecords.map { JSONObject(it.toJsonString()) }))
            put("settings", settingsToJson(data.settings))
        }.toString()

        /**
         * A missing record array gives an empty list and a missing settings object gives default
         * settings. An array element that is not an object throws, and that fails the whole
         * import.
         */
        fun fromJson(text: String): BackupData {
            val o = JSONObject(text)
            fun records(key: String): List<JSONObject> {
                val a = o.optJSONArray(key) ?: return emptyList()
                return List(a.length()) { a.getJSONObject(it) }
            }
            return BackupData(
                backupTime = o.optString("backupTime", ""),
                appVersion = o.optString("appVersion", ""),
                historyRecords = records("historyRecords").map { historyFromJson(it) },
                chargingRecords = records("chargingRecords").map { ChargingHistoryDbHelper.fromJson(it) },
                powerUsageRecords = records("powerUsageRecords").map { PowerUsageRecord.fromJsonString(it.toString()) },
                settings = o.optJSONObject("settings")?.let { settingsFromJson(it) } ?: BackupSettings()
            )
        }

        /**
         * The id is kept in the file, but HistoryDbHelper.insertRecord ignores it on restore.
         */
        private fun historyToJson(r: HistoryRecord): JSONObject = JSONObject().apply {
            put("id", r.id)
            put("category", r.category)
            put("captureTime", r.captureTime)
            put("info", JSONObject(HistoryDbHelper.infoToJson(r.info)))
        }

        private fun historyFromJson(o: JSONObject): HistoryRecord {
            // A null or missing capture time stays null. It also affects the duplicate key used
            // during restore.
            val captureTime = if (o.isNull("captureTime")) null else o.getString("captureTime")
            // "info" is read with getJSONObject, so a history entry without it throws.
            return HistoryRecord(o.optLong("id"), o.optString("category", ""), captureTime,
                HistoryDbHelper.infoFromJson(o.getJSONObject("info").toString(), captureTime))
        }

        /**
         * Null settings drop out of the object, because put with null removes the key. Floats are
         * widened to double for JSON.
         */
        private fun settingsToJson(s: BackupSettings): JSONObject = JSONObject().apply {
            put("languageMode", s.languageMode); put("themeMode", s.themeMode)
            put("chargeDischargeStatsEnabled", s.chargeDischargeStatsEnabled); put("chargingKeepScreenOn", s.chargingKeepScreenOn)
            put("powerStatsMode", s.powerStatsMode); put("notificationDisplayEnabled", s.notificationDisplayEnabled)
            put("screenOnIntervalMs", s.screenOnIntervalMs); put("screenOffIntervalMs", s.screenOffIntervalMs)
            put("batteryServiceEnabled", s.batteryServiceEnabled); put("bootAutoStartEnabled", s.bootAutoStartEnabled)
            put("floatingEnabled", s.floatingEnabled); put("floatingShowPower", s.floatingShowPower)
            put("floatingShowTemp", s.floatingShowTemp); put("floatingOpacity", s.floatingOpacity)
            put("floatingFontSize", s.floatingFontSize); put("floatingFontBold", s.floatingFontBold)
            put("floatingPosPercentX", s.floatingPosPercentX?.toDouble()); put("floatingPosPercentY", s.floatingPosPercentY?.toDouble())
            put("currentCalibrationMultiplier", s.currentCalibrationMultiplier?.toDouble())
            put("currentCalibrationDualCell", s.currentCalibrationDualCell)
            put("currentCalibrationInvertPolarity", s.currentCalibrationInvertPolarity)
            put("currentCalibrationCoulombFallback", s.currentCalibrationCoulombFallback)
            put("powerDisplayUnit", s.powerDisplayUnit); put("enableBackgroundStats", s.enableBackgroundStats)
            put("powerUnitDialogDoNotShow", s.powerUnitDialogDoNotShow)
            // Sets are written as arrays, and their element order carries no meaning.
            put("timelineSavedMetrics", s.timelineSavedMetrics?.let { JSONArray(it.toList()) })
            put("timelineSavedChargingMetrics", s.timelineSavedChargingMetrics?.let { JSONArray(it.toList()) })
        }

        private fun settingsFromJson(o: JSONObject): BackupSettings {
            // isNull is true for a missing key, so a setting absent from an older backup reads as
            // null and applySettings leaves it unchanged.
            fun int(k: String) = if (o.isNull(k)) null else o.getInt(k)
            fun long(k: String) = if (o.isNull(k)) null else o.getLong(k)
            fun bool(k: String) = if (o.isNull(k)) null else o.getBoolean(k)
            fun flt(k: String) = if (o.isNull(k)) null else o.getDouble(k).toFloat()
            // A missing array gives null rather than an empty set, so the saved timeline metrics
            // are then kept.
            fun set(k: String) = o.optJSONArray(k)?.let { a -> List(a.length()) { a.getString(it) }.toSet() }
            // Arguments are positional and must follow BackupSettings' parameter order exactly.
            return BackupSettings(
                int("languageMode"), int("themeMode"), bool("chargeDischargeStatsEnabled"), bool("chargingKeepScreenOn"),
                int("powerStatsMode"), bool("notificationDisplayEnabled"), long("screenOnIntervalMs"), long("screenOffIntervalMs"),
                bool("batteryServiceEnabled"), bool("bootAutoStartEnabled"), bool("floatingEnabled"), bool("floatingShowPower"),
                bool("floatingShowTemp"), int("floatingOpacity"), int("floatingFontSize"), bool("floatingFontBold"),
                flt("floatingPosPercentX"), flt("floatingPosPercentY"), flt("currentCalibrationMultiplier"),
                bool("currentCalibrationDualCell"), bool("currentCalibrationInvertPolarity"), bool("currentCalibrationCoulombFallback"),
                int("powerDisplayUnit"), bool("enableBackgroundStats"), bool("powerUnitDialogDoNotShow"),
                set("timelineSavedMetrics"), set("timelineSavedChargingMetrics")
            )
        }
    }
}
