/*
 * Orders charging app events by ascending timestamp; no other field of the event is considered.
 */
package com.calvetec.analysis.manager

import screen.ChargingAppEvent

internal class PowerUsageManagerFillStandbyEventsSortedByComparator : Comparator<ChargingAppEvent> {
    override fun compare(o1: ChargingAppEvent, o2: ChargingAppEvent): Int = compareValues(o1.timestamp, o2.timestamp)
}
