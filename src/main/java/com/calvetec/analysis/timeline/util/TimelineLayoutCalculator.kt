/*
 * Lays out charging app events as stacked icon slots on a timeline. Events are first merged per
 * package into longer segments. The viewport's time range is then split evenly into rows, and each
 * row keeps one event per package that overlaps its slice. Those icons are stacked upward from a
 * shared anchor, and any overflow becomes a single "more" slot that carries the hidden count. The
 * row count drives both the pixel geometry and the time slices, so changing how it is derived
 * moves both at once.
 */
package com.calvetec.analysis.timeline.util

import app.usage.chart.LaidOutAppSlotItem
import com.calvetec.analysis.model.AppPowerUsageItem
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import screen.ChargingAppEvent
import screen.ScreenEvent

internal object TimelineLayoutCalculator {
    /**
     * 将 ChargingAppEvent 列表转换为 LaidOutAppSlotItem 列表（计算 Slot 位置）。
     */
    fun calculateSlotItems(
        events: List<ChargingAppEvent>,
        viewportStartMs: Long,
        viewportEndMs: Long,
        availableHeightPx: Float,
        appRowAnchorY: Float,
        appSlotHeightPx: Float,
        rowGapPx: Float,
        stackGapPx: Float,
        maxStacked: Int,
        topInsetPx: Float,
        screenEvents: List<ScreenEvent> = emptyList()
    ): List<LaidOutAppSlotItem> {
        // Empty input, no drawing height or an empty or inverted time range all give an empty
        // layout.
        if (events.isEmpty()) return emptyList()
        if (availableHeightPx <= 0f) return emptyList()
        if (viewportEndMs <= viewportStartMs) return emptyList()

        // A gap of zero or less packs rows at exactly slot height; a positive gap instead spreads
        // the rows to fill the available height.
        val usePixelDensity = rowGapPx <= 0f
        val rowAdvancePx = if (usePixelDensity) appSlotHeightPx else appSlotHeightPx + rowGapPx
        if (rowAdvancePx <= 0f) return emptyList()

        val maxRowsCapacity = if (usePixelDensity) {
            max(1, (availableHeightPx / appSlotHeightPx).toInt())
        } else {
            // Example: available 500, slot 40, gap 10 gives an advance of 50; 460 / 50 = 9.2
            // rounds to 9, plus 1 gives 10 rows.
            max(1, round((availableHeightPx - appSlotHeightPx) / rowAdvancePx).toInt() + 1)
        }
        val rowStepPx = if (usePixelDensity) {
            appSlotHeightPx
        } else if (maxRowsCapacity > 1) {
            (availableHeightPx - appSlotHeightPx) / (maxRowsCapacity - 1)
        } else {
            0f
        }
        val viewportDurationMs = viewportEndMs - viewportStartMs

        // 合并同一包名的相邻事件段：系统负荷 UI 包的间隔上限为 1 秒，其他包为 2 分钟。
        // 系统负荷 UI 包的片段若被其他包的事件隔开，则不合并。
        val displayEvents = mutableListOf<ChargingAppEvent>()
        // Each package is merged on its own; current holds the running merged segment and is
        // flushed when the next event cannot join it.
        events.groupBy { it.packageName }.forEach { (packageName, eventsForPkg) ->
            val systemUiStandbyPackage = AppPowerUsageItem.isSystemUiStandbyPackage(packageName)
            val maxMergeGapMs = if (systemUiStandbyPackage) 1_000L else 2 * 60_000L
            val sorted = eventsForPkg.sortedWith(compareBy({ it.startTime }, { it.endTime }))
            var current = sorted[0]
            for (i in 1 until sorted.size) {
                val next = sorted[i]
                val mergedNow = when {
                    // For the standby package, a merge is refused when any event from another
                    // package starts before next and ends after current. That check scans every
                    // event for each pair.
                    systemUiStandbyPackage &&
                        events.any { e ->
                            !AppPowerUsageItem.isSystemUiStandbyPackage(e.packageName) &&
                                e.startTime < next.startTime &&
                                e.endTime > current.endTime
                        } -> null
                    // Example: current ends at 10:00:00 and next starts at 10:01:30; that is
                    // within 2 minutes, so they merge. A standby package would split them, since
                    // its limit is 1 second.
                    next.startTime <= current.endTime + maxMergeGapMs -> {
                        val mergedEnd = max(current.endTime, next.endTime)
                        val mergedActive = if (systemUiStandbyPackage) {
                            // Standby segments add up their active times, while other packages
                            // count the whole span from start to merged end, including the gap.
                            current.activeMs + next.activeMs
                        } else {
                            (mergedEnd - current.startTime).coerceAtLeast(0L)
                        }
                        val mergedEnergy = when {
                            // The energy is null only when both parts are null; a single null part
                            // counts as 0.
                            current.energyWh == null && next.energyWh == null -> null
                            else -> (current.energyWh ?: 0.0) + (next.energyWh ?: 0.0)
                        }
                        val mergedAverage = when {
                            // Watts are Wh divided by hours. Example: 0.5 Wh over 1,800,000 ms
                            // (0.5 h) gives 1.0 W.
                            mergedEnergy != null && mergedActive > 0L ->
                                if (mergedEnergy <= 0.0) 0.0 else mergedEnergy / (mergedActive / 3_600_000.0)
                            else -> current.averageWatts ?: next.averageWatts
                        }
                        // A peak of 0 on both sides becomes null rather than 0.
                        val mergedPeak = max(current.peakWatts ?: 0.0, next.peakWatts ?: 0.0).takeIf { it > 0.0 }
                        current.copy(
                            endTime = mergedEnd,
                            activeMs = mergedActive,
                            isCharging = current.isCharging || next.isCharging,
                            energyWh = mergedEnergy,
                            averageWatts = mergedAverage,
                            peakWatts = mergedPeak,
                            awakeMs = current.awakeMs + next.awakeMs,
                            deepSleepMs = current.deepSleepMs + next.deepSleepMs,
                            screenOffMs = current.screenOffMs + next.screenOffMs,
                            cpuTimeMs = current.cpuTimeMs + next.cpuTimeMs
                        )
                    }
                    else -> null
                }
                if (mergedNow != null) current = mergedNow else {
                    displayEvents.add(current)
                    current = next
                }
            }
            displayEvents.add(current)
        }
        // Merging emits events grouped by package, so they are re-sorted by time here.
        val sortedEvents = displayEvents.sortedWith(compareBy({ it.startTime }, { it.endTime }))

        // 快速过滤在视口内的
        val visibleEvents = sortedEvents.filter { it.endTime >= viewportStartMs && it.startTime <= viewportEndMs }
        if (visibleEvents.isEmpty()) return emptyList()

        val result = mutableListOf<LaidOutAppSlotItem>()

        for (rowIndex in 0 until maxRowsCapacity) {
            val rowTop = topInsetPx + rowStepPx * rowIndex
            val rowBottom = rowTop + appSlotHeightPx
            // Row i covers the fraction i/n to (i+1)/n of the viewport. Example: with 60 minutes
            // and 10 rows, row 3 covers minutes 18 to 24.
            val rowStartMs = viewportStartMs + (viewportDurationMs * (rowIndex.toDouble() / maxRowsCapacity)).toLong()
            val rowEndMs = viewportStartMs + (viewportDurationMs * ((rowIndex + 1).toDouble() / maxRowsCapacity)).toLong()

            // 有屏幕事件时，跳过没有亮屏时段与之重叠的行
            if (screenEvents.isNotEmpty() && screenEvents.none {
                    it.isScreenOn &&
                        max(it.startTime, rowStartMs) < min(it.endTime, rowEndMs)
                }
            ) {
                continue
            }

            // The bounds are inclusive, so an event on a slice boundary appears in both
            // neighbouring rows.
            val rowEvents = visibleEvents.filter { it.startTime <= rowEndMs && it.endTime >= rowStartMs }
            if (rowEvents.isEmpty()) continue

            // 包名去重，每个包名保留活跃时间最长的事件
            val eventsByPkg = rowEvents.groupBy { it.packageName }
            // Ties on activeMs keep the first maximum. The result is ordered by start time, then
            // package, which fixes the stack order.
            val uniquePkgEvents = eventsByPkg.map { (_, list) ->
                list.maxByOrNull { it.activeMs } ?: list.first()
            }.sortedWith(compareBy({ it.startTime }, { it.packageName }))

            val totalEventsInRow = uniquePkgEvents.size
            // Int.MAX_VALUE turns off the limit. Otherwise one stack position is kept for the
            // "more" slot. Example: maxStacked 4 with 6 packages gives 3 icons plus a slot with
            // hiddenCount 3.
            val needsMoreStack = maxStacked < Int.MAX_VALUE && uniquePkgEvents.size > maxStacked
            val maxStackedVisibleIconCount = if (needsMoreStack) {
                // At least one real icon is always shown, so maxStacked values of 1 or less still
                // produce one icon plus the "more" slot.
                max(1, maxStacked - 1)
            } else {
                uniquePkgEvents.size
            }
            val visibleSlot = uniquePkgEvents.take(maxStackedVisibleIconCount)

            for ((stackIndex, event) in visibleSlot.withIndex()) {
                // Icons stack upward from appRowAnchorY, one slot height plus the stack gap apart.
                // Their y position does not depend on rowTop.
                val bottomY = appRowAnchorY - stackIndex * (appSlotHeightPx + stackGapPx)
                val topY = bottomY - appSlotHeightPx
                val centerY = (topY + bottomY) / 2f
                result.add(
                    LaidOutAppSlotItem(
                        event = event,
                        rowIndex = rowIndex,
                        stackIndex = stackIndex,
                        top = rowTop,
                        bottom = rowBottom,
                        appIconTop = topY,
                        appIconBottom = bottomY,
                        rowCenterY = (rowTop + rowBottom) / 2f,
                        appIconCenterY = centerY,
                        hiddenCount = 0,
                        rowEvents = uniquePkgEvents
                    )
                )
            }

            if (needsMoreStack) {
                val hiddenCount = totalEventsInRow - maxStackedVisibleIconCount
                // The "more" slot sits at the stack position just above the last visible icon.
                val moreBottomY = appRowAnchorY - maxStackedVisibleIconCount * (appSlotHeightPx + stackGapPx)
                val moreTopY = moreBottomY - appSlotHeightPx
                val centerY = (moreTopY + moreBottomY) / 2f
                result.add(
                    LaidOutAppSlotItem(
                        event = uniquePkgEvents.getOrNull(maxStackedVisibleIconCount) ?: uniquePkgEvents.last(),
                        rowIndex = rowIndex,
                        stackIndex = maxStackedVisibleIconCount,
                        top = rowTop,
                        bottom = rowBottom,
                        appIconTop = moreTopY,
                        appIconBottom = moreBottomY,
                        rowCenterY = (rowTop + rowBottom) / 2f,
                        appIconCenterY = centerY,
                        hiddenCount = hiddenCount,
                        rowEvents = uniquePkgEvents
                    )
                )
            }
        }

        // The items are ordered by row, then by stack index within each row.
        return result
    }
}
