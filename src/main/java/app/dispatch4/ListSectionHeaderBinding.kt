package app.dispatch4

import A8.MagicLinkSentPresenter
import B8.ImagesAction
import B8.ImagesClosed
import B8.ImagesCompleted
import B8.ImagesIdle
import B8.ImagesPresenter
import B8.ImagesView
import B8.PagerState
import Bc.S_2
import C1.G_2
import C8.SelectExamViewState
import D8.ExamVersionBinder
import E.H_2
import F8.ResultMapper
import H8.ChoosePlanPresenter
import H8.ChoosePlanViewState
import H8.ScrollAware
import J8.DialogAction
import J8.DialogActions
import J8.DialogPresenter
import J8.DialogView
import J8.DialogViewState
import J9.SnackbarUtil
import O8.DeepLinkReceiver
import app.callbacks.UpdateCheckCallback
import androidx.viewpager2.widget.ViewPager2
import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.ContentInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputContentInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.datastore.core.CorruptionException
import androidx.media3.common.ParserException
import androidx.media3.datasource.AssetDataSource.AssetDataSourceException
import androidx.media3.datasource.ContentDataSource.ContentDataSourceException
import androidx.media3.datasource.FileDataSource.FileDataSourceException
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException
import androidx.media3.datasource.RawResourceDataSource.RawResourceDataSourceException
import androidx.media3.datasource.UdpDataSource.UdpDataSourceException
import com.google.firebase.messaging.s_2
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import com.cyriro.android.launch.LaunchActivity
import java.io.EOFException
import java.io.InterruptedIOException
import java.util.Arrays
import java.util.HashSet
import java.util.concurrent.CompletableFuture
import qb.A_2
import retrofit2.HttpException
import x2.k
import z.H0_2

/**
 * A mismatched tag or target makes the first cast in the called method throw ClassCastException,
 * so each tag must only be used with the target type its methods expect.
 */
