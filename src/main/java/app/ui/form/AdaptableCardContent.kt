/*
 * Renders one of two composable bodies, chosen by mode and invoked with a scope, the composer and
 * a change mask. Mode 0 treats content as an optional String and shows it as styled text inside an
 * inline Box with padding. Any other mode treats content as a two-argument function and calls it
 * with the composer. Both paths first run the same skip test on the change mask and composer.B(),
 * and when it passes they call only app.quiz.ui.P().
 */
package app.ui.form

import B0.e0_2
import C.t_2
import D0.i_2
import Rb.f_2
import T.U_2
import T.W_2
import T.g1_2
import V.m_2
import V.q
import V.r_2
import V.x0_2
import i0.j
import kotlin.jvm.internal.Lambda
import theme.appTypography

class AdaptableCardContent(
    private val flags: Int,
    private val mode: Int,
    private val content: Any?,
) : Lambda<Unit>(3), (Any, m_2, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any, composer: m_2, changed: Int) {
        when (mode) {
            0 -> {
                // Skip test: changed = 16 gives 16 and 0x51 = 16, so B() is consulted. Changed =
                // 17 gives 17 and never skips.
                if ((changed and 0x51) == 16 && (composer as q).B()) {
                    app.quiz.ui.P()
                } else if (content as String? != null) {
                    val paddingModifier = androidx.compose.foundation.layout.a_2.l(j.G, 15, 12, 0.0f, 8, 4)
                    // Box layout, expanded inline
                    val impl = composer as q
                    impl.U(733328855)
                    val measurePolicy = t_2.c(i0.a_2.G, false, impl)
                    impl.U(-1323940314)
                    val keyHash = app.quiz.ui.P
                    val localMap = impl.p()
                    val factory = i_2.b
                    val materializer = e0_2.j(paddingModifier)
                    // The composer's a must be a V.d_2. Otherwise r_2.H() runs and a
                    // NullPointerException is thrown before anything is emitted.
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
                    // The key hash is written through f_2.p when O is set or when the value read
                    // with K() differs from it.
                    if (impl.O || impl.K() != keyHash) {
                        f_2.p(keyHash, impl, keyHash, setKeyHash)
                    }
                    f_2.q(0, materializer, x0_2(impl), impl, 2058660585)
                    val textColor = (impl.m(W_2.a) as U_2).o
                    val style = appTypography.g
                    // The text colour is field o of the U_2 that impl.m returns for W_2.a. The
                    // mask flags shr 3 and 0xe is forwarded; for example, flags 0x30 gives 6.
                    g1_2.b(
                        content as String, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, style, impl, flags shr 3 and 0xe, 1572864, 65530
                    )
                    f_2.r(impl, false, true, false, false)
                }
            }
            else -> {
                // The else path calls the stored function with the composer and flags shr 21 and
                // 0xe. For example, flags 0x600000 shifts to 3 and masks to 2.
                if ((changed and 0x51) == 16 && (composer as q).B()) {
                    app.quiz.ui.P()
                } else {
                    (content as (Any?, Any?) -> Any?).invoke(composer, flags shr 21 and 0xe)
                }
            }
        }
    }
}
