/*
 * Shows or hides the list that belongs to the view state's current page, at one edge of a page
 * transition. A listener built with variant 0 acts only at the end: it hides that list, then sends
 * a focus event from the header title. Any other variant acts only at the start, making the list
 * visible so it is on screen while it animates in.
 */
package app.dormetra

import android.animation.Animator
import android.view.View
import app.databinding.SwitchExamBinding
import android.view.accessibility.AccessibilityEvent

class SwitchExamAnimatorListener(private val viewState: SwitchExamViewState,
                                 private val binding: SwitchExamBinding,
                                 private val variant: Int) :
    Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        if (variant == 0) {
            // viewState is an immutable data class, so the page is the one current when this
            // listener was built, not when the animation ends.
            when (viewState.currentPage) {
                ZaldeNixPage.SWITCH_EXAM -> binding.examList.visibility = View.GONE
                ZaldeNixPage.SELECT_VERSION -> binding.versionList.visibility = View.GONE
            }
            binding.header.title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        if (variant != 0) {
            when (viewState.currentPage) {
                ZaldeNixPage.SWITCH_EXAM -> binding.examList.visibility = View.VISIBLE
                ZaldeNixPage.SELECT_VERSION -> binding.versionList.visibility = View.VISIBLE
            }
        }
    }
}
