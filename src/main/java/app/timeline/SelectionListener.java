/*
 * Single-method callback that receives a Set through onSelectionChanged.
 */
package app.timeline;

import java.util.Set;

public interface SelectionListener {
    void onSelectionChanged(Set set);
}
