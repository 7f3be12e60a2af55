/*
 * Builds a suspend block that turns a full power package into a PowerUsageRecord stamped with the
 * current time, and overwrites cacheFile with that record's JSON.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.PowerUsageRecord

import java.util.Date

import kotlinx.coroutines.CoroutineScope

/**
 * Nothing is written when this function is called; the work happens only when the returned block
 * runs inside a coroutine.
 */
internal fun PowerUsageManager.cachePowerPackage(pkg: FullPowerDataPackage): suspend CoroutineScope.() -> Unit =
    {
        try {
            // If the formatter's get() returns null, the record gets an empty date string instead
            // of failing.
            val nowStr = PowerUsageManager.dateFormatter.get()?.format(Date()) ?: ""

            val record = PowerUsageRecord.fromFullPowerPackage(pkg, nowStr, System.currentTimeMillis())

            cacheFile.writeText(record.toJsonString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
