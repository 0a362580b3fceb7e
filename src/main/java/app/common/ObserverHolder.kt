/*
 * Keeps one delegate and acts, depending on which method is called, as an RxJava-style observer,
 * toolbar menu callback, comma-separated index writer, flag-set builder, JSON character writer,
 * recycle dispatcher or event logger. Each method casts delegate to the type it needs, so a holder
 * serves only the methods that match what it was built with. The single terminated flag is shared
 * by all these roles and means something different in each: a reentrancy guard, a first-element
 * marker, a built-once guard, an ended-stream flag or a logging switch.
 */
package app.common

import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import app.account2.AccountSyncTask
import app.account2.UserDataStore
import app.checks.Assert
import app.delivery.EventSender
import app.delivery.events.EventPriority
import app.delivery.events.LogEvent
import app.events.ValueMapper
import app.flags.FlagSet
import app.format.PercentFormatter
import app.json.JsonEscapes
import app.menu.MenuBuilder
import app.menu.MenuPresenterCallback
import app.recycling.RecycleCallback
import app.resources.RecyclableResource
import app.rx.FocusObserver
import app.rx.disposables.Subscription
import app.rx.functions.Function
import app.rx.sources.TaskSource
import app.serial.IndexVisitor
import app.serial.IndexedSource
import app.signal.Event
import app.text.JsonCharBuffer
import app.toolbar.ToolbarMenuCallback
import app.util.BundleUtil
import com.google.android.gms.internal.play_billing.N0_2
import com.google.android.gms.internal.play_billing.p_2
import io.reactivex.rxjava3.exceptions.CompositeException
import retrofit2.Response
import retrofit2.adapter.rxjava3.HttpException

open class ObserverHolder : FocusObserver, Function<Event, Any>, MenuPresenterCallback, IndexVisitor {

    // Selects which behaviour apply() uses
    @JvmField
    var kind: Int = 0

    /**
     * The runtime type must fit the methods used. FocusObserver serves the observer methods,
     * ToolbarMenuCallback the menu methods, StringBuilder writeIntElement, SparseBooleanArray
     * addValue and build, JsonCharBuffer the write methods, Handler deferred dispatch, EventSender
     * logResult, UserDataStore apply and ReferralButton resolveMatch. A mismatch fails at the cast
     * with ClassCastException.
     */
    @JvmField
    var delegate: Any? = null

    @JvmField
    var terminated: Boolean = false

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(delegate: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.delegate = delegate
        // This form always starts out terminated, whatever the flag says
        this.terminated = true
    }

    constructor(delegate: Any?, terminated: Boolean, kind: Int) {
        this.kind = kind
        this.delegate = delegate
        this.terminated = terminated
    }

    /**
     * Kind 4 creates its own main-looper Handler for dispatch and kind 5 an empty
     * SparseBooleanArray for addValue and build. Any other kind leaves delegate null and
     * terminated false.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> this.delegate = Handler(Looper.getMainLooper(), RecycleCallback(1))
            5 -> this.delegate = SparseBooleanArray()
        }
    }

    constructor(helper: ReferralButton?, terminated: Boolean) : this(0, helper) {
        this.terminated = terminated
    }

    override fun onSubscribe(subscription: Subscription) {
        (delegate as FocusObserver).onSubscribe(subscription)
    }

    /**
     * Every kind casts delegate to UserDataStore; kind 2, the exam-access branch, moved to
     * app/common2/ExamAccessMapper.kt.
     */
    override fun apply(it: Event): Any {
        // The event argument is never read. Each call builds a fresh TaskSource, passing
        // terminated as it stands at call time.
        return when (kind) {
            else -> TaskSource(AccountSyncTask(delegate as UserDataStore, terminated), 0)
        }
    }

