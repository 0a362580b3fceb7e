/*
 * Holds the quiz results screen's views, whose root is a state-saving motion layout. inflate
 * builds the layout and hands it to bind, so both entry points share one lookup path; bind casts
 * the root to the motion layout and finds the twenty-four children by id in constructor order.
 * getRoot and layout both return that motion layout with its own type, so callers can drive its
 * transitions without casting.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.cyriro.android.R
import com.cyriro.android.quizresults.DraleLorSubjectScoresWidget
import com.cyriro.android.widget.ActionCardView
import com.cyriro.android.widget.ConfettiView
import com.cyriro.android.widget.GaugeView
import com.cyriro.android.widget.StateSavingMotionLayout
import com.google.android.material.tabs.TabLayout

/** The quiz results screen's views (layout fragment_quiz_results); the root is the motion layout. */
class QuizResultsBinding(
    private val rootView: StateSavingMotionLayout,
    val header: View,
    val quizModeIcon: ImageView,
    val close: View,
    val headerIcon: ImageView,
    val headerTitle: TextView,
    val headerSubtitle: TextView,
    val quizDateTime: TextView,
    val gauge: GaugeView,
    val gaugePercentText: TextView,
    val scoreView: TextView,
    val answeredCorrectlyBubble: View,
    val answeredCorrectlyView: TextView,
    val timeBubble: View,
    val timeLabelView: TextView,
    val timeView: TextView,
    val communityScore: TextView,
    val averageTimePerQuestion: TextView,
    val gotItCard: ActionCardView,
    val retakeQuizButton: Button,
    val subjectScoresWidget: DraleLorSubjectScoresWidget,
    val referralCard: ActionCardView,
    val tabLayout: TabLayout,
    val pager: ViewPager2,
    val confetti: ConfettiView
) : ViewBinding {
    /**
     * Narrows the return type from View to the motion layout, so callers of getRoot need no cast.
     */
    override fun getRoot(): StateSavingMotionLayout = rootView

    /**
     * A second name for the same root, so both names always refer to one object.
     */
    val layout: StateSavingMotionLayout
        get() = rootView

    companion object {
        /**
         * inflate adds nothing of its own and passes the inflated view straight to bind.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QuizResultsBinding =
            bind(inflater.inflate(R.layout.fragment_quiz_results, parent, attachToParent))

        /**
         * bind also serves a view that was inflated elsewhere, as long as its root is the motion
         * layout.
         */
        @JvmStatic
        fun bind(view: View): QuizResultsBinding {
            // Throws ClassCastException when the view is not a StateSavingMotionLayout, for
            // example when inflate ran with attachToParent true and LayoutInflater returned a
            // parent of another type.
            val root = view as StateSavingMotionLayout
            // The order must follow the constructor exactly, because each lookup's type is
            // inferred from its position; swapping two TextView ids would compile but bind the
            // wrong views.
            return QuizResultsBinding(root, root.findViewById(R.id.header), root.findViewById(R.id.quizModeIcon),
                root.findViewById(R.id.close), root.findViewById(R.id.headerIcon), root.findViewById(R.id.headerTitle),
                root.findViewById(R.id.headerSubtitle), root.findViewById(R.id.quizDateTime), root.findViewById(R.id.gauge),
                root.findViewById(R.id.gaugePercentText), root.findViewById(R.id.scoreView),
                root.findViewById(R.id.answeredCorrectlyBubble), root.findViewById(R.id.answeredCorrectlyView),
                root.findViewById(R.id.timeBubble), root.findViewById(R.id.timeLabelView), root.findViewById(R.id.timeView),
                root.findViewById(R.id.communityScore), root.findViewById(R.id.averageTimePerQuestion),
                root.findViewById(R.id.gotItCard), root.findViewById(R.id.retakeQuizButton),
                root.findViewById(R.id.subjectScoresWidget), root.findViewById(R.id.referralCard),
                root.findViewById(R.id.tabLayout), root.findViewById(R.id.pager), root.findViewById(R.id.confetti))
        }
    }
}
