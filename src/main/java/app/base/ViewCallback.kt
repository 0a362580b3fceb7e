/*
 * Acts as a one-argument callback for a StateHolder. Kind 0 forwards an AccessibilityEvent to the
 * view's parent and returns that call's result. Any other kind observes reads for a scroll scope
 * only while allScopes still contains it, and returns Unit.
 */
package app.base

import android.view.accessibility.AccessibilityEvent

import node.ObserverTask

class ViewCallback(
    val owner: StateHolder,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return if (kind == 0) {
            owner.view.parent.requestSendAccessibilityEvent(owner.view, p1 as AccessibilityEvent)
        } else {
            val scrollScope = p1 as ScrollScope
            with(owner) {
                if (scrollScope.allScopes.contains(scrollScope)) {
                    val snapshotObserver = owner.view.snapshotObserver
                    snapshotObserver.observeReads(scrollScope, owner.scrollChangeCallback, ObserverTask(scrollScope, 4, owner))
                }
            }
            Unit
        }
    }
}
