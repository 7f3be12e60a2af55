/*
 * Orders charging app events by timestamp, earliest first; events with equal timestamps compare as
 * zero.
 */
package com.calvetec.analysis.manager

import screen.ChargingAppEvent

internal class PowerUsageManagerFillStandbyEventsSortByComparator : Comparator<ChargingAppEvent> {
    override fun compare(o1: ChargingAppEvent, o2: ChargingAppEvent): Int = compareValues(o1.timestamp, o2.timestamp)
}
