package app.common

import com.calvetec.analysis.model.PowerDischargePoint
import org.json.JSONArray

/**
 * Reads a record's trend points (PowerUsageRecord.trendPointsJson): a JSON array of objects with
 * the keys ts, elapsed, lvl, volt, temp, pwr, screenOn and pkg, the same layout as the rolling
 * discharge buffer file. Missing keys read as 0, false or no package; blank or malformed text
 * gives an empty list.
 */
fun parseTrendPoints(json: String?): List<PowerDischargePoint> {
    if (json.isNullOrBlank()) return emptyList()
    return try {
        val array = JSONArray(json)
        List(array.length()) { i ->
            val obj = array.getJSONObject(i)
            PowerDischargePoint(
                timestamp = obj.optLong("ts", 0),
                elapsedSeconds = obj.optDouble("elapsed", 0.0).toFloat(),
                batteryLevel = obj.optInt("lvl", 0),
                voltageVolts = obj.optDouble("volt", 0.0).toFloat(),
                temperatureCelsius = obj.optDouble("temp", 0.0).toFloat(),
                powerWatts = obj.optDouble("pwr", 0.0).toFloat(),
                isScreenOn = obj.optBoolean("screenOn", false),
                lastAppName = obj.optString("pkg").ifEmpty { null },
            )
        }
    } catch (_: Exception) {
        emptyList()
    }
}
