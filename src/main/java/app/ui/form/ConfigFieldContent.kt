/*
 * Draws a configuration field either inside an inline Box with a themed background (mode 0) or
 * directly (any other mode). Both paths forward every captured argument plus the composer to
 * ConfigFieldContent. The two Int fields carry packed change flags, and each path reshapes them
 * before that call. In mode 0 a skip test on the change mask runs first, and when it passes only
 * app.quiz.ui.P() is called.
 */
package app.ui.form

import B0.e0_2
import C.t_2
import D0.i_2
import Rb.f_2
import T.U_2
import T.W_2
import V.m_2
import V.q
import V.r_2
import V.x0_2
import i0.j
import kotlin.jvm.internal.Lambda
import o0.N_2

class ConfigFieldContent(
    private val darkTheme: Boolean,
    private val title: String,
    private val subtitle: String,
    private val hint: String,
    private val label: String,
    private val value: String,
    private val onChange: (String) -> Unit,
    private val placeholder: String,
    private val minLines: Int?,
    private val maxLines: Int?,
    private val onAction: (String) -> Unit,
    private val flagsLow: Int,
    private val flagsHigh: Int,
    private val mode: Int,
) : Lambda<Unit>(2), (m_2, Int) -> Unit {

    override fun invoke(composer: m_2, changed: Int) {
        // Any mode other than 0 skips the Box and calls ConfigFieldContent directly. flagsLow gets
        // bit 0 set, and both flag values go through r_2.V.
        when (mode) {
            0 -> {
                // The skip test uses mask 0xb. Changed = 2 or 6 both give 2, so B() is consulted;
                // changed = 3 gives 3 and never skips.
                if ((changed and 0xb) == 2 && (composer as q).B()) {
                    app.quiz.ui.P()
                } else {
                    val shape = N_2.a
                    val base = j.G
                    val background: i0.m_2
                    // Each branch wraps the read of n from the U_2 for W_2.a between U with its
                    // own key and t(false), so calls to U and t stay paired.
                    if (darkTheme) {
                        val impl = composer as q
                        impl.U(1255721154)
                        background = androidx.compose.foundation.a_2.b(base, (impl.m(W_2.a) as U_2).n, shape)
                        impl.t(false)
                    } else {
                        val impl = composer as q
                        impl.U(1255721249)
                        background = androidx.compose.foundation.a_2.b(base, (impl.m(W_2.a) as U_2).n, shape)
                        impl.t(false)
                    }
                    // The background modifier goes through d_2.c with 1.0f before it becomes the
                    // Box modifier.
                    val boxModifier = androidx.compose.foundation.layout.d_2.c(background, 1.0f)
                    // Box layout, expanded inline
                    val impl = composer as q
                    impl.U(733328855)
                    val measurePolicy = t_2.c(i0.a_2.G, false, impl)
                    impl.U(-1323940314)
                    val keyHash = app.quiz.ui.P
                    val localMap = impl.p()
                    val factory = i_2.b
                    val materializer = e0_2.j(boxModifier)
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
                    // Bits 1 to 27 of the first mask come from flagsLow shr 3, and flagsHigh bits
                    // 1 to 3 move to bits 28 to 30; for example, flagsHigh = 6 adds 0x30000000.
                    // The second mask is flagsHigh bits 4 to 6 moved to bits 1 to 3.
                    app.ui.form.ConfigFieldContent(
                        darkTheme,
                        title,
                        subtitle,
                        hint,
                        label,
                        value,
                        onChange,
                        placeholder,
                        minLines,
                        maxLines,
                        onAction,
                        impl,
                        flagsLow shr 3 and 0xffffffe or (flagsHigh shl 27 and 0x70000000),
                        flagsHigh shr 3 and 0xe
                    )
                    // This runs after the field call, so the field is emitted between f_2.q and
                    // f_2.r.
                    f_2.r(impl, false, true, false, false)
                }
            }
            else -> app.ui.form.ConfigFieldContent(
                darkTheme,
                title,
                subtitle,
                hint,
                label,
                value,
                onChange,
                placeholder,
                minLines,
                maxLines,
                onAction,
                composer,
                r_2.V(flagsLow or 1),
                r_2.V(flagsHigh)
            )
        }
    }
}