    override fun closeMenu(menu: MenuBuilder, z: Boolean) {
        // If dismissing the popups or onPanelClosed leads back into closeMenu, the nested call
        // does nothing. The flag is cleared only after both calls return.
        if (!terminated) {
            terminated = true
            with(delegate as ToolbarMenuCallback) {
                actionBar.toolbar.dismissPopupMenus()
                windowCallback.onPanelClosed(108, menu)
            }
            terminated = false
        }
    }

    /**
     * Here terminated means nothing has been written yet, so the first index gets no separator. A
     * holder built with terminated true and fed 3, 5 and 8 writes "3, 5, 8"; built with false, the
     * output starts with ", ".
     */
    override fun writeIntElement(source: IndexedSource, index: Int) {
        val builder = delegate as StringBuilder
        if (terminated) {
            terminated = false
        } else {
            builder.append(", ")
        }
        builder.append(index)
    }

    fun addValue(i: Int) {
        Assert.checkState(!terminated)
        (delegate as SparseBooleanArray).append(i, true)
    }

    fun build(): FlagSet {
        Assert.checkState(!terminated)
        // After this, a second build or any later addValue fails checkState. FlagSet receives the
        // same array the builder filled.
        terminated = true
        return FlagSet(delegate as SparseBooleanArray)
    }

    override fun openMenu(menu: MenuBuilder): Boolean {
        return with(delegate as ToolbarMenuCallback) {
            windowCallback.onMenuOpened(108, menu)
            true
        }
    }

    fun isTerminated(): Boolean {
        return terminated
    }

    fun terminate() {
        terminated = true
    }

    fun resolveMatch(i: Int, sequence: CharSequence?): Boolean {
        if (sequence == null || i < 0 || sequence.length - i < 0) {
            throw IllegalArgumentException()
        }

        // Without a ReferralButton, or when check returns anything but 0 or 1, the answer falls
        // back to terminated. For example, check giving 2 on a holder built with terminated true
        // yields true.
        val splitQueryHelper = delegate as ReferralButton? ?: return isTerminated()

        return when (val result = splitQueryHelper.check(i, sequence)) {
            0 -> true
            1 -> false
            else -> isTerminated()
        }
    }

    fun reset() {
        terminated = false
    }

    fun restart() {
        terminated = false
    }

    fun onResponse(response: Response<*>) {
        if (response.raw().isSuccessful) {
            (delegate as FocusObserver).onNext(response.body())
        } else {
            // This is set before notifying the delegate, so a later onComplete is dropped and a
            // later onError is reported instead of delivered.
            terminated = true
            val httpException = HttpException(response)
            try {
                (delegate as FocusObserver).onError(httpException)
            } catch (throwable: Throwable) {
                // A throwable from the delegate's onError first goes through throwIfFatal. If that
                // returns, the throwable is reported together with the HTTP error in a
                // CompositeException.
                PercentFormatter.throwIfFatal(throwable)
                BundleUtil.reportError(CompositeException(httpException, throwable))
            }
        }
    }

    override fun onNext(value: Any) {
        onResponse(value as Response<*>)
    }

    fun writeByte(b: Byte) {
        with(delegate as JsonCharBuffer) {
            // Numbers are written as decimal text. A byte, short or int is widened to Long, which
            // keeps the same digits, so -5 becomes "-5".
            write(b.toLong().toString())
        }
    }

    fun writeChar(c: Char) {
        with(delegate as JsonCharBuffer) {
            ensureCapacity(size, 1)
            (array as CharArray)[size++] = c
        }
    }

    override fun onComplete() {
        if (terminated) return
        (delegate as FocusObserver).onComplete()
    }

    override fun onError(e: Throwable?) {
        // An error arriving after termination cannot reach the delegate. It is reported as an
        // AssertionError whose cause is the incoming throwable.
        if (!terminated) {
            (delegate as FocusObserver).onError(e)
        } else {
            AssertionError("This should never happen! Report as a bug with the full stacktrace.").also {
                it.initCause(e)
                BundleUtil.reportError(it)
            }
        }
    }

