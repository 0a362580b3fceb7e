/*
 * Toggles the visibility of the exam list, version list and header around a transition animation,
 * with the integer variant choosing which change to make. When the animation starts, variant 1
 * shows the version list and variant 2 shows the header. Variants 0, 3 and 4 change nothing at
 * start, and any other value shows the exam list. When it ends, variant 0 hides the exam list, 4
 * hides the version list and 3 hides the header.
 */
package app.dormetra

import android.animation.Animator
import android.view.View
import androidx.core.view.children
import app.databinding.SwitchExamBinding
import android.view.accessibility.AccessibilityEvent

/** [variant] selects which of the list and header transitions this listener finishes. */
class ExamListAnimatorListener(private val binding: SwitchExamBinding,
                               private val variant: Int) :
    Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        when (variant) {
            0 -> {
                binding.examList.visibility = View.GONE
                // After the exam list goes away, a focus event is sent from the first row of the
                // version list, if it has any rows.
                binding.versionList.children.firstOrNull()?.let { it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }
            }
            3 -> binding.header.root.visibility = View.GONE
            4 -> {
                binding.versionList.visibility = View.GONE
                // Mirrors variant 0: focus moves to the first exam row once the version list is
                // hidden.
                binding.examList.children.firstOrNull()?.let { it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        when (variant) {
            0 -> {}
            1 -> binding.versionList.visibility = View.VISIBLE
            2 -> binding.header.root.visibility = View.VISIBLE
            3, 4 -> {}
            else -> binding.examList.visibility = View.VISIBLE
        }
    }
}
