/*
 * Receives the scrolled view together with its x and y offsets.
 */
package app.timeline;

import android.view.View;

public interface ViewScrollListener {
    void onScroll(View view, float offsetX, float offsetY);
}