    fun writeInt(i: Int) {
        with(delegate as JsonCharBuffer) {
            write(i.toLong().toString())
        }
    }

    fun writeLong(l: Long) {
        with(delegate as JsonCharBuffer) {
            write(l.toString())
        }
    }

    fun writeString(v: String) {
        (delegate as JsonCharBuffer).write(v)
    }

    fun writeShort(s: Short) {
        with(delegate as JsonCharBuffer) {
            write(s.toLong().toString())
        }
    }

    fun writeEscapedString(value: String) {
        with(delegate as JsonCharBuffer) {
            // This reserves the string plus both quotes for the fast path where nothing needs
            // escaping. At size 10, "ab" puts quotes at 10 and 13 and the letters at 11 and 12,
            // leaving size 14.
            ensureCapacity(size, value.length + 2)
            val chars = array as CharArray
            val quoteIndex = size
            val start = quoteIndex + 1
            chars[quoteIndex] = '"'
            val length = value.length
            value.toCharArray(chars, start, 0, length)
            val end = length + start
            var index = start
            while (index < end) {
                val c = chars[index]
                val markers = JsonEscapes.ESCAPE_MARKERS
                if (c.code >= markers.size || markers[c.code] == 0.toByte()) {
                    index++
                    continue
                }
                // From the first character that needs escaping on, the rest is written again from the source string
                val sourceLength = value.length
                // The loop resumes at the source position matching index. Everything before the
                // first escape stays as already copied, and everything after is rewritten, growing
                // as escapes lengthen the output.
                for (sourceIndex in (index - start) until sourceLength) {
                    ensureCapacity(index, 2)
                    val char = value[sourceIndex]
                    val escapeMarkers = JsonEscapes.ESCAPE_MARKERS
                    if (char.code < escapeMarkers.size) {
                        val marker = escapeMarkers[char.code]
                        if (marker != 0.toByte()) {
                            // Marker 1 selects a whole replacement string from ESCAPE_STRINGS. Any
                            // other nonzero marker is written as a backslash followed by the
                            // marker's own char.
                            if (marker == 1.toByte()) {
                                val escaped: String = JsonEscapes.ESCAPE_STRINGS[char.code]!!
                                ensureCapacity(index, escaped.length)
                                escaped.toCharArray(array as CharArray, index, 0, escaped.length)
                                index += escaped.length
                                size = index
                                continue
                            }
                            val buffer = array as CharArray
                            buffer[index] = '\\'
                            buffer[index + 1] = marker.toInt().toChar()
                            index += 2
                            size = index
                            continue
                        }
                    }
                    (array as CharArray)[index] = char
                    index++
                }

                ensureCapacity(index, 1)
                (array as CharArray)[index] = '"'
                size = index + 1
                return
            }
            chars[end] = '"'
            size = end + 1
        }
    }

    @Synchronized
    fun dispatch(resource: RecyclableResource, deferred: Boolean) {
        // The monitor is reentrant, so a recycle that dispatches again on the same thread arrives
        // with terminated already true. That call is posted as message 1 to the Handler instead of
        // recycling nested; deferred requests are always posted.
        if (!terminated && !deferred) {
            terminated = true
            resource.recycle()
            terminated = false
        } else {
            (delegate as Handler).obtainMessage(1, resource).sendToTarget()
        }
    }

    fun onStart() {}

    fun onStop() {}

    fun logResult(clientInfo: N0_2) {
        if (terminated) {
            p_2.e("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        // Any throwable from building or scheduling the LogEvent is caught and only logged, so
        // logging failures do not reach the caller.
        try {
            (delegate as EventSender).schedule(LogEvent(clientInfo, EventPriority.DEFAULT, null), ValueMapper(10))
        } catch (e: Throwable) {
            p_2.e("BillingLogger", "logging failed.")
        }
    }
}
