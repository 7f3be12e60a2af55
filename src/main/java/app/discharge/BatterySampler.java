/*
 * Supplies a millisecond realtime clock and a net current reading.
 */
package app.discharge;

public interface BatterySampler {
    long getElapsedRealtimeMs();

    float getNetCurrentMa();
}
