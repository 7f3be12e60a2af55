/*
 * Formats a duration in milliseconds with its two largest units, the same way the history
 * summaries do: "1d01h", "02h05m", "03m20s", "45s". A missing or non-positive duration shows "--".
 */
package com.calvetec.analysis.util

import java.util.Locale

object DurationFormatter {
    @JvmStatic
    fun formatDuration(durationMs: Long?): String {
        if (durationMs == null || durationMs <= 0L) return "--"
        val totalSeconds = durationMs / 1000L
        val days = totalSeconds / 86400L
        val hours = (totalSeconds % 86400L) / 3600L
        val minutes = (totalSeconds % 3600L) / 60L
        val seconds = totalSeconds % 60L
        return when {
            days > 0 -> String.format(Locale.getDefault(), "%dd%02dh", days, hours)
            hours > 0 -> String.format(Locale.getDefault(), "%02dh%02dm", hours, minutes)
            minutes > 0 -> String.format(Locale.getDefault(), "%02dm%02ds", minutes, seconds)
            else -> String.format(Locale.getDefault(), "%02ds", seconds)
        }
    }
}
