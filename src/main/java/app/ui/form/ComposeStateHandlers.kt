/*
 * Holds several unrelated three-argument handlers in one class, selected by mode and fed the
 * captured first and second values. Modes 0, 1, 2 and 5 work on the composer passed as the second
 * argument: they draw a tinted icon, build a pointer modifier, build an animated-value modifier
 * and build an indication modifier. Mode 3 sets a typeface span, mode 4 measures and places one
 * child, and every other mode builds a store with a middleware chain. Composer modes reuse a slot
 * value read with K() unless it is the V.l_2.a marker or a key changed; in that case they rebuild
 * it and write it back with g0.
 */
package app.ui.form

import B0.M_2
import B0.P
import B0.Z_2
import B0.e0_2
import C.t_2
import C.v0_2
import D.p_2
import D0.i_2
import K.w0_2
import L0.s_2
import M.D_2
import M.E_2
import Q0.u_2
import Rb.f_2
import T.n0_2
import V.S0_2
import V.S_2
import V.Y_2
import V.m_2
import V.q
import V.r_2
import V.x0_2
import V.y_2
import android.graphics.Typeface
import android.text.Spannable
import i0.j
import kotlin.jvm.internal.Lambda
import x.i0_2
import y.c0_2

class ComposeStateHandlers(
    private val first: Any?,
    private val mode: Int,
    private val second: Any?,
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {

    // Icon content: icon resource and tint resource; the last argument is not used.
    constructor(iconRes: Int?, tintRes: Int?, changed: Int) : this(iconRes, 0, tintRes)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        return when (mode) {
            0 -> {
                val composer = arg2 as m_2
                val changed = (arg3 as Number).toInt()
                // This is the same skip test as the other handlers: a masked value of 16 with B()
                // true calls only app.quiz.ui.P().
                if ((changed and 0x51) == 16 && (composer as q).B()) {
                    app.quiz.ui.P()
                } else {
                    // Nothing is drawn unless both the icon and tint resources are non-null.
                    val iconRes = first as Int?
                    if (iconRes != null) {
                        val tintRes = second as Int?
                        if (tintRes != null) {
                            val base = j.G
                            val paddingModifier = androidx.compose.foundation.layout.a_2.l(base, 0.0f, 9, 10, 0.0f, 9)
                            // Box layout, expanded inline
                            val impl = composer as q
                            impl.U(733328855)
                            val measurePolicy = t_2.c(i0.a_2.G, false, impl)
                            impl.U(-1323940314)
                            val keyHash = app.quiz.ui.P
                            val localMap = impl.p()
                            val factory = i_2.b
                            val materializer = e0_2.j(paddingModifier)
                            if (impl.a !is V.d_2) {
                                r_2.H()
                                throw NullPointerException()
                            }
                            impl.X()
                            if (impl.O) {
                                impl.o(factory)
                            } else {
                                impl.j0()
                            }
                            r_2.T(i_2.e, impl, measurePolicy)
                            r_2.T(i_2.d, impl, localMap)
                            val setKeyHash = i_2.f
                            if (impl.O || impl.K() != keyHash) {
                                f_2.p(keyHash, impl, keyHash, setKeyHash)
                            }
                            f_2.q(0, materializer, x0_2(impl), impl, 2058660585)
                            val boxScope = androidx.compose.foundation.layout.b_2.a
                            val painter = p7.m0_2.z(impl, iconRes)
                            val tint = oc.l_2.m(impl, tintRes)
                            // The painter is aligned within the Box through boxScope.a with
                            // i0.a_2.L, and 56 is passed as the change mask.
                            n0_2.a(painter, null, boxScope.a(base, i0.a_2.L), tint, impl, 56, 0)
                            f_2.r(impl, false, true, false, false)
                        }
                    }
                }
                Unit
            }
            1 -> {
                val composer = arg2 as q
                composer.U(-102778667)
                composer.U(773894976)
                composer.U(-492369756)
                val remembered = composer.K()
                val empty = V.l_2.a
                // The holder is built through p2.r_2.i only when the slot holds the V.l_2.a
                // marker. Its G field supplies the scope for the pointer handler.
                val scopeHolder = if (remembered === empty) p2.r_2.i(r_2.A(composer), composer) else remembered
                composer.t(false)
                val coroutineScope = (scopeHolder as y_2).G
                composer.t(false)
                composer.U(-492369756)
                var state = composer.K()
                if (state === empty) {
                    // The state is built by r_2.M starting from null with S_2.K, and only when the
                    // slot is empty.
                    state = r_2.M(null, S_2.K)
                    composer.g0(state)
                }
                composer.t(false)
                val pressState = state as Y_2
                val updatedCallback = r_2.P(first as (Any?) -> Any?, composer)
                composer.U(-585649902)
                val source = second as B.l_2
                // This uses or rather than ||, so g is called on both keys on every pass. The
                // effect is rebuilt if either call reports a change.
                val keysChanged = composer.g(pressState) or composer.g(source)
                var effect = composer.K()
                if (keysChanged || effect === empty) {
                    effect = v0_2(pressState, 17, source)
                    composer.g0(effect)
                }
                composer.t(false)
                // r_2.c receives the source as its key together with the effect built above.
                r_2.c(source, effect as (Any?) -> Any?, composer)
                // The w0_2 handler captures the coroutine scope, the press state, the source and
                // the latest callback wrapped by r_2.P.
                val pointerModifier = y0.x_2.a(
                    j.G,
                    source,
                    w0_2(coroutineScope as Rb.e_2, pressState, source, updatedCallback, null)
                )
                composer.t(false)
                pointerModifier
            }
            2 -> {
                val composer = arg2 as q
                composer.U(759876635)
                composer.U(-1589795249)
                composer.U(-492369756)
                var derived = composer.K()
                val empty = V.l_2.a
                if (derived === empty) {
                    // The derived value wraps first and is built only for an empty slot. Its value
                    // must be an n0.c_2, as the cast below requires.
                    derived = r_2.D(first as () -> Any?)
                    composer.g0(derived)
                }
                composer.t(false)
                val targetState = derived as S0_2
                composer.U(-492369756)
                var animatable = composer.K()
                if (animatable === empty) {
                    // The animatable starts from the current target's a, with E_2.b and a
                    // threshold built from E_2.c.
                    val initial = n0.c_2((targetState.value as n0.c_2).a)
                    val threshold = n0.c_2(E_2.c)
                    animatable = x.c_2(initial, E_2.b, threshold, 8)
                    composer.g0(animatable)
                }
                composer.t(false)
                val animation = animatable as x.c_2
                // r_2.e is keyed on Unit and is given a D_2 holding the target state and the
                // animatable.
                r_2.e(D_2(targetState, animation, null), composer, Unit)
                val animatedValue = animation.c
                composer.t(false)
                composer.U(1714568984)
                val valueChanged = composer.g(animatedValue)
                var provider = composer.K()
                // The provider is rebuilt when g reports a change of animatedValue or the slot is
                // empty, so second gets a lambda over the current value.
                if (valueChanged || provider === empty) {
                    provider = p_2(animatedValue, 4)
                    composer.g0(provider)
                }
                val valueProvider = provider as () -> Any?
                composer.t(false)
                // second maps the provider to the i0.m_2 that this mode returns.
                val result = (second as (Any?) -> Any?).invoke(valueProvider) as i0.m_2
                composer.t(false)
                result
            }
            3 -> {
                val style = arg1 as s_2
                val start = (arg2 as Number).toInt()
                val end = (arg3 as Number).toInt()
                val family = style.f
                // Missing style parts fall back: weight to Q0.x_2.N, font style to 0 and synthesis
                // to 1.
                val weight = style.c ?: Q0.x_2.N
                val styleValue = style.d
                val fontStyle = Q0.t_2(if (styleValue != null) styleValue.a else 0)
                val synthesisValue = style.e
                val synthesis = u_2(if (synthesisValue != null) synthesisValue.a else 1)
                val typeface = (second as (Any?, Any?, Any?, Any?) -> Any?)
                    .invoke(family, weight, fontStyle, synthesis) as Typeface
                (first as Spannable).setSpan(O0.b_2(1, typeface), start, end, 33)
                Unit
            }
            4 -> {
                val scope = arg1 as P
                // The child is measured with the a field of the third argument.
                val placeable = (arg2 as M_2).a((arg3 as X0.a_2).a)
                val size: Long
                // When scope.w() is true and first rejects the current c value of second, the size
                // collapses to 0. Otherwise it is the placeable's G by H.
                if (scope.w()) {
                    val current = (second as i0_2).c.value
                    if (!((first as (Any?) -> Any?).invoke(current) as Boolean)) {
                        size = 0L
                    } else {
                        size = oc.d_2.b(placeable.G, placeable.H)
                    }
                } else {
                    size = oc.d_2.b(placeable.G, placeable.H)
                }
                // The high 32 bits give the width and the low 32 bits the height. For example,
                // (120 shl 32) or 48 yields 120 and 48.
                val width = (size shr 32).toInt()
                val height = (size and 0xffffffffL).toInt()
                // The value returned by scope.M, given Z_2(14, placeable), becomes this mode's
                // result.
                scope.M(width, height, emptyMap(), Z_2(14, placeable))
            }
            5 -> {
                val composer = arg2 as q
                composer.U(-353972293)
                val indication = first as y.Z_2?
                val instance = (indication ?: y.D_2.c).a(second as B.l_2, composer)
                composer.U(1157296644)
                val instanceChanged = composer.g(instance)
                var modifier = composer.K()
                // The c0_2 is rebuilt when g reports a new instance or the slot is empty.
                if (instanceChanged || modifier === V.l_2.a) {
                    modifier = c0_2(instance)
                    composer.g0(modifier)
                }
                composer.t(false)
                val indicationModifier = modifier as c0_2
                composer.t(false)
                indicationModifier
            }
            else -> {
                val reducer = arg1 as (Any?, Any?) -> Any?
                val store = (first as (Any?, Any?, Any?) -> Any?).invoke(reducer, arg2, arg3) as zc.h_2
                // d() is read before any b call, so the chain wraps the value the store gave at
                // creation rather than zc.b_2.G.
                val dispatch = store.d()
                store.b(zc.b_2.G)
                val middlewares = second as Array<(Any?) -> Any?>
                val chain = ArrayList<Any?>(middlewares.size)
                // Middlewares are called in array order, each with the store. An empty array gives
                // an empty chain.
                for (middleware in middlewares) {
                    chain.add(middleware.invoke(store) as (Any?) -> Any?)
                }
                // The chain combined by B0.a0_2 is applied to the saved dispatch, and the result
                // is passed to b after zc.b_2.G.
                store.b(B0.a0_2(11, chain).invoke(dispatch) as (Any?) -> Any?)
                store
            }
        }
    }
}
