/*
 * Immutable pairing of a CurveMarker with an x and y offset, each stored exactly as passed.
 */
package app.timeline;

public final class TouchPoint {
    public final CurveMarker origin;
    public final float offsetX;
    public final float offsetY;

    public TouchPoint(CurveMarker originMarker, float newXOffset, float newYOffset) {
        this.origin = originMarker;
        this.offsetX = newXOffset;
        this.offsetY = newYOffset;
    }
}
