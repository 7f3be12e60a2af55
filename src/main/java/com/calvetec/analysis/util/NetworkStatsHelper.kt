/*
 * Reads per-app network byte counts from NetworkStatsManager. One function totals a single UID
 * over a time range with queryDetailsForUid. The other adds a querySummary's per-UID sums into a
 * caller-owned map. Both walk buckets with one reused Bucket, count only positive RX and TX
 * values, catch errors while keeping partial results, and close the NetworkStats in finally. The
 * companion functions take the manager as an argument, so no instance is needed to call them.
 */
package com.calvetec.analysis.util

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.os.RemoteException

/**
 * Helper class for querying network traffic statistics.
 */
class NetworkStatsHelper(private val context: Context) {

    /**
     * The system service is looked up on first access, not at construction.
     */
    private val networkStatsManager: NetworkStatsManager by lazy {
        context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager
    }

    companion object {
        /**
         * Query total traffic for a specific UID from network stats.
         *
         * Sums the positive RX and TX bytes of all buckets for the UID over the time range.
         *
         * @param networkType network type passed to NetworkStatsManager
         * @param uid Application UID to query traffic for
         * @param startTimeMillis Start of time range
         * @param endTimeMillis End of time range
         * @return Total bytes (RX + TX) counted for the UID; errors return what was counted so far
         */
        fun queryUidTraffic(
            networkStatsManager: NetworkStatsManager,
            networkType: Int,
            uid: Int,
            startTimeMillis: Long,
            endTimeMillis: Long
        ): Long {
            // Both are declared outside the try so finally can close the query and every catch can
            // return the partial sum.
            var selector: NetworkStats? = null
            var totalBytes = 0L
            return try {
                // Query details for specific UID
                selector = networkStatsManager.queryDetailsForUid(
                    networkType,
                    null, // subscriberId
                    startTimeMillis,
                    endTimeMillis,
                    uid
                )

                // Aggregate all buckets for this UID
                val bucket = NetworkStats.Bucket()

                // getNextBucket overwrites the one Bucket each time, so its values must be read
                // before the next call.
                while (selector.hasNextBucket()) {
                    selector.getNextBucket(bucket)
                    val rxBytes = bucket.rxBytes
                    val txBytes = bucket.txBytes
                    // Non-positive counts are skipped: rx 500 and tx −1 add 500.
                    if (rxBytes > 0) totalBytes += rxBytes
                    if (txBytes > 0) totalBytes += txBytes
                }

                totalBytes
            } catch (e: SecurityException) {
                // Usage access not granted; return what was counted.
                totalBytes
            } catch (e: RemoteException) {
                // IPC failure; return what was counted.
                totalBytes
            } catch (e: Exception) {
                // Unexpected error; return what was counted.
                totalBytes
            } finally {
                try {
                    // A failure while closing is swallowed so it cannot replace the returned
                    // total.
                    selector?.close()
                } catch (ex: Exception) {
                    // Best-effort close; swallow exceptions during cleanup.
                }
            }
        }

        /**
         * Accumulate per-UID traffic totals for a network type within a time window.
         *
         * This merges usage from querySummary results, summing RX and TX bytes
         * per UID and updating the shared accumulation map.
         */
        fun accumulateUidTraffic(
            networkStatsManager: NetworkStatsManager,
            networkType: Int,
            startTimeMillis: Long,
            endTimeMillis: Long,
            totals: LinkedHashMap<Int, Long>
        ) {
            // totals is changed in place, so calls for several network types add up: a UID with
            // 1000 bytes on one type and 500 on another ends at 1500. LinkedHashMap keeps UIDs in
            // first-insertion order.
            var selector: NetworkStats? = null
            try {
                selector = networkStatsManager.querySummary(
                    networkType,
                    null,
                    startTimeMillis,
                    endTimeMillis
                )

                val bucket = NetworkStats.Bucket()
                while (selector.hasNextBucket()) {
                    selector.getNextBucket(bucket)
                    val uid = bucket.uid
                    // Negative counts are clamped to 0 before summing.
                    val rxBytes = if (bucket.rxBytes > 0) bucket.rxBytes else 0L
                    val txBytes = if (bucket.txBytes > 0) bucket.txBytes else 0L
                    val delta = rxBytes + txBytes

                    // UIDs with no positive traffic are never inserted, so the map holds only UIDs
                    // that used bytes.
                    if (delta > 0) {
                        totals[uid] = (totals[uid] ?: 0L) + delta
                    }
                }
            } catch (e: SecurityException) {
                // Permission missing; keep what was accumulated.
            } catch (e: RemoteException) {
                // IPC failure; keep what was accumulated.
            } catch (e: Exception) {
                // Unexpected error; keep what was accumulated.
            } finally {
                try {
                    // Close errors are ignored; whatever totals already holds stays.
                    selector?.close()
                } catch (ex: Exception) {
                    // Swallow close errors.
                }
            }
        }
    }
}
