/*
 * Routes each call of this three-argument function to one of eleven bodies chosen by caseIndex.
 * Each body casts p1, p2 and p3 to the types it expects and uses captured as its one closed-over
 * value. Several bodies follow one pattern: they read a value with K(), rebuild it when g reports
 * a changed input or K() returned the empty sentinel, and then store it with g0. Case 4 builds a
 * C0_2 holder and returns a modifier wrapping SliderListener(3, holder), whose case 3 later reads
 * holder.f when measuring. Cases 8 and 9 react to a Slider value.
 */
package app.quiz.ui

import B0.M_2
import B0.P
import B0.Z_2
import C.t0_2
import E0.o0_2
import K.C0_2
import N.b3_2
import V.S0_2
import V.x0_2
import app.quiz3.QuizSettingsFragment
import app.settings.SliderLabelHolder
import com.google.android.material.slider.Slider
import kotlin.jvm.internal.Lambda

/**
 * One function object shared by several small lambdas: [caseIndex] picks the body that runs
 * and [captured] is the value that body closes over.
 */
class SliderListener(
    @JvmField val caseIndex: Int,
    @JvmField val captured: Any?
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * A caseIndex paired with the wrong argument types fails with ClassCastException at its first
     * cast, before any side effect of that branch runs.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifierCompanion = i0.j.G
        // When K() returns this exact object (compared with ===), the branch builds a fresh value
        // and stores it with g0 even if g reported no change.
        val empty = V.l_2.a
        val captured = this.captured

        // Any value other than 0 to 9, negatives included, runs the else branch.
        when (this.caseIndex) {
            0 -> {
                val updaterComposer = (p1 as x0_2).a
                val composer = p2 as V.m_2
                val compositeKeyHash = (composer as V.q).P
                val materialized = oc.d_2.G(composer, captured as i0.m_2)
                val updater = updaterComposer as V.q
                // Each U call in this method is matched by a later t(false) in the same branch,
                // nested in order, so an early return must not be placed between a pair.
                updater.U(509942095)
                V.r_2.T(D0.i_2.c, updater, materialized)
                val setCompositeKeyHash = D0.i_2.f
                // Rb.f_2.p runs only when updater.O is set or K() differs from the hash read from
                // composer.P; otherwise nothing more is written before t(false).
                if (updater.O || updater.K() != compositeKeyHash) {
                    Rb.f_2.p(compositeKeyHash, updater, compositeKeyHash, setCompositeKeyHash)
                }
                updater.t(false)
                return Unit
            }
            1 -> {
                val composer = p2 as V.q
                composer.U(-1608161351)
                composer.U(1157296644)
                val callback = captured as Cb.c_2
                val changed = composer.g(callback)
                var remembered = composer.K()
                // The C.D_2 is rebuilt only when g reports the callback changed or K() returned
                // the empty sentinel, so repeated calls with the same callback get back the same
                // instance.
                if (changed || remembered === empty) {
                    remembered = C.D_2(callback)
                    composer.g0(remembered)
                }
                composer.t(false)
                val result = remembered as C.D_2
                composer.t(false)
                return result
            }
            2 -> {
                val composer = p2 as V.q
                composer.U(-1415685722)
                composer.U(1157296644)
                val source = captured as t0_2
                val changed = composer.g(source)
                var remembered = composer.K()
                // Same rule as case 1, keyed on source and producing a C.V_2 instead.
                if (changed || remembered === empty) {
                    remembered = C.V_2(source)
                    composer.g0(remembered)
                }
                composer.t(false)
                val result = remembered as C.V_2
                composer.t(false)
                return result
            }
            3 -> {
                val scope = p1 as P
                val measurable = p2 as M_2
                val constraints = (p3 as X0.a_2).a
                androidx.compose.foundation.layout.d_2.b(modifierCompanion, 0.0f, 3)
                val minSize = (captured as C0_2).f
                // minSize packs two Ints into one Long: the upper 32 bits go to o with the j and h
                // bounds of constraints, the lower 32 bits with the i and g bounds; for minSize
                // 0x0000006400000032 those inputs are 100 and 50.
                val placeable = measurable.a(
                    X0.a_2.a(
                        constraints,
                        io.sentry.config.a_2.o((minSize shr 32).toInt(), X0.a_2.j(constraints), X0.a_2.h(constraints)),
                        0,
                        io.sentry.config.a_2.o((minSize and 0xffffffffL).toInt(), X0.a_2.i(constraints), X0.a_2.g(constraints)),
                        0,
                        10
                    )
                )
                return scope.M(placeable.G, placeable.H, emptyMap(), Z_2(6, placeable))
            }
            4 -> {
                val composer = p2 as V.q
                composer.U(1582736677)
                val density = composer.m(o0_2.e) as X0.b_2
                val fontResolver = composer.m(o0_2.h) as Q0.m_2
                val layoutDirection = composer.m(o0_2.k) as X0.l_2
                composer.U(511388516)
                val style = captured as L0.x_2
                // Kotlin's or does not short-circuit, so g is called on both style and
                // layoutDirection on every run, even when the first already reports a change.
                val styleChanged = composer.g(style) or composer.g(layoutDirection)
                var rememberedStyle = composer.K()
                if (styleChanged || rememberedStyle === empty) {
                    rememberedStyle = b6.f_2.f0(style, layoutDirection)
                    composer.g0(rememberedStyle)
                }
                composer.t(false)
                val resolvedStyle = rememberedStyle as L0.x_2
                composer.U(511388516)
                val typefaceChanged = composer.g(fontResolver) or composer.g(resolvedStyle)
                var rememberedTypeface = composer.K()
                if (typefaceChanged || rememberedTypeface === empty) {
                    val spanStyle = resolvedStyle.a
                    val fontFamily = spanStyle.f
                    // Missing span fields fall back to fixed values: weight to Q0.x_2.N, style to
                    // 0, synthesis to 1; a span that sets only a family resolves with all three
                    // fallbacks.
                    val fontWeight = spanStyle.c ?: Q0.x_2.N
                    val fontStyle = spanStyle.d
                    val fontStyleValue = if (fontStyle != null) fontStyle.a else 0
                    val fontSynthesis = spanStyle.e
                    val fontSynthesisValue = if (fontSynthesis != null) fontSynthesis.a else 1
                    rememberedTypeface = (fontResolver as Q0.o_2).b(fontFamily, fontWeight, fontStyleValue, fontSynthesisValue)
                    composer.g0(rememberedTypeface)
                }
                composer.t(false)
                val typefaceState = rememberedTypeface as S0_2
                composer.U(-492369756)
                var rememberedHolder = composer.K()
                // The holder is created only when K() returns the sentinel, with no change check;
                // later changes to its inputs are handled by the comparison that follows.
                if (rememberedHolder === empty) {
                    val typeface = typefaceState.value
                    val newHolder = C0_2()
                    rememberedHolder = newHolder
                    newHolder.a = layoutDirection
                    newHolder.b = density
                    newHolder.c = fontResolver
                    newHolder.d = style
                    newHolder.e = typeface
                    newHolder.f = K.o0_2.b(style, density, fontResolver)
                    composer.g0(rememberedHolder)
                }
                composer.t(false)
                val holder = rememberedHolder as C0_2
                val typeface = typefaceState.value
                // If any of the five tracked inputs differs from what the holder stores, all five
                // are overwritten and f is recomputed, so case 3 reads an f derived from the
                // current style, density and font resolver; layoutDirection is compared by
                // identity, the rest with equals.
                if (layoutDirection !== holder.a || density != holder.b || fontResolver != holder.c ||
                    resolvedStyle != holder.d || typeface != holder.e) {
                    holder.a = layoutDirection
                    holder.b = density
                    holder.c = fontResolver
                    holder.d = resolvedStyle
                    holder.e = typeface
                    holder.f = K.o0_2.b(resolvedStyle, density, fontResolver)
                }
                // A new SliderListener wraps the same remembered holder on every call, so the
                // updates made just above reach the layout through it.
                val result = androidx.compose.ui.layout.a_2.b(modifierCompanion, SliderListener(3, holder))
                composer.t(false)
                return result
            }
            5 -> {
                val modifier = p1 as i0.m_2
                val composer = p2 as V.q
                composer.U(1980580247)
                val density = composer.m(o0_2.e) as X0.b_2
                composer.U(-492369756)
                var rememberedSize = composer.K()
                if (rememberedSize === empty) {
                    // This state is created once from X0.k(0L) and reused afterwards; it feeds
                    // both centerProvider and the callback built below.
                    rememberedSize = V.r_2.M(X0.k(0L), V.S_2.K)
                    composer.g0(rememberedSize)
                }
                composer.t(false)
                val sizeState = rememberedSize as V.Y_2
                val manager = captured as M.M_2
                val centerProvider = D0.G_2(manager, 12, sizeState)
                composer.U(-753410549)
                // The callback is rebuilt when either sizeState or density changes; because of or,
                // g is called on both every time.
                val changed = composer.g(sizeState) or composer.g(density)
                var rememberedCallback = composer.K()
                if (changed || rememberedCallback === empty) {
                    rememberedCallback = M.Q(density, sizeState, 1)
                    composer.g0(rememberedCallback)
                }
                val onSizeChanged = rememberedCallback as Cb.c_2
                composer.t(false)
                M.E_2.a
                val result = oc.d_2.r(modifier, D9.d_2(centerProvider, 2, onSizeChanged))
                composer.t(false)
                return result
            }
            6 -> {
                val composer = p2 as V.m_2
                // Only when p3 masked with 0x51 equals 16 and B() returns true does the branch
                // call P() and skip b3_2.b; for example p3 = 16 masks to 16 and may skip, while p3
                // = 17 masks to 17 and always continues.
                if (((p3 as Number).toInt() and 0x51) == 16) {
                    val composerImpl = composer as V.q
                    if (composerImpl.B()) {
                        composerImpl.P()
                        return Unit
                    }
                }
                // Only captured and composer vary between calls; every other argument is a fixed
                // constant.
                b3_2.b(captured as String, null, 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                return Unit
            }
            7 -> {
                val first = p1 as Ub.f_2
                val target = captured as Ob.i_2
                // p2 is ignored; p1, p3 and captured are passed on together with the constant 14.
                return C.a0_2(p3, target, first, 14)
            }
            8 -> {
                p1 as Slider
                // The value is truncated toward zero before it is shown, so 7.9 displays as "7"
                // and -0.5 as "0".
                val value = (p2 as Number).toFloat()
                (captured as SliderLabelHolder).label.setText(value.toInt().toString())
                return Unit
            }
            9 -> {
                p1 as Slider
                // Unlike case 8, the raw float reaches subjectsRelay.m without rounding; p1 is
                // cast only to require that it is a Slider.
                val value = (p2 as Number).toFloat()
                val deck: QuizSettingsFragment = captured as QuizSettingsFragment
                deck.subjectsRelay.m(value)
                return Unit
            }
            else -> {
                val scope = p1 as P
                // Measures with the incoming constraints unchanged and reports exactly the
                // placeable's size, unlike case 3, which adjusts the constraints first.
                val placeable = (p2 as M_2).a((p3 as X0.a_2).a)
                val width = placeable.G
                val height = placeable.H
                val state = captured as w.w_2
                return scope.M(width, height, emptyMap(), app.account2.K_2(placeable, 3, state))
            }
        }
    }
}
