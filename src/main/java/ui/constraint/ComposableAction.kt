/*
 * A callback taking a V.m_2 and an Int, whose kind picks one of two forwarding calls. The two
 * public constructors pack their arguments into the shared fields in different slots, and invoke
 * casts each field back to the type its kind stored there.
 */
package ui.constraint

import T.F_2
import V.r_2
import com.google.android.gms.internal.play_billing.C_2
import i0.m_2
import o0.s_2

class ComposableAction private constructor(
    val kind: Int,
    val modifier: m_2,
    val label: Any,
    val enabled: Boolean,
    val content: Any,
    val onAction: Any,
    val onValue: Function<*>,
    val changedBits: Int,
    val defaultBits: Int,
) : (V.m_2, Int) -> Unit {

    /**
     * Kind 0 stores options in label, the label function in content, transform in onAction and
     * process in onValue, which is the layout the kind 0 casts in invoke expect.
     */
    constructor(
        modifier: m_2,
        options: List<*>,
        label: (Any?) -> Any?,
        transform: (Any?) -> Any?,
        process: (Any?) -> Any?,
        enabled: Boolean,
        changedBits: Int,
        defaultBits: Int,
    ) : this(
        0, modifier, options, enabled, label, transform, process, changedBits, defaultBits,
    )

    /**
     * Kind 1 stores shape in onAction and the click function in onValue.
     */
    constructor(
        modifier: m_2,
        label: String,
        enabled: Boolean,
        content: F_2,
        shape: s_2,
        onAction: () -> Unit,
        changedBits: Int,
        defaultBits: Int,
    ) : this(
        1, modifier, label, enabled, content, shape, onAction, changedBits, defaultBits,
    )

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: V.m_2, p2: Int) {
        when (kind) {
            0 -> {
                // Kind 0 sets bit 0 of defaultBits and passes changedBits unchanged; for example
                // defaultBits 6 becomes 7 before r_2.V.
                val updated = r_2.V(defaultBits or 1)

                C_2.d(
                    modifier,
                    label as List<*>,
                    content as (Any?) -> Any?,
                    onAction as (Any?) -> Any?,
                    onValue as (Any?) -> Any?,
                    enabled,
                    changedBits,
                    p1,
                    updated,
                )
            }

            else -> {
                // Kind 1 does the reverse: it sets bit 0 of changedBits and passes defaultBits as
                // is.
                val updated = r_2.V(changedBits or 1)

                android.support.v4.media.session.b_2.a(
                    modifier,
                    label as String,
                    enabled,
                    content as F_2,
                    onAction as s_2,
                    onValue as () -> Unit,
                    p1,
                    updated,
                    defaultBits,
                )
            }
        }
    }
}
