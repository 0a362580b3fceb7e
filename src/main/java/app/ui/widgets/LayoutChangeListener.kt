/*
 * Serves many layouts with one View.OnLayoutChangeListener that picks a reaction by an integer
 * code fixed at construction. Each code casts the untyped owner to one specific class, so a code
 * paired with an owner of another class throws ClassCastException on the first layout pass. Some
 * branches act on every pass. Others first compare the old and new bounds and then remeasure,
 * resize or post follow-up runnables to the view's message queue, so that work runs after the
 * current layout pass.
 */
package app.ui.widgets

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.dormetra.SwitchExamScreen
import app.dralelor.DraleLorDetailsViewHolder
import app.dralelor.DraleLorIntroViewHolder
import app.dralelor.SelectDraleLorViewHolder
import app.popup.AnchoredPopup
import app.popup.PopupPositionRunnable
import app.popup.PopupPositioner
import app.quiz.QuizLayoutHolder
import app.quiz3.QuizSettingsFragment
import app.reminder.StudyReminderSwitchCard
import app.tasks.CarouselRelayoutRunnable
import com.google.android.material.carousel.CarouselLayoutManager
import com.cyriro.android.review.filtersheet.FilterBottomSheetFragment

/**
 * Codes 0 to 10 each have their own branch; any other value, including negatives, falls into the
 * else branch and treats owner as a CarouselLayoutManager.
 */
public class LayoutChangeListener(public val type: Int, public val owner: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when(type) {
            0 -> {
                val collapsibleCard = owner as CollapsibleCardView
                // Only the right edge is compared, so a change in height alone never triggers a
                // remeasure.
                if (oldRight != right) {
                    collapsibleCard.measureContent()
                }
            }
            1 -> {
                val quizLayoutHolder = owner as QuizLayoutHolder
                val viewBinding = quizLayoutHolder.binding
                // The cap is half the root width minus the holder's offset; for example, a root
                // 1000 wide with offset 40 gives 460.
                val maxWidth = (viewBinding.root as ConstraintLayout).width / 2 - quizLayoutHolder.horizontalOffset
                val viewGroup: ViewGroup = viewBinding.root as ConstraintLayout
                for (childAt in viewGroup.children) {
                    if (childAt is ConstraintLayout) {
                        // Only direct children that are ConstraintLayouts and carry a String tag
                        // are capped; all other children keep their width.
                        if (childAt.tag != null && childAt.tag is String) {
                            childAt.setMaxWidth(maxWidth)
                        }
                    }
                }
            }
            2 -> {
                val fragment = owner as FilterBottomSheetFragment
                // No bounds check here, so the fades are refreshed on every layout pass.
                fragment.updateScrollFades()
            }
            3 -> {
                val anchoredPopup = owner as AnchoredPopup
                // Only size changes count; a move that keeps width and height does nothing.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    val window = anchoredPopup.window
                    // A hidden popup is left alone until it is shown.
                    if (window.isShowing()) {
                        anchoredPopup.resizeWindow()
                        val width = anchoredPopup.width - window.width
                        val offset = anchoredPopup.offset
                        // The offsets are read after resizeWindow() and are relative to the
                        // anchor; a y offset of minus the window height places the popup above it,
                        // and -1 keeps the current width and height.
                        window.update(view, width - offset, -window.height - offset, -1, -1)
                    }
                }
            }
            4 -> {
                val positionListener = owner as PopupPositioner
                val container = positionListener.containerView
                // Both available sizes exclude the container's padding.
                val availableWidth = container.width - container.paddingLeft - container.paddingRight
                val availableHeight = container.height - container.paddingBottom - container.paddingTop
                val barView = positionListener.barView
                val barWidth = PopupPositioner.measureView(barView)
                // With no bar view, no padding is subtracted from its measured width.
                val barPaddingHorizontal = if (barView != null) barView.paddingLeft + barView.paddingRight else 0
                val barContentWidth = barWidth - barPaddingHorizontal
                // The bar's height includes its vertical margins when its layout params carry
                // margins; with no bar it is 0.
                val barHeight = if (barView == null) {
                    0
                } else {
                    var height = barView.height
                    val layoutParams = barView.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        height += layoutParams.topMargin + layoutParams.bottomMargin
                    }
                    height
                }
                val barPaddingVertical = if (barView != null) barView.paddingTop + barView.paddingBottom else 0
                val barContentHeight = barHeight - barPaddingVertical
                val leadingWidth = PopupPositioner.measureView(positionListener.leadingView)
                // Required width is the larger of the bar's content width and the leading plus
                // trailing widths.
                val requiredWidth = maxOf(barContentWidth,
                    PopupPositioner.measureView(positionListener.trailingView) + leadingWidth)
                val middleView = positionListener.middleView
                val middleHeight = if (middleView == null) {
                    0
                } else {
                    var height = middleView.height
                    val layoutParams = middleView.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        height += layoutParams.topMargin + layoutParams.bottomMargin
                    }
                    height
                }
                // Compact when the content no longer fits inside the padded container
                val compact = !(availableWidth > requiredWidth && availableHeight > middleHeight * 2 + barContentHeight)
                // The runnable is posted only when the mode flips, not on every pass.
                if (positionListener.compact != compact) {
                    positionListener.compact = compact
                    view.post(PopupPositionRunnable(positionListener, 1))
                }
                val widthChanged = right - left != oldRight - oldLeft
                // A flip to non-compact together with a width change posts both runnables in the
                // same pass.
                if (!positionListener.compact && widthChanged) {
                    view.post(PopupPositionRunnable(positionListener, 2))
                }
            }
            5 -> {
                val switchCard = owner as StudyReminderSwitchCard
                // As in code 0, only a moved right edge triggers a remeasure.
                if (oldRight != right) {
                    switchCard.remeasure()
                }
            }
            6 -> {
                val switchExamScreen = owner as SwitchExamScreen
                // Runs on every layout pass, without comparing bounds.
                switchExamScreen.updateScrollButtons()
            }
            7 -> {
                val quizSettingsFragment = owner as QuizSettingsFragment
                // Runs on every layout pass, without comparing bounds.
                quizSettingsFragment.updateScrollShadows()
            }
            8 -> {
                // Codes 8 to 10 differ only in the owner class: the shadow is hidden while the
                // scroll view is at the top and fully shown once it has scrolled.
                val detailsViewHolder = owner as DraleLorDetailsViewHolder
                val viewBinding = detailsViewHolder.binding
                (viewBinding.shadowView as View).alpha = if ((viewBinding.scrollView as ScrollView).scrollY == 0) 0.0f else 1.0f
            }
            9 -> {
                val selectViewHolder = owner as SelectDraleLorViewHolder
                val viewBinding = selectViewHolder.binding
                (viewBinding.shadowView as View).alpha = if ((viewBinding.scrollView as ScrollView).scrollY == 0) 0.0f else 1.0f
            }
            10 -> {
                val introViewHolder = owner as DraleLorIntroViewHolder
                val viewBinding = introViewHolder.binding
                (viewBinding.shadowView as View).alpha = if ((viewBinding.scrollView as ScrollView).scrollY == 0) 0.0f else 1.0f
            }
            else -> {
                val carouselLayoutManager = owner as CarouselLayoutManager
                // Any changed edge, including a pure move, posts a relayout with code 8.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(CarouselRelayoutRunnable(8, carouselLayoutManager))
                }
            }
        }
    }
}
