/*
 * Wraps an already inflated review row. bind takes the row's root, which must be a FrameLayout,
 * and looks up the card, the two texts and the four status icons by id. Nothing is inflated here,
 * and no state is kept beyond the found views.
 */
package app.lambda

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.cyriro.android.R
import com.cyriro.android.widget.BorderedCardView
import com.cyriro.android.widget.HighlightingTextView

/** A question row of the review list (layout row_question). */
class QuestionRowBinding(
    private val rootView: FrameLayout,
    val card: BorderedCardView,
    val subjectText: TextView,
    val questionText: HighlightingTextView,
    val lockedIcon: ImageView,
    val flaggedIcon: ImageView,
    val correctIcon: ImageView,
    val incorrectIcon: ImageView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * A root that is not a FrameLayout throws ClassCastException. A missing id yields null,
         * which the non-null parameters reject with NullPointerException.
         */
        @JvmStatic
        fun bind(view: View) = QuestionRowBinding(
            view as FrameLayout, view.findViewById(R.id.card), view.findViewById(R.id.subject_text),
            view.findViewById(R.id.question_text), view.findViewById(R.id.locked_icon),
            view.findViewById(R.id.flagged_icon), view.findViewById(R.id.correct_icon),
            view.findViewById(R.id.incorrect_icon)
        )
    }
}
