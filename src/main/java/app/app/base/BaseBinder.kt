/*
 * An abstract base whose two untyped slots, primary and secondary, are read differently by each
 * feature. The context-and-class pair builds a composite loader, an int pair backs range updates,
 * a receiver callback and host drive broadcast registration, and a context plus map supports menu
 * wrapping. The constructor chosen decides what the slots hold, so each feature relies on an
 * instance built for it. Subclasses supply counts, spans, offsets, the intent filter, start and
 * release.
 */
package app.base

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.view.MenuItem
import loading.DataSourceProvider
import loading.Loader
import loading.Registry
import loaders.CompositeLoader
import hosting.Host
import items.Item
import receivers.ReceiverCallback
import collection.ArrayMap
import menu.SupportMenuItem
import wrappers.MenuItemWrapper
import java.io.File
import java.util.concurrent.ConcurrentHashMap

abstract class BaseBinder : DataSourceProvider {

    // Two shared slots; what each one holds depends on the constructor used and the feature in use.
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor()

    constructor(context: Context) {
        primary = context
    }

    /**
     * Mode 2 seeds secondary with a one-item list, and mode 6 puts a concurrent map in each slot.
     * Every other value gives secondary a two-int array, the buffer updateRange writes into.
     */
    constructor(mode: Int) {
        when (mode) {
            2 -> {
                val list = ArrayList<Any>()
                secondary = list
                list.add(Item())
            }
            6 -> {
                primary = ConcurrentHashMap<Any, Any>()
                secondary = ConcurrentHashMap<Any, Any>()
            }
            else -> secondary = IntArray(2)
        }
    }

    /**
     * This pairing is what createDataSource expects: a context in primary and the target class in
     * secondary.
     */
    constructor(context: Context, type: Class<*>) {
        primary = context
        secondary = type
    }

    constructor(host: Host) {
        secondary = host
    }

    // The presenter part (bindDisposable/disposePending, bindResume/disposeResume) now stands in
    // app/base/BaseBinder.kt.
    abstract fun release()

    // ----- items -----------------------------------------------------------------------------------------------------------------------------------------------------------
    abstract fun getCount(): Int

    abstract fun getItemSpans(index: Int): IntArray?

    abstract fun getItemOffsets(index: Int): IntArray?
    // ----- items -----------------------------------------------------------------------------------------------------------------------------------------------------------

    // ----- data ------------------------------------------------------------------------------------------------------------------------------------------------------------
    val text: String
        get() = primary as String?
            ?: throw UninitializedPropertyAccessException("lateinit property text has not been initialized")
    // ----- data ------------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun createDataSource(registry: Registry): Loader<Any> {
        // Looks up a File loader and a Uri loader for the same target class and hands both, with
        // the context, to one CompositeLoader.
        val type = secondary as Class<*>
        val fileLoader: Loader<File> = registry.findLoader(File::class.java, type)
        val uriLoader: Loader<Uri> = registry.findLoader(Uri::class.java, type)
        val context = primary as Context
        return CompositeLoader(
            context,
            fileLoader,
            uriLoader,
            type
        )
    }

    /**
     * Returns null for a negative end or an empty range; otherwise it overwrites and returns the
     * same shared array, so an earlier result changes too. Example: updateRange(3, 7) yields [3,
     * 7], while updateRange(4, 4) yields null.
     */
    open fun updateRange(startPos: Int, endPos: Int): IntArray? {
        if (!(startPos < 0 || endPos < 0 || startPos == endPos)) {
            val pos = secondary as IntArray
            pos[0] = startPos
            pos[1] = endPos
            return pos
        }
        return null
    }

    // ----- receivers -------------------------------------------------------------------------------------------------------------------------------------------------------
    private var receiver: ReceiverCallback?
        get() = primary as ReceiverCallback?
        set(value) {
            primary = value
        }

    /**
     * Unregistering first keeps repeated calls from stacking registrations; an empty filter then
     * leaves nothing registered. The callback is created once and reused.
     */
    open fun registerReceiver() {
        unregisterReceiver()
        val filter: IntentFilter = createIntentFilter()
        if (filter.countActions() == 0) return
        if (receiver == null) {
            receiver = ReceiverCallback(3, this)
        }
        (secondary as Host).context.registerReceiver(receiver, filter)
    }

    abstract fun createIntentFilter(): IntentFilter

    open fun unregisterReceiver() {
        val current = receiver
        if (current != null) {
            try {
                (secondary as Host).context.unregisterReceiver(current)
            } catch (ignore: IllegalArgumentException) { }
            receiver = null
        }
    }
    // ----- receivers -------------------------------------------------------------------------------------------------------------------------------------------------------

    abstract fun start()

    // ----- menu ------------------------------------------------------------------------------------------------------------------------------------------------------------
    private var map: ArrayMap<SupportMenuItem, MenuItem>?
        @Suppress("UNCHECKED_CAST")
        get() = secondary as ArrayMap<SupportMenuItem, MenuItem>?
        set(value) {
            secondary = value
        }

    /**
     * Only SupportMenuItem instances are wrapped, each once: the first call creates and caches a
     * wrapper, and later calls with the same item return that object. Other items pass through
     * unchanged.
     */
    open fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item is SupportMenuItem) {
            if (map == null) map = ArrayMap()
            var wrapper: MenuItem? = map!!.get(item)
            if (wrapper == null) {
                wrapper = MenuItemWrapper(primary as Context, item)
                map!!.put(item, wrapper)
            }
            return wrapper
        }
        return item
    }
    // ----- menu ------------------------------------------------------------------------------------------------------------------------------------------------------------
}
