/*
 * Zero-argument action whose field code picks one of many unrelated branches, each casting
 * repository to the type that branch expects. A repository of the wrong type fails with
 * ClassCastException. Code 0 reads SynchronizedStore state under the same lock its StoreLambda
 * operations use. The other branches return Unit, a flag, a value read from the repository, or a
 * newly built object. Code 13 and any code above 28 have no branch of their own and fall through
 * to the final else.
 */
package app.store2

import B0.h0_2
import B0.z_2
import C0.d_2
import C0.h_2
import D0.M_2
import D0.O_2
import D0.b0_2
import E0.Z_2
import K.B0_2
import K.D0_2
import M0.s_2
import M1.G_2
import N.t0_2
import N.v0_2
import N.y1_2
import N.z1_2
import N9.t_2
import V.Y_2
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.shared.ViewUtils
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.chooseplan.newscreen.OnboardingChoosePlanFragment
import o0.Q
import qb.v_2
import quiz.state.CheckmarkBinding
import z.i0_2

class StoreThunk(
    private val field: Int,
    private val repository: Any,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (field) {
            0 -> {
                val store = repository as SynchronizedStore
                // Taking the store's own lock keeps this read from interleaving with dispatch,
                // reducer or subscriber calls.
                return synchronized(store) {
                    store.store.stateProvider()
                }
            }
            1 -> {
                val state = (repository as h0_2).a()
                val root = state.G
                val childCount = root.o().size
                // Work happens only when the stored count T differs from the current child count.
                // Then every entry in L gets d = true, and Q(root, false, 3) runs only if
                // root.d0.d is still false.
                if (state.T != childCount) {
                    for (entry in state.L.entries) {
                        (entry.value as z_2).d = true
                    }
                    if (!root.d0.d) {
                        androidx.compose.ui.node.a_2.Q(root, false, 3)
                    }
                }
                return Unit
            }
            2 -> {
                val provider = repository as Ba.b_2
                val versionName: String =
                    provider.a.packageManager.getPackageInfo(provider.a.packageName, 0).versionName
                return versionName
            }
            3 -> {
                val manager = repository as d_2
                // f is reset before both lists are processed.
                manager.f = false
                // Nodes are collected into a set, so a node reached from either list, or more than
                // once, has N0 called on it exactly once.
                val nodes = HashSet<D0.c_2>()

                val layoutNodes = manager.d
                val layoutNodeCount = layoutNodes.I
                val layoutNodeProperties = manager.e
                // d and e are walked in parallel by index, so e must hold at least as many entries
                // as d. A count of zero skips the do-while entirely.
                if (layoutNodeCount > 0) {
                    val items = layoutNodes.G
                    var index = 0
                    do {
                        val layoutNode = items[index] as androidx.compose.ui.node.a_2
                        val properties = layoutNodeProperties.G[index] as h_2
                        val head = layoutNode.c0.L as i0.l_2
                        if (head.S) {
                            d_2.b(head, properties, nodes)
                        }
                    } while (++index < layoutNodeCount)
                }
                // Both lists are emptied after the walk, so the next call starts with nothing
                // queued.
                layoutNodes.g()
                layoutNodeProperties.g()

                val modifierNodes = manager.b
                val modifierNodeCount = modifierNodes.I
                val modifierNodeProperties = manager.c
                if (modifierNodeCount > 0) {
                    val items = modifierNodes.G
                    var index = 0
                    do {
                        val node = items[index] as D0.c_2
                        val properties = modifierNodeProperties.G[index] as h_2
                        if (node.S) {
                            d_2.b(node, properties, nodes)
                        }
                    } while (++index < modifierNodeCount)
                }
                modifierNodes.g()
                modifierNodeProperties.g()

                // N0 runs only after both lists have been cleared.
                for (node in nodes) {
                    node.N0()
                }
                return Unit
            }
            4 -> {
                val delegate = (repository as androidx.compose.ui.node.a_2).d0
                // b0 is always set, while X is set only when p exists.
                delegate.o.b0 = true
                val secondaryDelegate = delegate.p
                if (secondaryDelegate != null) {
                    secondaryDelegate.X = true
                }
                return Unit
            }
            5 -> {
                val measureDelegate = repository as M_2
                val delegate = measureDelegate.k0
                // The children are walked in four passes, with the call to d() sitting between the
                // second and third.
                delegate.k_2 = 0
                val children = delegate.a.t()
                val childCount = children.I
                if (childCount > 0) {
                    val items = children.G
                    var index = 0
                    do {
                        val childDelegate = (items[index] as androidx.compose.ui.node.a_2).d0.o
                        // The old N is saved in M so the third pass can compare it with r(). N is
                        // then reset to Int.MAX_VALUE.
                        childDelegate.M = childDelegate.N
                        childDelegate.N = Int.MAX_VALUE
                        childDelegate.Y = false
                        // Only Q == 2 is changed, to 3, and every other value is kept.
                        if (childDelegate.Q == 2) {
                            childDelegate.Q = 3
                        }
                    } while (++index < childCount)
                }
                val currentDelegate = measureDelegate.k0
                val resetChildren = currentDelegate.a.t()
                val resetCount = resetChildren.I
                if (resetCount > 0) {
                    val items = resetChildren.G
                    var index = 0
                    do {
                        (items[index] as androidx.compose.ui.node.a_2).d0.o.Z.d = false
                    } while (++index < resetCount)
                }
                measureDelegate.n().y0().d()
                val owner = currentDelegate.a
                val placedChildren = owner.t()
                val placedCount = placedChildren.I
                if (placedCount > 0) {
                    val items = placedChildren.G
                    var index = 0
                    do {
                        val child = items[index] as androidx.compose.ui.node.a_2
                        // For example, a child saved with M = 4 whose r() now returns 2 triggers
                        // J() and w(). If r() returns Int.MAX_VALUE, v0() also runs. These calls
                        // repeat once for each mismatched child.
                        if (child.d0.o.M != child.r()) {
                            owner.J()
                            owner.w()
                            if (child.r() == Int.MAX_VALUE) {
                                child.d0.o.v0()
                            }
                        }
                    } while (++index < placedCount)
                }
                val finalChildren = owner.t()
                val finalCount = finalChildren.I
                if (finalCount > 0) {
                    val items = finalChildren.G
                    var index = 0
                    do {
                        val lines = (items[index] as androidx.compose.ui.node.a_2).d0.o.Z
                        lines.e = lines.d
                    } while (++index < finalCount)
                }
                return Unit
            }
            6 -> {
                val delegate = repository as O_2
                delegate.a().a(delegate.q)
                return Unit
            }
            7 -> {
                val wrapped = (repository as b0_2).Q_2
                if (wrapped != null) {
                    wrapped.U0()
                }
                return Unit
            }
            8 -> {
                // The static h0 of b0_2 is handed to the stored function.
                val argument = b0_2.h0
                (repository as (Q) -> Unit).invoke(argument)
                return Unit
            }
            9 -> {
                val source = repository as D5.a_2
                return D3.d_2(1, source)
            }
            10 -> {
                val empty = v_2.G
                return E.Q(repository as f0.k, empty)
            }
            11 -> {
                val holder = repository as Z_2
                // Clears b and returns nothing.
                holder.b = null
                return Unit
            }
            12 -> {
                val fragment = repository as OnboardingChoosePlanFragment
                val arguments = fragment.arguments
                // Gives true only when arguments exist, the "Params" entry is a ChoosePlanParams
                // and its hideBackButton is true. A missing bundle or key gives false.
                return arguments != null && ViewUtils.getParcelable(arguments, "Params", ChoosePlanParams::class.java)?.hideBackButton == true
            }
            14 -> {
                // repository itself is returned unchanged.
                return repository
            }
            15 -> {
                val state = repository as Y_2<*>
                return state.value as List<*>
            }
            16 -> {
                val source = repository as D0_2
                return source.d()
            }
            17 -> {
                val source = repository as i0_2
                return B0_2(source, 0f)
            }
            18 -> {
                val target = repository as L.h_2
                // Clears h0, then calls u, t and s on the target in that order, and always returns
                // true.
                target.h0.value = null
                D0.f_2.u(target)
                D0.f_2.t(target)
                D0.f_2.s(target)
                return true
            }
            19 -> {
                val target = repository as L.k
                // Same sequence as the branch above, except that the cleared value is e0.
                target.e0.value = null
                D0.f_2.u(target)
                D0.f_2.t(target)
                D0.f_2.s(target)
                return true
            }
            20 -> {
                val source = repository as L0.a_2
                val textLocale = (source.c as T0.c_2).M.textLocale
                val text = (source.d as s_2).d.text
                // The result is built from the text locale of c's M together with the text of d's
                // d.
                return N0.a_2(textLocale, text)
            }
            21 -> {
                val value = (repository as M.k).a()
                return io.sentry.config.a_2.E(value)
            }
            22 -> {
                val layout = (repository as s_2).d
                return M0.g_2(layout)
            }
            23 -> {
                val file = (repository as G_2).G.invoke()
                val absolutePath = file.absolutePath
                // The check and the add run under a lock on G_2.Q, so two concurrent calls for the
                // same absolute path cannot both pass. Once a path is in P, any later call for it
                // throws. This branch only adds paths to P and never removes them.
                synchronized(G_2.Q) {
                    if (G_2.P.contains(absolutePath)) {
                        throw IllegalStateException("There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                    }
                    G_2.P.add(absolutePath)
                }
                return file
            }
            24 -> {
                val source = v0_2.a(repository as v0_2)
                return source.A(t0_2.c)
            }
            25 -> {
                val source = z1_2.a(repository as z1_2)
                return source.A(y1_2.b)
            }
            26 -> {
                val observer = repository as t_2
                // The observer passes itself to Q.a.
                observer.Q.a(observer)
                return Unit
            }
            27 -> {
                val state = repository as R.k
                // Gives true only when both M and N hold non-null values.
                return state.M.value != null && state.N.value != null
            }
            28 -> {
                val binding = repository as CheckmarkBinding
                // "input_method" is the Context.INPUT_METHOD_SERVICE name, looked up through the
                // view's context.
                val systemService = (binding.view as View).context.getSystemService("input_method")
                return systemService as InputMethodManager
            }
            else -> {
                val view = (repository as R0.w_2).a
                // Also handles code 13. The connection is created with fullEditor set to false.
                return BaseInputConnection(view, false)
            }
        }
    }
}
