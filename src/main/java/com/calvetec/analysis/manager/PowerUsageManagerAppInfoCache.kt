/*
 * Maps a string key to a weakly held Drawable plus a String and an Int, and evicts entries in
 * insertion order.
 */
package com.calvetec.analysis.manager

import android.graphics.drawable.Drawable

internal class AppInfoCache : java.util.LinkedHashMap<String, kotlin.Triple<java.lang.ref.WeakReference<Drawable>, String, Int>>(
    64, 0.75f, false  // 访问顺序不设为 true，用简单的 size 限制
) {
    /**
     * Runs after each insert, so the 81st entry triggers removal of the first-inserted key, and
     * the map never holds more than 80.
     */
    override fun removeEldestEntry(eldest: Map.Entry<String, kotlin.Triple<java.lang.ref.WeakReference<Drawable>, String, Int>>): Boolean {
        return size > 80
    }
}
