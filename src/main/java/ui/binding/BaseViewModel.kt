/*
 * Keeps a source state that send feeds and builds three m_2 wrappers over it with the same
 * trailing arguments: one over state itself, and two over sharedState mapped through the
 * subclass's transform and process; latestValue reads the newest item back out of state.
 */
package ui.binding

import androidx.lifecycle.ViewModel
import app.callbacks.m_2
import nb.g_2

abstract class BaseViewModel : ViewModel() {
    val state: g_2 = g_2.y()

    val sharedState: m_2 = m_2(state, Ya.b_2.a, Ya.b_2.g, 0)
    val sharedMapState: m_2 = m_2(sharedState.i { transform(it) }, Ya.b_2.a, Ya.b_2.g, 0)
    val filteredState: m_2 = m_2(sharedState.i { process(it) }, Ya.b_2.a, Ya.b_2.g, 0)

    // Walks the replay buffer to its last node; a terminal signal there yields the value before it.
    val latestValue: Any
        get() {
            var node = (state.G as nb.f_2).I
            var previous: nb.c_2? = null
            while (true) {
                val next = node.get() as nb.c_2?
                if (next == null) {
                    val value = node.G
                    var result: Any? = null
                    if (value != null) {
                        // A terminal last node (COMPLETE or a d_2) yields the previous node's
                        // value; if that terminal is the first node, previous is still null and
                        // the !! throws.
                        result = if (value === ib.e_2.COMPLETE || value is ib.d_2) {
                            previous!!.G
                        } else {
                            value
                        }
                    }
                    // A last node with a null value leaves result null, so this !! throws.
                    return result!!
                }
                previous = node
                node = next
            }
        }

    fun send(item: Any) {
        state.m(item)
    }

    abstract fun transform(input: Any?): Any

    abstract fun process(input: Any?): Any
}
