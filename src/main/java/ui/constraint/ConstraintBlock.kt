/*
 * A Function1 that casts its argument to g_2 and applies a fixed placement chosen by kind, linking
 * the scope's fields e, g, d and f to fields of reference or of scope.c through f_2.a0 and a_2.s0.
 * Kinds 0 to 5 have their own branches, and any other kind falls to the last one.
 */
package ui.constraint

import b6.f_2
import b7.a_2
import d1.d_2
import d1.e_2
import d1.g_2
import d1.h_2
import d1.s_2
import d1.t_2

class ConstraintBlock(
    val reference: h_2,
    val kind: Int,
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        // An argument that is not a g_2 throws ClassCastException.
        val scope = p1 as g_2
        when (kind) {
            0 -> {
                f_2.a0(scope.e, reference.c)
                a_2.s0(scope.d, scope.c.b)
            }

            1 -> {
                // Case 1 calls scope.b with a t_2 built from s_2.G, while case 5 adds an e_2 built
                // from the same kind of t_2 to scope.b.
                scope.b(t_2(s_2.G))
                val parent = scope.c
                f_2.a0(scope.e, parent.c)
                f_2.a0(scope.g, parent.e)
                a_2.s0(scope.d, reference.d)
                a_2.s0(scope.f, parent.d)
            }

            2 -> {
                a_2.s0(scope.f, scope.c.d)
                f_2.a0(scope.e, reference.c)
            }

            3 -> {
                val margin = 0f
                val top = reference.c
                val bottom = reference.e
                val topAnchor = scope.e
                // Case 3 adds d_2 entries straight to the anchor lists, with a zero margin on both
                // sides, instead of calling f_2.a0.
                topAnchor.a.add(d_2(topAnchor, top, margin, margin, 0))
                val bottomAnchor = scope.g
                bottomAnchor.a.add(d_2(bottomAnchor, bottom, margin, margin, 0))
                scope.b.add(d1.f_2(scope, 0.5f))
                val parent = scope.c
                a_2.s0(scope.d, parent.b)
                a_2.s0(scope.f, parent.d)
            }

            4 -> {
                f_2.a0(scope.e, reference.e)
                // Case 4 links only e directly and leaves the rest to g_2.a.
                g_2.a(scope, reference)
            }

            5 -> {
                val parent = scope.c
                f_2.a0(scope.e, parent.c)
                f_2.a0(scope.g, reference.c)
                a_2.s0(scope.d, parent.b)
                a_2.s0(scope.f, parent.d)
                val width = t_2(s_2.G)
                scope.b.add(e_2(scope, width, 0))
            }

            else -> {
                f_2.a0(scope.e, reference.c)
                a_2.s0(scope.f, scope.c.d)
                f_2.a0(scope.g, reference.e)
            }
        }
    }
}
