/*
 * Declares the holders StatsTabAdapter creates for the card rows, which add nothing to
 * BaseViewHolder, a plain binding for the upgrade row, and two click listeners.
 * HistoryRowClickListener pushes the tapped row's quiz into the adapter's clickEvents, so taps
 * reach subscribers of that relay as Quiz values; ViewClickListener hands the tapped view to a
 * stored function.
 */
package app.quizhistory.row

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/*
 * The holders of the stats tab's card widgets, under the names StatsTabAdapter gives them, and the
 * upgrade row's binding.
 */

/** Study progress card (view type 1). */
class AppContext(itemView: View) : BaseViewHolder(itemView)

/** Subject scores card (view type 2). */
class SubjectScoresViewHolder(itemView: View) : BaseViewHolder(itemView)

/** Quiz scores card (view type 3). */
class PlanHeader(itemView: View) : BaseViewHolder(itemView)

/** Study activity card (view type 4). */
class StudyState(itemView: View) : BaseViewHolder(itemView)

/** The upgrade row's views (view type 0): the label on its card; kind is the binding's layout kind. */
class UpgradeRowBinding(val root: FrameLayout, val label: TextView, val card: MaterialCardView, val kind: Int)

/** A quiz history row's tap (ClickListener kind 8): the adapter reports the row's quiz. */
internal class HistoryRowClickListener(private val adapter: StatsTabAdapter, private val kind: Int, private val row: QuizHistoryQuizRow) :
    View.OnClickListener {
    /**
     * The row is captured when the listener is made, so a holder rebound to another row needs a
     * new listener or it keeps reporting the old quiz.
     */
    override fun onClick(v: View?) = adapter.clickEvents.accept(row.quiz)
}

/** A row's tap handed to its listener (ButtonClickListener kind 26, moved here verbatim). */
class ViewClickListener(private val kind: Int, private val listener: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only kind 26 acts; a listener made with any other kind ignores the tap.
        when (kind) {
      26 -> {
        // The cast is unchecked, so a function expecting another parameter type fails only when
        // invoked.
        @Suppress("UNCHECKED_CAST")
        (listener as Function1<View, *>).invoke(view)
      }
        }
    }
}
