/*
 * Snapshot of which battery readings a device exposes, with its capacities and the boot session it
 * belongs to.
 */
package com.calvetec.analysis.manager

data class BatterySourceCapability(
    val bootSessionId: String,
    val isChargeCounterSupported: Boolean,
    val chargeCounterRawUnit: String, // "mAh", "uAh", or "UNKNOWN"
    val isCurrentNowSupported: Boolean,
    val hasSysfsDirectAccess: Boolean,
    val hardwareFccMah: Float?,
    val designCapacityMah: Float?
)
