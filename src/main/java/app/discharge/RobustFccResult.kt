/*
 * Carries one capacity estimate in mAh with its spread, confidence interval, maturity level and
 * the charge and discharge candidates behind it.
 */
package app.discharge

import com.calvetec.analysis.model.MaturityLevel

data class RobustFccResult(
    val estimatedFccMah: Double?,
    val sampleStdDevMah: Double?,
    val dispersionPercent: Double?,
    val maturityLevel: MaturityLevel,
    val validCandidateCount: Int,
    val chargeCandidateCount: Int,
    val dischargeCandidateCount: Int,
    val totalSocSpanPercent: Int,
    val chargeDischargeConflictPercent: Double?,
    val confidenceIntervalMah: Double?
)
