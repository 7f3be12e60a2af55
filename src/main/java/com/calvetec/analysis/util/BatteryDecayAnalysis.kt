/*
 * Turns a list of battery health readings into overall decay and charge-cycle statistics, plus
 * per-day, per-month and per-year breakdowns. computeDecayStatistics drops readings whose health
 * is not positive and sorts the rest oldest first. It then passes that sorted list to
 * groupByPeriod three times, so each period's first and last readings are its earliest and latest.
 * Elapsed time comes from parseCaptureTimeMillis, which reads the capture-time text through a
 * per-thread SimpleDateFormat and falls back to the reading's id when parsing fails. Daily rates
 * are scaled to monthly and yearly ones with fixed average month and year lengths.
 */
package com.calvetec.analysis.util

import com.calvetec.analysis.model.DecayStatistics
import com.calvetec.analysis.model.HealthTrendPoint
import com.calvetec.analysis.model.PeriodicDecayItem
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.max

/**
 * 电池衰减统计计算
 *
 * 从 HealthTrendPoint 列表计算衰减统计。不依赖 Android 框架，纯数据处理。
 */
object BatteryDecayAnalysis {

    /** The period lengths groupByPeriod can bucket readings by. */
    enum class PeriodType { DAY, MONTH, YEAR }

    /**
     * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance; capture
     * times that do not match this pattern make parsing fall back to the id.
     */
    val threadLocalSdf: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }

    /**
     * 计算衰减统计
     */
    fun computeDecayStatistics(points: List<HealthTrendPoint>): DecayStatistics {
        if (points.isEmpty()) return DecayStatistics()

        // 先过滤无效健康度（<= 0），再排序
        val validPoints = points.filter { it.health > 0f }.sortedWith(
            compareBy({ it.captureTime }, { it.id })
        )
        // If every reading has zero or negative health, the result is the same default as for
        // empty input.
        if (validPoints.isEmpty()) return DecayStatistics()

        val firstPoint = validPoints.first()
        val lastPoint = validPoints.last()
        // Each grouping receives the sorted list, so start and end values within a period are
        // chronological; the returned lists put the newest period first.
        val daysCycleCount = groupByPeriod(validPoints, PeriodType.DAY)
        val monthsCycleCount = groupByPeriod(validPoints, PeriodType.MONTH)
        val years = groupByPeriod(validPoints, PeriodType.YEAR)
        val cyclePoints = validPoints.filter { it.cycleCount != null }
        // Cycle rates need at least two readings that carry a cycle count. They use the first and
        // last such readings, which need not be the first and last valid readings overall.
        val hasCycleCountData = cyclePoints.size >= 2
        val cycleOnlyForDiff = cyclePoints.size == 1
        val startCycle: Int?
        val endCycle: Int?
        val avgCycleCountPerDay: Float?
        val avgCycleCountPerMonth: Float?
        val avgCycleCountPerYear: Float?
        val totalCycleCount: Int?
        if (hasCycleCountData) {
            val firstCyclePoint = cyclePoints.first()
            val lastCyclePoint = cyclePoints.last()
            val firstCycle = firstCyclePoint.cycleCount!!
            val lastCycle = lastCyclePoint.cycleCount!!
            val cycleDiff = lastCycle - firstCycle
            val tCc = cycleDiff
            val t1Cc = parseCaptureTimeMillis(lastCyclePoint.id, lastCyclePoint.captureTime)
            val t0Cc = parseCaptureTimeMillis(firstCyclePoint.id, firstCyclePoint.captureTime)
            // Negative spans clamp to zero, and a zero span becomes 0.01 days to avoid division by
            // zero, which yields large rates. Example: counts 100 then 130 sixty days apart give
            // 0.5 per day, about 15.2 per month and 182.6 per year.
            val periodDaysCc = max(0L, t1Cc - t0Cc) / (24.0 * 60 * 60 * 1000)
            val adjustedDaysCc = if (periodDaysCc <= 0.0) 0.01 else periodDaysCc
            val vEmrDayCc = (cycleDiff.toDouble() / adjustedDaysCc).toFloat()
            avgCycleCountPerDay = vEmrDayCc
            // 30.4375 is 365.25 / 12, the average month length used for every monthly figure here.
            avgCycleCountPerMonth = vEmrDayCc * 30.4375f
            avgCycleCountPerYear = vEmrDayCc * 365.25f
            totalCycleCount = tCc
            startCycle = firstCycle
            endCycle = lastCycle
        } else if (cycleOnlyForDiff) {
            // 仅 1 条有 cycleCount：首末循环次数都取该点，区间循环次数记为 0
            val t = cyclePoints.first().cycleCount
            startCycle = t
            endCycle = t
            totalCycleCount = 0
            avgCycleCountPerDay = null
            avgCycleCountPerMonth = null
            avgCycleCountPerYear = null
        } else {
            startCycle = null
            endCycle = null
            totalCycleCount = null
            avgCycleCountPerDay = null
            avgCycleCountPerMonth = null
            avgCycleCountPerYear = null
        }
        val dataPointCount = validPoints.size
        val firstCaptureTime = firstPoint.captureTime
        val lastCaptureTime = lastPoint.captureTime
        // A single valid reading has no span to measure. Decay is 0, decay rates are null and both
        // flags are false, but start and end cycle counts may still be set by the one-reading
        // branch above.
        if (dataPointCount < 2) {
            return DecayStatistics(
                dataPointCount = dataPointCount,
                firstCaptureTime = firstCaptureTime,
                lastCaptureTime = lastCaptureTime,
                periodDays = 0.0,
                totalDecay = 0f,
                avgDailyDecay = null,
                avgMonthlyDecay = null,
                avgYearlyDecay = null,
                startCycleCount = startCycle,
                endCycleCount = endCycle,
                periodicCycleCount = totalCycleCount,
                avgCycleCountPerDay = avgCycleCountPerDay,
                avgCycleCountPerMonth = avgCycleCountPerMonth,
                avgCycleCountPerYear = avgCycleCountPerYear,
                daysCycleCount = daysCycleCount,
                monthsCycleCount = monthsCycleCount,
                yearsCycleCount = years,
                hasEnoughData = false,
                hasCycleCountData = false
            )
        }

        // The overall span uses the first and last valid readings, again falling back to their ids
        // if a time string does not parse.
        val tStart = parseCaptureTimeMillis(firstPoint.id, firstPoint.captureTime)
        val tEnd = parseCaptureTimeMillis(lastPoint.id, lastPoint.captureTime)
        val periodMs = max(0L, tEnd - tStart)
        val periodDays = periodMs / (24.0 * 60 * 60 * 1000)
        val adjustedPeriodDays = if (periodDays <= 0.0) 0.01 else periodDays
        val health0 = firstPoint.health
        val health1 = lastPoint.health
        // Positive when health fell, negative if it rose. Example: 95 to 93 over 40 days gives
        // 0.05 per day, about 1.52 per month and 18.26 per year.
        val totalDecay = health0 - health1
        val vDay = (totalDecay / adjustedPeriodDays).toFloat()
        // periodDays reports the adjusted span, so identical first and last times show 0.01 rather
        // than 0.
        return DecayStatistics(
            dataPointCount = dataPointCount,
            firstCaptureTime = firstCaptureTime,
            lastCaptureTime = lastCaptureTime,
            periodDays = adjustedPeriodDays,
            totalDecay = totalDecay,
            avgDailyDecay = vDay,
            avgMonthlyDecay = vDay * 30.4375f,
            avgYearlyDecay = vDay * 365.25f,
            startCycleCount = startCycle,
            endCycleCount = endCycle,
            periodicCycleCount = totalCycleCount,
            avgCycleCountPerDay = avgCycleCountPerDay,
            avgCycleCountPerMonth = avgCycleCountPerMonth,
            avgCycleCountPerYear = avgCycleCountPerYear,
            daysCycleCount = daysCycleCount,
            monthsCycleCount = monthsCycleCount,
            yearsCycleCount = years,
            hasEnoughData = true,
            hasCycleCountData = hasCycleCountData
        )
    }

    /**
     * Keys each reading by the first 10, 7 or 4 characters of its capture time, which are the
     * date, year-month and year of the yyyy-MM-dd pattern; a shorter string is used whole. groupBy
     * keeps groups in order of first appearance and keeps readings in input order, so input must
     * be sorted for start and end values to be meaningful.
     */
    fun groupByPeriod(pts: List<HealthTrendPoint>, periodType: PeriodType): List<PeriodicDecayItem> {
        val grouped = pts.groupBy { point ->
            val time = point.captureTime
            when (periodType) {
                PeriodType.DAY -> if (time.length >= 10) time.substring(0, 10) else time
                PeriodType.MONTH -> if (time.length >= 7) time.substring(0, 7) else time
                PeriodType.YEAR -> if (time.length >= 4) time.substring(0, 4) else time
            }
        }
        // After mapping, the list is reversed so the newest period comes first.
        return grouped.map { (periodKey, periodPoints) ->
            val healthAtStart = periodPoints.first().health
            val healthAtEnd = periodPoints.last().health
            val decayAmount = healthAtStart - healthAtEnd
            val periodLabel = when (periodType) {
                PeriodType.DAY -> periodKey
                // A seven-character key of the form yyyy-MM becomes yyyy年MM月; any other month key
                // is shown unchanged.
                PeriodType.MONTH -> if (periodKey.length == 7 && periodKey.contains("-")) {
                    val p = periodKey.split("-")
                    "${p[0]}年${p[1]}月"
                } else periodKey
                PeriodType.YEAR -> "${periodKey}年度"
            }
            val cyclePoints = periodPoints.filter { it.cycleCount != null }
            // Start and end cycle counts come from the first and last readings in the period that
            // have one. With one such reading the difference is 0, and with none it is null.
            val sc = cyclePoints.firstOrNull()?.cycleCount
            val ec = cyclePoints.lastOrNull()?.cycleCount
            val pc = if (sc != null && ec != null) ec - sc else null
            PeriodicDecayItem(
                period = periodKey,
                periodLabel = periodLabel,
                healthAtStart = healthAtStart,
                healthAtEnd = healthAtEnd,
                decayAmount = decayAmount,
                pointCount = periodPoints.size,
                startCycleCount = sc,
                endCycleCount = ec,
                periodCycleDiff = pc
            )
        }.let { if (it.size > 1) it.toMutableList().apply { reverse() } else it.toList() } // 逆序
    }

    /**
     * Returns epoch milliseconds for the time text. A null parse result or any exception returns
     * the id itself instead.
     */
    fun parseCaptureTimeMillis(id: Long, timeStr: String): Long {
        return try {
            threadLocalSdf.get()!!.parse(timeStr)?.time ?: id
        } catch (e: Exception) { id }
    }
}
