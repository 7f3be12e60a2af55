/*
 * Keeps one cached value per integer key and blends each new positive reading into it, returning
 * the blended value and storing it with the call's timestamp. Each call first projects the stored
 * value forward by subtracting the scaled elapsed milliseconds, then eases that projection toward
 * the reading, faster when the reading is lower than the projection and more slowly and with a cap
 * when it is higher. All cache access goes through the synchronized smooth method.
 */
package app.discharge;

import androidx.core.math.MathUtils;

import java.util.LinkedHashMap;

public final class AdaptiveSmoother {
    public static volatile AdaptiveSmoother instance;
    public static final Object lock = new Object();

    /**
     * Keyed by the caller's integer key. In this class entries are only added or replaced, never
     * removed, so the map grows with the number of distinct keys.
     */
    public final LinkedHashMap<Integer, CacheEntry> entries = new LinkedHashMap<>();

    /**
     * Suaviza o valor por chave: aproxima-o exponencialmente do valor anterior descontado do
     * tempo decorrido. O valor entra direto na primeira leitura, com salto de amostra >= 0.5,
     * ao ativar a flag ou com intervalo fora de 0..24 h.
     */
    public final synchronized Long smooth(int key, Long rawValue, long timestampMs, boolean fastDecay, double weight, Float sample, double rateFactor, boolean flag) {
        // Returns before the cache is read, so a missing or non-positive reading leaves the stored
        // entry untouched.
        if (rawValue == null || rawValue.longValue() <= 0) {
            return null;
        }
        long nowMs = timestampMs;
        long reported = rawValue.longValue();
        CacheEntry entry = this.entries.get(Integer.valueOf(key));
        if (entry == null) {
            CacheEntry stored = new CacheEntry(reported, nowMs, sample, flag);
            this.entries.put(Integer.valueOf(key), stored);
            return Long.valueOf(reported);
        }
        // Only an upward change in the sample resets the entry; a drop of any size falls through
        // to smoothing.
        if (sample != null && entry.sample != null && (sample.floatValue() - entry.sample.floatValue()) >= 0.5f) {
            CacheEntry stored = new CacheEntry(reported, nowMs, sample, flag || entry.flagged);
            this.entries.put(Integer.valueOf(key), stored);
            return Long.valueOf(reported);
        }
        // The flagged state carries forward through the OR on every later store, so it triggers a
        // direct reset only once per key.
        if (!entry.flagged && flag) {
            CacheEntry stored = new CacheEntry(reported, nowMs, sample, true);
            this.entries.put(Integer.valueOf(key), stored);
            return Long.valueOf(reported);
        }
        long elapsedMs = nowMs - entry.timestampMs;
        // A negative gap means the clock went backwards.
        if (elapsedMs < 0 || elapsedMs > 86400000) {
            CacheEntry stored = new CacheEntry(reported, nowMs, sample, flag || entry.flagged);
            this.entries.put(Integer.valueOf(key), stored);
            return Long.valueOf(reported);
        }
        // Example: rateFactor 0.05 becomes 0.1 and 20 becomes 10.0, while NaN, infinite or zero
        // values fall back to 1.0, which means no scaling.
        double rateScale = Double.isInfinite(rateFactor) || Double.isNaN(rateFactor) || rateFactor <= 0.0 ? 1.0 : MathUtils.clamp(rateFactor, 0.1, 10.0);
        long decayMs = (long) (((double) elapsedMs) * rateScale);
        // Example: a stored 3,600,000 with 60,000 ms elapsed at scale 1.0 projects to 3,540,000,
        // and the projection never goes below 0.
        long above = Math.max(0L, entry.value - decayMs);
        double elapsedSec = elapsedMs / 1000.0;
        // In each branch the factor 1 - e^(-t/τ) sets the share of the gap that is closed. With τ
        // = 45 s and 45 s elapsed it is about 0.63, so roughly 63% of the gap between reading and
        // projection is taken, and the clamp keeps the result within those two values.
        if (fastDecay && reported < above) {
            long div = (long) ((1.0 - Math.exp(-elapsedSec / 45.0)) * ((double) (reported - above)) + above);
            above = MathUtils.clamp(div, reported, above);
        } else if (weight > 0.0 && reported < above) {
            long div = (long) ((1.0 - Math.exp((-elapsedSec) / ((1.0 - weight) * 255.0 + 45.0))) * ((double) (reported - above)) + above);
            above = MathUtils.clamp(div, reported, above);
        } else if (reported <= above) {
            // For a lower reading with neither fastDecay nor a positive weight, nothing moves
            // until 2 minutes have passed, and then τ is 300 s.
            if (elapsedMs >= 120000) {
                long div = (long) ((1.0 - Math.exp((-elapsedSec) / 300.0)) * ((double) (reported - above)) + above);
                above = MathUtils.clamp(div, reported, above);
            }
        } else {
            if (elapsedMs >= 180000) {
                // A higher reading moves up only after 3 minutes, with τ = 1800 s, and never
                // beyond the old stored value plus a quarter of the elapsed milliseconds. For
                // example, 200 s elapsed allows at most 50,000 above entry.value.
                long capped = (long) Math.min((1.0 - Math.exp((-elapsedSec) / 1800.0)) * ((double) (reported - above)) + above, entry.value + (elapsedSec * 1000.0 * 0.25));
                above = Math.max(capped, above);
            }
        }
        // The entry is stored with nowMs, so the next call measures its elapsed time from this
        // call rather than from the first reading.
        CacheEntry stored = new CacheEntry(above, nowMs, sample, flag || entry.flagged);
        this.entries.put(Integer.valueOf(key), stored);
        return Long.valueOf(above);
    }
}
