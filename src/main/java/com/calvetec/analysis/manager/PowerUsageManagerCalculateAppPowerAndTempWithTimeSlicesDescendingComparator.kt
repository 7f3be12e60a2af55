/*
 * Orders app usage items by energyWh, largest first, because right is passed before left to
 * compareValues.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.AppPowerUsageItem

internal class PowerUsageManagerCalculateAppPowerAndTempWithTimeSlicesDescendingComparator : Comparator<AppPowerUsageItem> {

    override fun compare(left: AppPowerUsageItem, right: AppPowerUsageItem): Int = compareValues(right.energyWh, left.energyWh)

}
