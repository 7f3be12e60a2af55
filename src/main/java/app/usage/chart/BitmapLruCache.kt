/*
 * Reports each bitmap's byte count to BoundedCache as that entry's size.
 */
package app.usage.chart

import android.graphics.Bitmap
import cache.BoundedCache

internal class BitmapLruCache(maxSize: Int) : BoundedCache<String, Bitmap>(maxSize) {
    override fun sizeOf(
        key: String,
        value: Bitmap,
    ): Int = value.byteCount
}
