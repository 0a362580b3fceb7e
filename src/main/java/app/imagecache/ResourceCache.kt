/*
 * A single cache class whose behaviour is fixed by the constructor used. Built with a
 * MeasurementConfigStore, c looks up string keys among its configs with a capacity of 20. Built
 * with a c_2, d and o handle MemoryCache.Key keys with SizedCacheValue values, using the caller's
 * capacity. Each override defers to the superclass in the other mode.
 */
package app.imagecache

import android.text.TextUtils
import androidx.recyclerview.widget.C0_2
import app.measurement.MeasurementConfigStore
import coil.memory.MemoryCache
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.O0_2
import com.google.android.gms.internal.measurement.w_2
import io.sentry.internal.debugmeta.c_2
import java.util.LinkedHashMap

class ResourceCache : C0_2 {

    /**
     * The key must be a non-empty string, which checkNotEmpty enforces. A w_2 is returned only
     * when the store holds a config for the key whose r() is non-zero; that config is applied or
     * loaded first. Every other case returns null.
     */
    override fun c(key: Any?): Any? {
        return if (fieldFlags == CacheType.Long) {
            val str = key as String
            Preconditions.checkNotEmpty(str)
            val target = field as MeasurementConfigStore
            target.prepare()
            Preconditions.checkNotEmpty(str)
            if (!TextUtils.isEmpty(str)) {
                val obja = target.configs[str] as O0_2?
                if (obja != null && obja.r() != 0L) {
                    if (target.configs.containsKey(str) && target.configs[str] != null) {
                        target.applyConfig(str, target.configs[str] as O0_2?)
                    } else {
                        target.loadConfig(str)
                    }
                    val c0 = target.cache
                    // Copy the cache entries under its lock, then look the key up in the copy.
                    val snapshot = LinkedHashMap<Any?, Any?>()
                    synchronized(c0.g) {
                        for (entry in c0.f.map.entries) {
                            snapshot[entry.key] = entry.value
                        }
                    }
                    return snapshot[str] as w_2?
                }
            }
            null
        } else {
            super.c(key)
        }
    }

    /**
     * In bitmap mode, the old value's bitmap, extras and size are passed under the same key to the
     * SecondaryBitmapCache reached through the c_2 target.
     */
    override fun d(key: Any?, oldValue: Any?, newValue: Any?) {
        if (fieldFlags == CacheType.Int) {
            key as MemoryCache.Key
            oldValue as SizedCacheValue
            newValue as SizedCacheValue?
            ((field as c_2).H as SecondaryBitmapCache).set(key, oldValue.bitmap, oldValue.extras, oldValue.size)
        } else {
            super.d(key, oldValue, newValue)
        }
    }

    /**
     * In bitmap mode, an entry's weight is its SizedCacheValue size; any other value type throws
     * ClassCastException.
     */
    override fun o(key: Any?, value: Any?): Int {
        return if (fieldFlags == CacheType.Int) {
            key as MemoryCache.Key
            (value as SizedCacheValue).size
        } else {
            super.o(key, value)
        }
    }

    /** Which of the two caches this instance backs. */
    private enum class CacheType {
        Int,
        Long,
    }

    private val fieldFlags: CacheType
    private val field: Any

    /**
     * The config-store form always passes a capacity of 20 to the superclass.
     */
    constructor(v: MeasurementConfigStore) : super(20) {
        fieldFlags = CacheType.Long
        field = v
    }

    constructor(size: Int, target: c_2) : super(size) {
        fieldFlags = CacheType.Int
        field = target
    }

}
