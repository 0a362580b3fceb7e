package D0

import E0.O0_2
import E0.P0_2
import K.D0_2
import N.L0_2
import N.e2_2
import N.h2_2
import N.v0_2
import N.w0_2
import N.z1_2
import T.G0_2
import T.b1_2
import T.c1_2
import V.S0_2
import android.content.Context
import android.graphics.ImageDecoder
import android.util.Log
import android.view.ViewGroup
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import java.io.File
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

// One no-argument function shared by many call sites; G selects the body, H and I are its captured values.
class G_2(@JvmField val H: Any?, @JvmField val G: Int, @JvmField val I: Any?) :
    kotlin.jvm.internal.l_2<Any?>(0), Cb.a_2<Any?> {

    /**
     * Builds the branch-15 function with w0_2.Closed as H, so invoking it yields a v0_2 built from
     * that value and the given callback.
     */
    constructor(callback: Cb.c_2<*, *>) : this(w0_2.Closed, 15, callback)

    /**
     * Branch 24 uses this fixed string as the descriptor name and target as I.
     */
    constructor(target: Xb.e_2) : this(
        "io.intercom.android.sdk.m5.push.IntercomPushData.ConversationPushData.MessageData",
        24,
        target
    )

    /**
     * Reaches the else branch through G 29, naming the descriptor "kotlin.Unit" and using
     * objectSerializer as I.
     */
    constructor(objectSerializer: bc.Z_2) : this("kotlin.Unit", 29, objectSerializer)

    /**
     * Every branch returns directly and none falls through. A G without a case ends in the else
     * branch, which casts H to String.
     */
    override fun invoke(): Any? {
        val unit = pb.w_2.a
        when (G) {
            0 -> {
                val layoutNode = H as androidx.compose.ui.node.a_2
                val nodes = layoutNode.c0
                // Visits every node whose kind mask has bit 8, following delegating nodes.
                if (nodes.L.J and 8 != 0) {
                    // Walks the chain from nodes.K through the K_3 links. The inner loop handles
                    // one node plus any delegates it fans out to.
                    var node: i0.l_2? = nodes.K
                    while (node != null) {
                        if (node.I and 8 != 0) {
                            var self: i0.l_2? = node
                            // Stays null until a delegating node has two or more matching
                            // delegates, so the single-delegate path allocates nothing.
                            var branchingDelegatingNodes: X.g_2<i0.l_2>? = null
                            while (self != null) {
                                if (self is n0_2) {
                                    val ref = I as kotlin.jvm.internal.v_2<Any?>
                                    if (self.j0()) {
                                        val value = J0.k()
                                        ref.G = value
                                        value.I = true
                                    }
                                    // l0() only sets H on the current J0.k and never creates one.
                                    if (self.l0()) {
                                        (ref.G as J0.k).H = true
                                    }
                                    self.H(ref.G as J0.k)
                                } else if (self.I and 8 != 0 && self is m_2) {
                                    // Counts delegates that have bit 8. The first becomes the next
                                    // node processed in place, and later ones go to the stack.
                                    // Example: with matching delegates A and B, A is taken first.
                                    // On reaching B, both A (still held in self) and B are pushed
                                    // and self is cleared.
                                    var delegate: i0.l_2? = self.U
                                    var count = 0
                                    while (delegate != null) {
                                        if (delegate.I and 8 != 0) {
                                            if (++count == 1) {
                                                self = delegate
                                            } else {
                                                if (branchingDelegatingNodes == null) {
                                                    branchingDelegatingNodes = X.g_2(arrayOfNulls<i0.l_2>(16))
                                                }
                                                if (self != null) {
                                                    branchingDelegatingNodes.c(self)
                                                    self = null
                                                }
                                                branchingDelegatingNodes.c(delegate)
                                            }
                                        }
                                        delegate = delegate.L
                                    }
                                    // Exactly one matching delegate, so the loop continues on it
                                    // without touching the stack.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // Otherwise the next node comes from f_2.f on the stack, and the
                                // inner loop ends once that returns null.
                                self = f_2.f(branchingDelegatingNodes)
                            }
                        }
                        node = node.K_3
                    }
                }
                return unit
            }
            1 -> {
                val scope = H as O_2
                // Prefers the placement scope reached through scope.a().Q_2 and falls back to the
                // owner's placementScope only when that is null.
                val placementScope = scope.a().Q_2?.N ?: (J_2.a(scope.a) as E0.y_2).placementScope
                val measureData = I as M_2
                val layerBlock = measureData.g0
                // A null g0 selects the plain placement call. Otherwise l also receives the layer
                // block, with the same h0 and i0 arguments.
                if (layerBlock == null) {
                    placementScope.e(scope.a(), measureData.h0, measureData.i0)
                } else {
                    placementScope.l(scope.a(), measureData.h0, measureData.i0, layerBlock)
                }
                return unit
            }
            2 -> {
                (H as b0_2).J0(I as o0.q)
                return unit
            }
            3 -> {
                val owner = H as E0.y_2
                val view = I as a1.i_2
                // Detaches the view and removes both directions of the mapping. The layout node
                // returned by holderToLayoutNode.remove is the key then removed from
                // layoutNodeToHolder, which keeps the two maps in step.
                owner.androidViewsHandler.removeViewInLayout(view)
                val layoutNodeToHolder = owner.androidViewsHandler.layoutNodeToHolder
                val layoutNode = owner.androidViewsHandler.holderToLayoutNode.remove(view)
                layoutNodeToHolder.remove(layoutNode)
                // 0 is the platform's automatic accessibility-importance mode.
                view.setImportantForAccessibility(0)
                return unit
            }
            4 -> {
                val scrollObservation = H as O0_2
                val xValueCalculator = scrollObservation.K
                val yValueCalculator = scrollObservation.L
                val previousXValue = scrollObservation.I
                val previousYValue = scrollObservation.J
                // Each offset is the calculator's current value minus the value recorded on the
                // last run. A missing calculator or previous value counts as no movement. Example:
                // previous x 10 and current 25 gives xOffset 15.
                val xOffset = if (xValueCalculator == null || previousXValue == null) {
                    0.0f
                } else {
                    (xValueCalculator.a.invoke() as Number).toFloat() - previousXValue.toFloat()
                }
                val yOffset = if (yValueCalculator == null || previousYValue == null) {
                    0.0f
                } else {
                    (yValueCalculator.a.invoke() as Number).toFloat() - previousYValue.toFloat()
                }
                // Only movement on at least one axis triggers the accessibility updates. The
                // stored baselines below are refreshed either way.
                if (!(xOffset == 0.0f && yOffset == 0.0f)) {
                    val accessibilityNodeForParent = I as E0.M_2
                    val parentId = accessibilityNodeForParent.y(scrollObservation.G)
                    // Refreshes screen bounds for the node keyed by P. An IllegalStateException
                    // while computing them is swallowed so the invalidate and later steps still
                    // run.
                    val parent = accessibilityNodeForParent.j().get(accessibilityNodeForParent.P) as P0_2?
                    if (parent != null) {
                        try {
                            val info = accessibilityNodeForParent.Q
                            if (info != null) {
                                info.setBoundsInScreen(accessibilityNodeForParent.b(parent))
                            }
                        } catch (_: IllegalStateException) { }
                    }
                    accessibilityNodeForParent.G.invalidate()
                    val node = accessibilityNodeForParent.j().get(parentId) as P0_2?
                    if (node != null) {
                        val semanticsNode = node.a
                        val viewTag = semanticsNode?.c
                        // The calculators are stored under parentId in S and T, and u is called,
                        // only when the looked-up node has a non-null c.
                        if (viewTag != null) {
                            if (xValueCalculator != null) {
                                accessibilityNodeForParent.S[parentId] = xValueCalculator
                            }
                            if (yValueCalculator != null) {
                                accessibilityNodeForParent.T[parentId] = yValueCalculator
                            }
                            accessibilityNodeForParent.u(viewTag)
                        }
                    }
                }
                // Records the current values as the baseline for the next call. A null calculator
                // leaves the old baseline untouched.
                if (xValueCalculator != null) {
                    scrollObservation.I = xValueCalculator.a.invoke() as Float?
                }
                if (yValueCalculator != null) {
                    scrollObservation.J = yValueCalculator.a.invoke() as Float?
                }
                return unit
            }
            5 -> {
                val result = I as A9.a_2
                (H as Cb.c_2<Any?, Any?>).invoke(result.a.a)
                return unit
            }
            6 -> {
                // Reads constraints and bounds from their state holders at invocation time, so the
                // placement uses current values, not those at capture.
                val constraints = (H as S0_2<*>).value as F.e_2
                val scaffold = I as F.D_2
                val bounds = (scaffold.a.N as E.C_2<*>).value as Hb.g_2
                val calculateFabPlacement = B2.b_2(bounds, constraints)
                return F.g_2(scaffold, constraints, calculateFabPlacement)
            }
            7 -> {
                // Same computation as branch 6, against the G-package types.
                val constraints = (H as S0_2<*>).value as G.o_2
                val scaffold = I as G.D_2
                val bounds = (scaffold.e.f as E.C_2<*>).value as Hb.g_2
                val calculateFabPlacement = B2.b_2(bounds, constraints)
                return G.p_2(scaffold, constraints, calculateFabPlacement)
            }
            8 -> {
                // A non-null rect in H wins. Otherwise the rectangle is derived from I's L0()
                // coordinates, and null is returned when those are absent too.
                val rect = H as n0.d_2?
                if (rect != null) {
                    return rect
                }
                val coordinates = (I as H.h_2).L0()
                if (coordinates != null) {
                    return p7.m0_2.G(oc.d_2.M(coordinates.J()))
                }
                return null
            }
            9 -> {
                return "io.customer.sdk." + (H as Context).packageName + "." + (I as Ia.a_2).I
            }
            10 -> {
                val newValue = H as R0.t_2
                val state = I as V.Y_2<Any?>
                // Skips the write when b (compared through L0.w_2.a) and c both match the current
                // value, so an equal update never reassigns the state.
                if (L0.w_2.a(newValue.b, (state.value as R0.t_2).b) && newValue.c == (state.value as R0.t_2).c) {
                    return unit
                }
                state.value = newValue
                return unit
            }
            11 -> {
                (H as D0_2).u.invoke(R0.l_2((I as R0.m_2).e))
                return true
            }
            12 -> {
                // Uses the high 32 bits of the packed size; half of that value is the horizontal
                // distance limit below.
                val containerSize = ((I as V.Y_2<*>).value as X0.k).a
                val manager = H as M.M_2
                val handlePosition = manager.i()
                // n0.c_2.d stays the result whenever any of the following checks fails.
                var offset: Long = n0.c_2.d
                if (handlePosition != null) {
                    val content = manager.d?.a?.a
                    if (content != null && content.G.length != 0) {
                        val draggingHandle = manager.n.value as K.L_2?
                        if (draggingHandle != null) {
                            // Handles i and j read the high 32 bits of the packed range k().b, and
                            // k reads the low 32 bits.
                            val selectionRange = when (draggingHandle) {
                                K.L_2.i -> manager.k().b shr 32
                                K.L_2.j -> manager.k().b shr 32
                                K.L_2.k -> manager.k().b and 0xffffffffL
                            }
                            val offsetTranslatedByDecoration = selectionRange.toInt()
                            val currentTextLayoutResult = manager.d?.d()
                            val text = manager.d?.a?.a
                            if (currentTextLayoutResult != null && text != null) {
                                // The offset translated by manager.b.b is clamped into 0..text
                                // length, so an out-of-range translation still maps to a valid
                                // line.
                                val transformedOffset = io.sentry.config.a_2.o(
                                    manager.b.b(offsetTranslatedByDecoration),
                                    0,
                                    text.G.length
                                )
                                val dragX = n0.c_2.d(currentTextLayoutResult.d(handlePosition.a))
                                val textLayoutResult = currentTextLayoutResult.a
                                val lineNumber = textLayoutResult.f(transformedOffset)
                                val start = textLayoutResult.h(lineNumber)
                                val end = textLayoutResult.i(lineNumber)
                                // dragX is clamped between the line's h and i values, taken in
                                // either order. Example: bounds 40 and 120 with dragX 150 give
                                // clampedX 120, a gap of 30. With a packed high half of 200 the
                                // limit is 100, so the position is kept.
                                val clampedX = io.sentry.config.a_2.n(
                                    dragX,
                                    Math.min(start, end),
                                    Math.max(start, end)
                                )
                                // Too far from the line horizontally: no magnifier position.
                                if (Math.abs(dragX - clampedX) > (containerSize shr 32).toInt() / 2) {
                                    offset = n0.c_2.d
                                } else {
                                    // The second coordinate is the midpoint of the line's k and d
                                    // values. For example, 10 and 30 give 20, and it is passed
                                    // with clampedX to f.
                                    val lineStart = textLayoutResult.k(lineNumber)
                                    val lineEnd = textLayoutResult.d(lineNumber)
                                    offset = io.sentry.config.a_2.f(clampedX, (lineEnd - lineStart) / 2 + lineStart)
                                }
                            }
                        }
                    }
                }
                return n0.c_2(offset)
            }
            13 -> {
                val state = H as N.u_2
                val indicatorFocusMode = state.n
                val target = state.d().c(I)
                // A NaN target skips the writes. Otherwise the target goes to owner.j, zero goes
                // to owner.k_2, and i(null) is called. h(I) runs in both cases.
                if (!target.isNaN()) {
                    val owner = indicatorFocusMode.a
                    owner.j.g(target)
                    owner.k_2.g(0.0f)
                    state.i(null)
                }
                state.h(I)
                return unit
            }
            14 -> {
                val sheetState = H as v0_2
                // Launches the work only when d accepts w0_2.Closed. The function reports true
                // whether or not it launched.
                if (sheetState.a.d.invoke(w0_2.Closed) as Boolean) {
                    Mb.C_2.x(I as Mb.A_2, null, null, N.m0_2(sheetState, null), 3)
                }
                return true
            }
            15 -> return v0_2(H as w0_2, I as Cb.c_2<w0_2, Boolean>)
            16 -> {
                (H as z1_2).c = I as X0.b_2
                return unit
            }
            17 -> {
                val holder = I as L0_2
                val previous = holder.a
                val next = H as e2_2
                // Acts only on a changed value. It hands h2_2(next, 1) to qb.s_2.j0 with holder.b,
                // then calls p on scope's composition when both exist.
                if (next != previous) {
                    qb.s_2.j0(holder.b, h2_2(next, 1))
                    val scope = holder.c
                    if (scope != null) {
                        val composition = scope.b
                        if (composition != null) {
                            composition.p(scope, null)
                        }
                    }
                }
                return unit
            }
            18 -> {
                val context = H as Context
                val name = (I as O1.b_2).a
                val fileName = kotlin.jvm.internal.k.l(".preferences_pb", name)
                // Resolves the file under the application context's filesDir, so the location does
                // not depend on which Context was captured.
                return File(context.applicationContext.filesDir, kotlin.jvm.internal.k.l(fileName, "datastore/"))
            }
            19 -> {
                val state = H as P8.F_2
                val animatable = state.m as T.u_2
                val target = state.d().c(I)
                if (!target.isNaN()) {
                    val owner = animatable.a
                    (owner.i as ParcelableSnapshotMutableFloatState).g(target)
                    (owner.j as ParcelableSnapshotMutableFloatState).g(0.0f)
                    state.k(null)
                }
                state.j(I)
                return unit
            }
            20 -> {
                (H as b1_2).d = I as X0.b_2
                return unit
            }
            21 -> {
                val sheetState = H as b1_2
                if ((sheetState.c.c as Cb.c_2<Any?, Any?>).invoke(c1_2.PartiallyExpanded) as Boolean) {
                    Mb.C_2.x(I as Mb.A_2, null, null, G0_2(sheetState, null), 3)
                }
                return true
            }
            22 -> {
                val queue = H as U9.g_2
                // The target file is re-read from queue.b() after a rollover, so the entry goes to
                // whichever file is current.
                var file = queue.b()
                var startsBatch = false
                // A new batch file begins with the batch header; later entries are comma-separated.
                if (!file.exists()) {
                    file.createNewFile()
                    queue.e("{\"batch\":[".toByteArray(Kb.a_2.a), file)
                    startsBatch = true
                }
                // Past 475000 bytes, the queue is handed to U9.g_2.a, and the file queue.b() then
                // returns is created and given a fresh header.
                if (file.length() > 475000L) {
                    U9.g_2.a(queue)
                    file = queue.b()
                    file.createNewFile()
                    queue.e("{\"batch\":[".toByteArray(Kb.a_2.a), file)
                    startsBatch = true
                }
                // Only the first entry after a header has no leading comma. A header followed by
                // entries a and b produces {"batch":[a,b, and nothing here writes the closing
                // brackets.
                val prefix = n3.a_2.m(if (!startsBatch) "," else "")
                queue.e(prefix.append(I as String).toString().toByteArray(Kb.a_2.a), file)
                return unit
            }
            23 -> {
                val set = H as X.c_2
                val values = set.H
                val size = set.G
                // Visits only the first G slots of H; later slots of the backing array are
                // ignored. Each value is passed to y on I.
                for (index in 0 until size) {
                    (I as V.v_2).y(values[index] as Any)
                }
                return unit
            }
            24 -> {
                val descriptors = arrayOf<SerialDescriptor>()
                // Builds a descriptor named by H with kind Zb.c_2.f and no element descriptors,
                // using Xb.d_2 over target I.
                return p7.m0_2.j(H as String, Zb.c_2.f, descriptors, Xb.d_2(I as Xb.e_2, 1))
            }
            25 -> {
                // Handed to a4.w_2 and read in finally, where any ImageDecoder stored in its G is
                // closed.
                val decoderRef = kotlin.jvm.internal.v_2<Any?>()
                val decoder = H as a4.z_2
                var source: a4.A_2 = decoder.a
                // When c is set and the header matches either a4.q constant at offset 0, the
                // source is rebuilt as a wrapped a4.C_2 using the decoder's context. Otherwise the
                // original source is decoded.
                if (decoder.c) {
                    val header = source.d()
                    if (header.S(0L, a4.q.b) || header.S(0L, a4.q.a)) {
                        val buffered = vc.b_2.c(a4.p_2(source.d()))
                        val context = decoder.b.a
                        source = a4.C_2(buffered, Ba.f_2(context, 1), null)
                    }
                }
                try {
                    val imageSource = a4.z_2.a(decoder, source)
                    return ImageDecoder.decodeDrawable(
                        imageSource,
                        a4.w_2(decoderRef, decoder, I as kotlin.jvm.internal.r_2)
                    )
                } finally {
                    // Runs even when decoding throws. It closes the stored decoder, if any, and
                    // then the source that was actually used.
                    val imageDecoder = decoderRef.G as ImageDecoder?
                    imageDecoder?.close()
                    source.close()
                }
            }
            26 -> {
                // Level 2 is Log.VERBOSE, so the message appears only when that tag allows verbose
                // logging.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Animating to start")
                }
                val effect = H as androidx.fragment.app.l_2
                val controller = effect.f
                val transition = effect.q
                // q is asserted non-null, so a null transition throws before d is called.
                controller.d(transition!!, androidx.fragment.app.k(effect, I as ViewGroup))
                return unit
            }
            27 -> {
                // Obtains a serializer by calling the function stored in H's H with I, then passes
                // it to bc.k.
                val serializer = ((H as T3.c_2).H as Cb.c_2<Any?, Any?>).invoke(I as Ib.c_2) as KSerializer<Any?>
                return bc.k(serializer)
            }
            28 -> {
                val storage = H as Xb.a_2
                // A descriptor already held in c is returned as is. Only when c is null is one
                // built from the enum constants in b, named by I, with one element per constant
                // name, each added with false.
                var descriptor = storage.c as SerialDescriptor?
                if (descriptor == null) {
                    val values = storage.b as Array<Enum<*>>
                    val created = bc.y_2(I as String, values.size)
                    descriptor = created
                    for (value in values) {
                        created.k(value.name, false)
                    }
                }
                return descriptor
            }
            else -> {
                val descriptors = arrayOf<SerialDescriptor>()
                // Same shape as branch 24, but with kind Zb.l_2.h and Q9.l_2(11, I) around the
                // captured serializer.
                return p7.m0_2.j(H as String, Zb.l_2.h, descriptors, Q9.l_2(11, I as bc.Z_2))
            }
        }
    }
}
