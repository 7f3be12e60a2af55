/*
 * Callback contract taking per-frame timestamps through onFrame and a final onStop.
 */
package app.timeline;

public interface FrameListener {
    void onStop();
    void onFrame(long time);
}
