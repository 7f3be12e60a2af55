/*
 * Distinguishes charging from discharging sessions, and only these two values exist.
 */
package com.calvetec.analysis.model

enum class CandidateSessionType {
    CHARGE,
    DISCHARGE
}
