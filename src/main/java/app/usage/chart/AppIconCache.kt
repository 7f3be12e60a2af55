/*
 * Turns app icons into square bitmaps of a requested pixel size, keyed by package name and size.
 * getAppIcon tries sources in order: the negative set, the memory cache, a drawable the caller
 * passes in, a bundled default for the system-UI standby package, the installed app's icon, and
 * icons saved through IconStorage. It saves newly drawn icons through IconStorage as it goes.
 * createIconBitmap shares the same bitmap cache and key format, so either path can serve the
 * other's bitmaps. trimMemory takes a ComponentCallbacks2 level and shrinks or clears this shared
 * state.
 */
package app.usage.chart

import android.content.ComponentCallbacks2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.calvetec.analysis.R
import com.calvetec.analysis.model.AppPowerUsageItem
import com.calvetec.analysis.util.IconStorage
import java.util.Collections

object AppIconCache {
    /**
     * sizeOf counts bytes, so this budget is in bytes: a 256 MiB heap gives 8 MiB, clamped down to
     * 4 MiB, and a 16 MiB heap gives 512 KiB, raised to 1 MiB.
     */
    private val bitmapCache =
        BitmapLruCache(
            maxSize =
                (Runtime.getRuntime().maxMemory() / 32L)
                    .coerceIn(1024L * 1024L, 4L * 1024L * 1024L)
                    .toInt(),
        )

    // Keys whose icon could not be resolved; later lookups return null right away.
    private val missingKeys = Collections.synchronizedSet(mutableSetOf<String>())

    fun trimMemory(level: Int) {
        when {
            // Only the highest level also forgets failed keys, so icons are retried after a full
            // clear.
            level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                bitmapCache.evictAll()
                missingKeys.clear()
            }

            // Levels below TRIM_MEMORY_BACKGROUND leave both caches untouched.
            level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> {
                bitmapCache.trimToSize(bitmapCache.size() / 2)
            }
        }
    }

    fun getAppIcon(
        context: Context,
        packageName: String,
        sizePx: Int,
        liveDrawable: Drawable?,
    ): Bitmap? {
        if (sizePx <= 0 || packageName.isBlank()) return null

        // For example, package "org.sample.app" at 96 px gives "org.sample.app_96". The same
        // package at another size is cached and marked missing separately.
        val key = "${packageName}_$sizePx"

        if (missingKeys.contains(key)) {
            return null
        }

        // A recycled cached bitmap is skipped, and the icon is rebuilt from the sources below.
        bitmapCache.get(key)?.let { cached ->
            if (!cached.isRecycled) {
                return cached
            }
        }

        // This path returns before the bookkeeping at the end, so it never adds to or clears
        // missingKeys; createIconBitmap has already cached the bitmap.
        if (liveDrawable != null) {
            val bitmap = createIconBitmap(packageName, liveDrawable, sizePx)
            if (bitmap != null) {
                IconStorage.storeIcon(context, packageName, bitmap, false)
            }
            return bitmap
        }

        if (AppPowerUsageItem.isSystemUiStandbyPackage(packageName)) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_default_app)
            val bitmap = createIconBitmap(packageName, drawable, sizePx)
            if (bitmap != null) {
                IconStorage
                    .storeIcon(
                        context,
                        packageName,
                        bitmap,
                        true,
                    )
            }
            return bitmap
        }

        val packageManager = context.packageManager
        var bitmap: Bitmap? = null
        // Any failure while loading the installed app's icon falls back to the stored icon.
        val shouldLoadFromStorage =
            try {
                // This flag becomes true only when this block throws, such as
                // NameNotFoundException for a package that is not installed. A null render without
                // an exception leaves it false.
                val appInfo = packageManager.getApplicationInfo(packageName, 0)
                val drawable = packageManager.getApplicationIcon(appInfo)
                bitmap = createIconBitmap(packageName, drawable, sizePx)
                if (bitmap != null) {
                    IconStorage.storeIcon(
                        context,
                        packageName,
                        bitmap,
                        false,
                    )
                }
                false
            } catch (_: Exception) {
                true
            }

        // A null render that did not throw skips storage unless the package counts as uninstalled,
        // and then falls through to being marked missing.
        if (bitmap == null && (shouldLoadFromStorage || AppPowerUsageItem.isUninstalledPackage(packageName))) {
            var stored = IconStorage.loadIcon(context, packageName)
            if (stored == null && packageName.startsWith(
                    "uninstalled_uid_",
                )
            ) {
                // For example, "uninstalled_uid_10123" gives uid 10123. A non-numeric or
                // non-positive suffix skips the uid lookup.
                val uid =
                    packageName
                        .removePrefix("uninstalled_uid_")
                        .toIntOrNull()
                if (uid != null && uid > 0) {
                    stored = IconStorage.loadIconForUid(context, uid)
                }
            } else if (stored == null && packageName.startsWith("uninstalled_uid_")) {
                val uid =
                    packageName
                        .removePrefix("uninstalled_uid_")
                        .toIntOrNull()
                if (uid != null && uid > 0) {
                    stored = IconStorage.loadIconForUid(context, uid)
                }
            }

            if (stored != null && !stored.isRecycled) {
                bitmap =
                    if (stored.width == sizePx &&
                        stored.height ==
                        sizePx
                    ) {
                        stored
                    } else {
                        // If scaling throws, the stored bitmap is used at its own size, so this
                        // key can hold a bitmap that is not sizePx square.
                        runCatching {
                            Bitmap.createScaledBitmap(stored, sizePx, sizePx, true)
                        }.getOrElse { stored }
                    }
            }
        }

        // A success clears any earlier failure for the key. Any other outcome marks the key
        // missing, so later calls return null early until a full trim.
        if (bitmap != null && !bitmap.isRecycled) {
            bitmapCache.put(key, bitmap)
            missingKeys.remove(key)
        } else {
            missingKeys.add(key)
        }

        return bitmap
    }

    /**
     * A cached bitmap under the same key is returned before the drawable is looked at.
     */
    fun createIconBitmap(
        packageName: String,
        drawable: Drawable?,
        sizePx: Int,
    ): Bitmap? {
        if (drawable == null || sizePx <= 0) return null
        val key = "${packageName}_$sizePx"
        bitmapCache.get(key)?.let { cached ->
            if (!cached.isRecycled) return cached
        }
        val bitmap =
            try {
                val sourceBitmap =
                    if (drawable is BitmapDrawable) {
                        drawable.bitmap?.takeIf { !it.isRecycled }
                    } else {
                        null
                    }
                // A BitmapDrawable with a live bitmap is scaled directly. Any other drawable is
                // drawn onto a blank ARGB_8888 canvas.
                sourceBitmap?.let { source ->
                    Bitmap.createScaledBitmap(source, sizePx, sizePx, true)
                }
                    ?: Bitmap
                        .createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
                        .also { target ->
                            val canvas = Canvas(target)
                            // This changes the bounds of the drawable that was passed in.
                            drawable.setBounds(0, 0, sizePx, sizePx)
                            drawable.draw(canvas)
                        }
            } catch (_: Throwable) {
                null
            }
        if (bitmap != null) {
            bitmapCache.put(key, bitmap)
        }
        return bitmap
    }
}