class ListSectionHeaderBinding(
    @JvmField val tag: Int,
    @JvmField var target: Any?
) : A.b_2, Wa.e_2, Bc.h_2, C1.d_2, Wa.g_2, Wa.h_2, D1.t_2, F3.a_2, M1.a_2, Wa.b_2 {

    constructor(view: View) : this(8, if (Build.VERSION.SDK_INT >= 30) G_2(6, view).also { it.I = view } else y4.b_2(6, view))
    /**
     * The tag is the given number and the target is chosen from it: null for 0xc,
     * pb.a_2.d(J4.b_2.G) for 0x13, a value built from the main Looper for 0x17, and an empty
     * HashSet for every other value.
     */
    constructor(i: Int) : this(i, when (i) { 0xc -> null; 0x13 -> pb.a_2.d(J4.b_2.G); 0x17 -> a.a_2.k(Looper.getMainLooper()); else -> HashSet<Any>() })
    constructor(data: ClipData, i: Int) : this(7, C1.c_2.f(data, i))
    /**
     * The argument is typed Any but is cast at once, so anything other than an InputContentInfo
     * fails at construction; requestPermission2 relies on this tag 0xf target.
     */
    constructor(inputContentInfo: Any) : this(0xf, inputContentInfo as InputContentInfo)
    /**
     * Shares tag 8 with the View constructor but builds G_2 with a null view and stores the
     * controller in its J field.
     */
    constructor(controller: WindowInsetsController) : this(8, G_2(6, null).also { it.J = controller })

    companion object {
        // Volatile makes a write from one thread visible to readers on others; nothing in this
        // class assigns it.
        @Volatile
        @JvmField
        var instance: ListSectionHeaderBinding? = null

        @JvmStatic
        fun obtainCollectionInfo(i: Int, i1: Int, i2: Int): ListSectionHeaderBinding {
            // Arguments map to rowCount, columnCount and selectionMode, with hierarchical fixed to
            // false.
            return ListSectionHeaderBinding(0xa, AccessibilityNodeInfo.CollectionInfo.obtain(i, i1, false, i2))
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, group: ViewGroup?): ListSectionHeaderBinding {
            // attachToRoot is false, so group only supplies layout parameters and the caller must
            // add the returned root itself.
            val rootView = inflater.inflate(0x7f0d0038, group, false)
                ?: throw NullPointerException("rootView")
            // Tag 0x18 is the only tag for which getRoot returns the LinearLayout branch.
            return ListSectionHeaderBinding(0x18, rootView as LinearLayout)
        }
    }

    /**
     * Reads a binary element's payload of size bytes from input according to id, copying it into
     * the current track w or into extractor fields, or skipping it. For ids 161 and 163 it runs a
     * resumable block reader driven by extractor.I. State 0 reads the track number, state 1 reads
     * the header and lace sizes, and state 2 emits or sizes the laced samples. Any id not listed
     * throws ParserException.
     */
    @Throws(
        ParserException::class,
        AssetDataSourceException::class,
        ContentDataSourceException::class,
        FileDataSourceException::class,
        HttpDataSourceException::class,
        RawResourceDataSourceException::class,
        UdpDataSourceException::class,
        EOFException::class,
        InterruptedIOException::class
    )
    fun readBinaryElement(id: Int, size: Int, input: k) {
        val extractor = target as O2.d_2
        val tracks = extractor.c
        // Index into scratch.a of the next header byte after the two timecode bytes, the flags
        // byte and the lace count byte.
        var offset = 4
        when (id) {
            161, 163 -> {
                val state = extractor.I
                val scratch = extractor.i
                // State 0 means a fresh block, so the track number varint is read before anything
                // else.
                if (state == 0) {
                    val varintReader = extractor.b
                    // O becomes the track number and P the number of bytes that varint took, which
                    // every later size calculation subtracts from size.
                    extractor.O = varintReader.c(input, false, true, 8).toInt()
                    extractor.P = varintReader.c
                    extractor.K = -9223372036854775807L
                    extractor.I = 1
                    // Resets scratch so the header bytes read next land from index 0.
                    scratch.D(0)
                }
                // A block for a track that is not in tracks is skipped whole (size minus the track
                // number bytes) and the state goes back to 0.
                val track = tracks.get(extractor.O) as O2.c_2?
                if (track != null) {
                    track.Y!!
                    if (extractor.I == 1) {
                        // Fills scratch up to three bytes: two timecode bytes and the flags byte.
                        extractor.i(input, 3)
                        // Lacing type from the block header flags.
                        val lacing = (scratch.a[2].toInt() and 6) shr 1
                        // For example a flags byte of 0x06 gives lacing 3, and 0x02 gives lacing
                        // 1.
                        if (lacing == 0) {
                            extractor.M = 1
                            var sizes = extractor.N
                            if (sizes == null) {
                                sizes = IntArray(1)
                            } else if (sizes.size < 1) {
                                // N is only replaced when too small, growing to at least double
                                // its length so repeated blocks rarely reallocate.
                                sizes = IntArray(Math.max(sizes.size * 2, 1))
                            }
                            extractor.N = sizes
                            // With one sample, its size is the payload minus the track number and
                            // the 3 header bytes; size 100 with P = 1 gives 96.
                            sizes[0] = size - extractor.P - 3
                        } else {
                            extractor.i(input, 4)
                            // The stored byte is the lace count minus one, so 0 means one lace and
                            // 0xff means 256.
                            val laceCount = (scratch.a[3].toInt() and 0xff) + 1
                            extractor.M = laceCount
                            var sizes = extractor.N
                            if (sizes == null) {
                                sizes = IntArray(laceCount)
                            } else if (sizes.size < laceCount) {
                                sizes = IntArray(Math.max(sizes.size * 2, laceCount))
                            }
                            extractor.N = sizes
                            if (lacing != 2) {
                                if (lacing == 1) {
                                    // Each lace size except the last is a sum of bytes, where 255
                                    // means another byte follows.
                                    var lace = 0
                                    var total = 0
                                    while (lace < extractor.M - 1) {
                                        extractor.N[lace] = 0
                                        while (true) {
                                            val next = offset + 1
                                            extractor.i(input, next)
                                            val part = scratch.a[offset].toInt() and 0xff
                                            extractor.N[lace] += part
                                            val laceSize = extractor.N[lace]
                                            // Bytes 255, 255, 10 give a lace size of 520 and
                                            // advance offset by three.
                                            if (part != 255) {
                                                total += laceSize
                                                lace++
                                                offset = next
                                                break
                                            }
                                            offset = next
                                        }
                                    }
                                    // The last lace takes whatever remains after the header, the
                                    // track number bytes and all earlier laces.
                                    extractor.N[extractor.M - 1] = size - extractor.P - offset - total
                                } else {
                                    if (lacing != 3) {
                                        throw ParserException.a(null, "Unexpected lacing value: " + lacing)
                                    }
                                    var lace = 0
                                    var total = 0
                                    // Each lace size except the last is a varint; the first is
                                    // absolute and later ones are signed differences from the
                                    // previous lace.
                                    while (lace < extractor.M - 1) {
                                        extractor.N[lace] = 0
                                        var next = offset + 1
                                        extractor.i(input, next)
                                        // A zero lead byte has no marker bit, so its length cannot
                                        // be found.
                                        if (scratch.a[offset].toInt() == 0) {
                                            throw ParserException.a(null, "No valid varint length mask found")
                                        }
                                        var length = 0
                                        var laceValue = 0L
                                        while (true) {
                                            if (length >= 8) {
                                                offset = next
                                                break
                                            }
                                            // length counts leading zero bits before the marker
                                            // bit; 0x40 has one, so the varint spans two bytes.
                                            val mask = 1 shl (7 - length)
                                            if ((scratch.a[offset].toInt() and mask) == 0) {
                                                length++
                                                continue
                                            }
                                            val end = next + length
                                            extractor.i(input, end)
                                            // The marker bit is cleared and the following length
                                            // bytes are appended big-endian; bytes 0x40 0x02 give
                                            // 2.
                                            laceValue = (scratch.a[offset].toInt() and 0xff and mask.inv()).toLong()
                                            while (next < end) {
                                                laceValue = (laceValue shl 8) or (scratch.a[next].toInt() and 0xff).toLong()
                                                next++
                                            }
                                            if (lace > 0) {
                                                // The bias makes later values signed. For length 0
                                                // it is 63, so 0xC0 gives 64 - 63 = 1 and 0x80 gives
                                                // -63.
                                                laceValue -= (1L shl (length * 7 + 6)) - 1L
                                            }
                                            offset = end
                                            break
                                        }
                                        // Values outside the Int range are rejected before the
                                        // narrowing below.
                                        if (laceValue < -2147483648L || laceValue > 2147483647L) {
                                            throw ParserException.a(null, "EBML lacing sample size out of range.")
                                        }
                                        var laceSize = laceValue.toInt()
                                        val laceSizes = extractor.N
                                        // Differences are added to the previous lace's size; a
                                        // first size of 100 followed by delta -3 gives 97.
                                        if (lace != 0) {
                                            laceSize += laceSizes[lace - 1]
                                        }
                                        laceSizes[lace] = laceSize
                                        total += laceSize
                                        lace++
                                    }
                                    extractor.N[extractor.M - 1] = size - extractor.P - offset - total
                                }
                            } else {
                                // Fixed lacing splits the payload evenly; size 406, P = 2 and 4
                                // laces give 100 bytes each.
                                val laceSize = size - extractor.P - 4
                                val count = extractor.M
                                Arrays.fill(sizes, 0, count, laceSize / count)
                            }
                        }
                        val header = scratch.a
                        // Only the low byte is masked, so the timecode is signed: bytes 0xFF 0xFE
                        // give -2.
                        val timecode = (header[0].toInt() shl 8) or (header[1].toInt() and 0xff)
                        val clusterTimecode = extractor.D
                        // The block's absolute time is its relative timecode passed through l plus
                        // the cluster time D set by id 231 in setElementValue.
                        extractor.J = extractor.l(timecode.toLong()) + clusterTimecode
                        // Q is the flag passed with each sample: it is 1 for tracks whose d is 2,
                        // or for id 163 when the top bit of the flags byte is set.
                        extractor.Q = if (track.d == 2 || (id == 163 && (scratch.a[2].toInt() and 0x80) == 128)) 1 else 0
                        // Moving to state 2 means a re-entry after an interrupted read skips the
                        // header and resumes at lace L.
                        extractor.I = 2
                        extractor.L = 0
                    }
                    // Id 163 writes each lace through m and commits it through f. Lace L gets time
                    // J plus L * e / 1000, so with e = 20000 lace 2 gets J + 40.
                    if (id == 163) {
                        while (extractor.L < extractor.M) {
                            val sampleSize = extractor.m(input, track, extractor.N[extractor.L], false)
                            val blockTime = extractor.J
                            extractor.f(track, extractor.L * track.e / 1000 + blockTime, extractor.Q, sampleSize, 0)
                            extractor.L++
                        }
                        // State returns to 0 only after every lace is committed, so the next block
                        // starts with a fresh track number.
                        extractor.I = 0
                        return
                    }
                    while (extractor.L < extractor.M) {
                        val lace = extractor.L
                        val sizes = extractor.N
                        sizes[lace] = extractor.m(input, track, sizes[lace], true)
                        extractor.L++
                    }
                    return
                }
                input.i(size - extractor.P)
                extractor.I = 0
            }
            165 -> {
                // The payload is only used while a block is in state 2; in any other state the
                // element is neither read nor skipped here.
                if (extractor.I == 2) {
                    val track = tracks.get(extractor.O) as O2.c_2
                    // R comes from id 238 in setElementValue; only R equal to 4 on a V_VP9 track
                    // keeps the bytes in buffer p, and every other case skips them.
                    if (extractor.R == 4 && "V_VP9" == track.b) {
                        val buffer = extractor.p
                        buffer.D(size)
                        input.b(buffer.a, 0, size, false)
                    } else {
                        input.i(size)
                    }
                }
            }
            16877 -> {
                extractor.e(id)
                val track = extractor.w
                val codec = track.g
                // The payload is kept in track.O only for these two codec values set by id 16871;
                // other codecs skip it.
                if (codec != 1685485123 && codec != 1685480259) {
                    input.i(size)
                } else {
                    val bytes = ByteArray(size)
                    track.O = bytes
                    input.b(bytes, 0, size, false)
                }
            }
            16981 -> {
                extractor.e(id)
                val bytes = ByteArray(size)
                extractor.w.i = bytes
                input.b(bytes, 0, size, false)
            }
            18402 -> {
                // The bytes are read before e(id) runs, unlike the neighbouring cases, then
                // wrapped in x2.G_2 on the current track.
                val bytes = ByteArray(size)
                input.b(bytes, 0, size, false)
                extractor.e(id)
                extractor.w.j = x2.G_2(bytes, 1, 0, 0)
            }
            21419 -> {
                // The buffer is zeroed and the payload is written right-aligned into its four
                // bytes. A 2-byte 0x1F 0x43 becomes 00 00 1F 43 before w() reads it, so size must
                // be at most 4.
                val buffer = extractor.k
                Arrays.fill(buffer.a, 0.toByte())
                input.b(buffer.a, 4 - size, size, false)
                buffer.G(0)
                extractor.y = buffer.w().toInt()
            }
            25506 -> {
                extractor.e(id)
                val bytes = ByteArray(size)
                extractor.w.k = bytes
                input.b(bytes, 0, size, false)
            }
            30322 -> {
                extractor.e(id)
                val bytes = ByteArray(size)
                extractor.w.w = bytes
                input.b(bytes, 0, size, false)
            }
            else -> throw ParserException.a(null, "Unexpected id: " + id)
        }
    }

    /**
     * Both arguments are ignored; every call only signals completion to the receiver's listener.
     */
    override fun accept(value: Any?, error: Any?) {
        (target as DeepLinkReceiver).listener.onComplete()
    }

    /**
     * Forwards to the mapper unchanged, so any exception from map reaches the caller.
     */
    override fun apply(p0: Any): Any? {
        val mapper = target as ResultMapper
        return mapper.map(p0)
    }

    override fun c(event: Any) {
        // Each tag expects its own target and event types; tags not listed are passed to
        // UpdateCheckCallback with this tag and target.
        when (tag) {
            0x2 -> {
                ((target as MagicLinkSentPresenter).activity as LaunchActivity).openNextScreen(null)
            }
            0x3 -> {
                val action = event as ImagesAction
                val presenter = target as ImagesPresenter
                when (action) {
                    is ImagesCompleted -> {
                        // Completed and Closed both log the viewed count under the same key and
                        // differ only in the navigation destination id.
                        val count = action.imagesViewed.toString()
                        A_2.d0(pb.h_2("images viewed", count))
                        (presenter.activity as LaunchActivity).navController.m(2131361908, null, null)
                    }
                    is ImagesClosed -> {
                        val count = action.imagesViewed.toString()
                        A_2.d0(pb.h_2("images viewed", count))
                        (presenter.activity as LaunchActivity).navController.m(2131361907, null, null)
                    }
                    is ImagesIdle -> {}
                }
            }
            0x4 -> {
                (target as ImagesView).render(event as PagerState)
            }
            0x9 -> {
                val state = event as SelectExamViewState
                val fragment = target as SelectExamFragment
                // Hands the state's items to the fragment's adapter.
                fragment.adapter.b(state.items)
            }
            0xb -> {
                ((target as ExamVersionBinder).activity as LaunchActivity).navController.q()
            }
            0x10 -> {
                (target as ScrollAware).render(event as ChoosePlanViewState)
            }
            0x14 -> {
                val ev = event as DialogAction
                when (ev) {
                    // dismissAllowingStateLoss lets the dialog close even after its host has saved
                    // instance state; CANCEL does nothing.
                    DialogActions.SUBMIT -> {
                        val e = target as DialogPresenter
                        SnackbarUtil.show(e.snackbarHost, 2132018750)
                        e.dialog.dismissAllowingStateLoss()
                    }
                    DialogActions.CANCEL -> {}
                }
            }
            0x15 -> {
                (target as DialogView).render(event as DialogViewState)
            }
            // The update check's gates (tag 22) stand in UpdateCheckCallback.
            else -> UpdateCheckCallback(tag, target).accept(event)
        }
    }

    override fun d(scope: H0_2, value: Float, velocity: Float, listener: A.d_2, completion: A.h_2): Any? {
        // The velocity is wrapped by x.d_2.b with a start of 0 and the fixed 28 before being
        // passed on with target as the x.w_2.
        return A.m_2.a(scope, value, x.d_2.b(0.0f, velocity, 28), target as x.w_2, listener, completion)
    }

    /**
     * Handles the start of an element at byte position with the given size, resetting or creating
     * the extractor state that later integer and binary callbacks fill in.
     */
    @Throws(ParserException::class)
    fun parseSegmentElement(id: Int, position: Long, size: Long) {
        val extractor = target as O2.d_2
        g2.a_2.k(extractor.d0)
        when (id) {
            // Clears S and T, which ids 251 and 30114 set within this element.
            160 -> {
                extractor.S = false
                extractor.T = 0L
            }
            174 -> {
                // A new track with default field values becomes w, and later setElementValue and
                // readBinaryElement calls write into it.
                val track = O2.c_2()
                track.m = -1
                track.n = -1
                track.o = -1
                track.p = -1
                track.q = -1
                track.r = 0
                track.s = -1
                track.t = 0.0f
                track.u = 0.0f
                track.v = 0.0f
                track.w = null
                track.x = -1
                track.y = false
                track.z = -1
                track.A = -1
                track.B = -1
                track.C = 1000
                track.D = 200
                track.E = -1.0f
                track.F = -1.0f
                track.G = -1.0f
                track.H = -1.0f
                track.I = -1.0f
                track.J = -1.0f
                track.K = -1.0f
                track.L = -1.0f
                track.M = -1.0f
                track.N = -1.0f
                track.P = 1
                track.Q = -1
                track.R = 8000
                track.S = 0L
                track.T = 0L
                track.W = true
                track.X = "eng"
                extractor.w = track
            }
            187 -> {
                // Clearing G lets the next id 241 value be recorded once.
                extractor.G = false
            }
            19899 -> {
                // Resets y and z, which ids 21419 and 21420 fill for this entry.
                extractor.y = -1
                extractor.z = -1L
            }
            20533 -> {
                extractor.e(id)
                extractor.w.h = true
            }
            21968 -> {
                extractor.e(id)
                extractor.w.y = true
            }
            408125543 -> {
                val segmentPosition = extractor.s
                // A repeated element at the same position is accepted; only a different position
                // throws.
                if (segmentPosition != -1L && segmentPosition != position) {
                    throw ParserException.a(null, "Multiple Segment elements not supported")
                }
                extractor.s = position
                // s is the base that id 21420 adds its value to.
                extractor.r = size
            }
            475249515 -> {
                // Fresh E and F lists are filled by ids 179 and 241 in setElementValue.
                extractor.E = g2.n_2()
                extractor.F = g2.n_2()
            }
            524531317 -> {
                // x ensures d0.h receives the seek information at most once.
                if (!extractor.x) {
                    // When d is set and B is known, the output is postponed by setting A instead
                    // of calling d0.h.
                    if (extractor.d && extractor.B != -1L) {
                        extractor.A = true
                    } else {
                        extractor.d0.h(x2.t_2(extractor.v))
                        extractor.x = true
                    }
                }
            }
        }
    }

    /**
     * The corruption exception is passed to the target function, and its result is returned as the
     * replacement value.
     */
    override fun b(e: CorruptionException): Any? = (target as Cb.c_2).invoke(e)

    /**
     * The argument is ignored; the answer depends only on the presenter's isActive at call time.
     */
    override fun test(t: Any?): Boolean {
        val presenter = target as ChoosePlanPresenter
        return presenter.isActive
    }

    /**
     * Tag 5 completes a CompletableFuture with the whole response, even an unsuccessful one; every
     * other tag resumes a continuation.
     */
    override fun onResponse(call: Bc.e_2, response: S_2) {
        when (tag) {
            0x5 -> {
                (target as CompletableFuture<Any?>).complete(response)
            }
            else -> {
                // response.a.c() decides whether the continuation gets the body response.b or a
                // value built from an HttpException wrapping the response.
                val isSuccessful = response.a.c()
                val continuation = target as Mb.g_2
                if (isSuccessful) {
                    continuation.resumeWith(response.b)
                } else {
                    continuation.resumeWith(pb.a_2.b(HttpException(response)))
                }
            }
        }
    }

    /**
     * Tag 5 fails the future with t; other tags resume the continuation with pb.a_2.b(t).
     */
    override fun onFailure(call: Bc.e_2, t: Throwable) {
        when (tag) {
            0x5 -> {
                (target as CompletableFuture<Any?>).completeExceptionally(t)
            }
            else -> {
                val s = pb.a_2.b(t)
                (target as Mb.g_2).resumeWith(s)
            }
        }
    }

    /**
     * Builds the platform ContentInfo from the accumulated builder and wraps it, so the calls to
     * j, setExtras and g must come first.
     */
    override fun e(): C1.g_2 {
        return C1.g_2(T3.l_2((target as ContentInfo.Builder).build()))
    }

    override fun j(i: Int) {
        C1.c_2.v(target as ContentInfo.Builder, i)
    }

    override fun getRoot(): View {
        // Only tag 0x18 yields a LinearLayout; any other tag casts target to TextView.
        return when (tag) {
            0x18 -> target as LinearLayout
            else -> target as TextView
        }
    }

    override fun setExtras(bundle: Bundle) {
        C1.c_2.x(target as ContentInfo.Builder, bundle)
    }

    /**
     * The next index comes from the view passed in, but the scroll is applied to the ViewPager2
     * held in holder.K.
     */
    override fun i(view: View): Boolean {
        val vp = view as ViewPager2
        val nextItem = vp.currentItem + 1
        val holder = target as s_2
        val viewPager = holder.K as ViewPager2
        // Scrolling with smooth animation happens only while a0 is true.
        if (viewPager.a0) {
            viewPager.c(nextItem, true)
        }
        // Returns true even when no scroll happened.
        return true
    }

    fun requestPermission2() {
        (target as InputContentInfo).requestPermission()
    }

    /**
     * With a scheduler, a new E.G_2 handle is queued on K; with a null target, the shared E.c_2.a
     * handle is returned and nothing is queued.
     */
    fun schedulePrefetch(value: Long, index: Int): E.F_2 {
        val scheduler = target as H_2?
        val handle: E.F_2
        if (scheduler != null) {
            handle = E.G_2(value, index)
            scheduler.K.c(handle)
            // N stops repeated posts: only a call made while N is false posts the scheduler to J.
            if (!scheduler.N) {
                scheduler.N = true
                scheduler.J.post(scheduler)
            }
        } else {
            handle = E.c_2.a
        }
        return handle
    }

    override fun g(uri: Uri) {
        C1.c_2.w(target as ContentInfo.Builder, uri)
    }

    /**
     * The amplitude argument is not used; the result is the lazy value of target cast to K4.a_2.
     */
    fun getCachedAmplitude(amplitude: F4.f_2): K4.a_2 {
        val lazyAmplitude = target as pb.l_2
        return lazyAmplitude.value as K4.a_2
    }

    /**
     * Returns true only when index lies in [0, H) and the span lookup of its interval returns
     * F.F_2.a for the index local to that interval.
     */
    fun isKeyframe(index: Int): Boolean {
        var result = false
        if (index >= 0) {
            val intervals = target as B2.b_2
            if (index < intervals.H) {
                val interval = intervals.r(index)
                val spanLookup = (interval.c as F.d_2).c
                // The index is made relative to the interval's start a, so index 12 in an interval
                // starting at 10 gives 2.
                val localIndex = index - interval.a
                if (spanLookup != null && spanLookup.invoke(localIndex) == F.F_2.a) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Applies an integer element's value by id: some ids only validate it and throw
     * ParserException if it is unsupported, others store it on the extractor or on the current
     * track w. Unknown ids are ignored.
     */
    @Throws(ParserException::class)
    fun setElementValue(value: Long, id: Int) {
        val extractor = target as O2.d_2
        when (id) {
            20529 -> {
                if (value != 0L) {
                    throw ParserException.a(null, "ContentEncodingOrder " + value + " not supported")
                }
            }
            20530 -> {
                if (value != 1L) {
                    throw ParserException.a(null, "ContentEncodingScope " + value + " not supported")
                }
            }
            131 -> {
                extractor.e(id)
                extractor.w.d = value.toInt()
            }
            136 -> {
                extractor.e(id)
                extractor.w.W = value == 1L
            }
            155 -> {
                // K holds the block time reset in readBinaryElement's state 0.
                extractor.K = extractor.l(value)
            }
            159 -> {
                extractor.e(id)
                extractor.w.P = value.toInt()
            }
            176 -> {
                extractor.e(id)
                extractor.w.m = value.toInt()
            }
            179 -> {
                extractor.c(id)
                // Time values go to E while id 241 adds matching entries to F; both lists are
                // created by id 475249515.
                extractor.E.a(extractor.l(value))
            }
            186 -> {
                extractor.e(id)
                extractor.w.n = value.toInt()
            }
            215 -> {
                extractor.e(id)
                extractor.w.c = value.toInt()
            }
            231 -> {
                // D is the cluster time added to each block's timecode in readBinaryElement.
                extractor.D = extractor.l(value)
            }
            238 -> {
                extractor.R = value.toInt()
            }
            241 -> {
                // G is set after the first value, so later 241 values are ignored until id 187
                // clears it.
                if (!extractor.G) {
                    extractor.c(id)
                    extractor.F.a(value)
                    extractor.G = true
                }
            }
            251 -> {
                extractor.S = true
            }
            16871 -> {
                extractor.e(id)
                extractor.w.g = value.toInt()
            }
            16980 -> {
                if (value != 3L) {
                    throw ParserException.a(null, "ContentCompAlgo " + value + " not supported")
                }
            }
            17029 -> {
                // Read versions 1 and 2 are accepted; every other value throws.
                if (value < 1L || value > 2L) {
                    throw ParserException.a(null, "DocTypeReadVersion " + value + " not supported")
                }
            }
            17143 -> {
                if (value != 1L) {
                    throw ParserException.a(null, "EBMLReadVersion " + value + " not supported")
                }
            }
            18401 -> {
                if (value != 5L) {
                    throw ParserException.a(null, "ContentEncAlgo " + value + " not supported")
                }
            }
            18408 -> {
                if (value != 1L) {
                    throw ParserException.a(null, "AESSettingsCipherMode " + value + " not supported")
                }
            }
            21420 -> {
                // The stored position is relative to s from id 408125543; with s = 40 and value
                // 1000, z becomes 1040.
                extractor.z = value + extractor.s
            }
            21432 -> {
                val mode = value.toInt()
                extractor.e(id)
                // Values 0, 1, 3 and 15 map to 0, 2, 1 and 3; any other value leaves x unchanged.
                when (mode) {
                    0 -> extractor.w.x = 0
                    1 -> extractor.w.x = 2
                    3 -> extractor.w.x = 1
                    15 -> extractor.w.x = 3
                }
            }
            21680 -> {
                extractor.e(id)
                extractor.w.p = value.toInt()
            }
            21682 -> {
                extractor.e(id)
                extractor.w.r = value.toInt()
            }
            21690 -> {
                extractor.e(id)
                extractor.w.q = value.toInt()
            }
            21930 -> {
                extractor.e(id)
                extractor.w.V = value == 1L
            }
            21938 -> {
                extractor.e(id)
                val track = extractor.w
                track.y = true
                track.o = value.toInt()
            }
            21998 -> {
                extractor.e(id)
                extractor.w.f = value.toInt()
            }
            22186 -> {
                extractor.e(id)
                extractor.w.S = value
            }
            22203 -> {
                extractor.e(id)
                extractor.w.T = value
            }
            25188 -> {
                extractor.e(id)
                extractor.w.Q = value.toInt()
            }
            30114 -> {
                extractor.T = value
            }
            30321 -> {
                extractor.e(id)
                when (value.toInt()) {
                    // Only values 0 to 3 are stored; others leave s unchanged.
                    0 -> extractor.w.s = 0
                    1 -> extractor.w.s = 1
                    2 -> extractor.w.s = 2
                    3 -> extractor.w.s = 3
                }
            }
            2352003 -> {
                extractor.e(id)
                extractor.w.e = value.toInt()
            }
            2807729 -> {
                extractor.t = value
            }
            21945 -> {
                extractor.e(id)
                when (value.toInt()) {
                    // Values 1 and 2 are swapped when stored; others leave B unchanged.
                    1 -> extractor.w.B = 2
                    2 -> extractor.w.B = 1
                }
            }
            21946 -> {
                extractor.e(id)
                // A result of -1 means no mapping, and A keeps its previous value.
                val transfer = d2.h_2.d(value.toInt())
                if (transfer != -1) {
                    extractor.w.A = transfer
                }
            }
            21947 -> {
                extractor.e(id)
                // y is set even when the mapped value is -1 and z is left unchanged.
                extractor.w.y = true
                val space = d2.h_2.c(value.toInt())
                if (space != -1) {
                    extractor.w.z = space
                }
            }
            21948 -> {
                extractor.e(id)
                extractor.w.C = value.toInt()
            }
            21949 -> {
                extractor.e(id)
                extractor.w.D = value.toInt()
            }
        }
    }
}
