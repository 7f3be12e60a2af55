/*
 * Reports each bitmap's byte count to LruCache as that entry's size.
 */
package app.usage.chart

import android.graphics.Bitmap
import androidx.collection.LruCache

internal class BitmapLruCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
    override fun sizeOf(
        key: String,
        value: Bitmap,
    ): Int = value.byteCount
}
