/*
 * One consumer type serves both jobs: kind picks the branch and target is cast to what that branch
 * needs, so a kind paired with the wrong target fails with a ClassCastException.
 */
package reactive

import app.quizhistory.row.NoExamDateResult
import app.quizhistory.row.QuizNavigationConsumer
import app.quizhistory.row.ShowDatePicker
import app.quizhistory.row.StatsFragment
import app.quizhistory.row.render
import app.quizhistory.row.StatsTabPresenter
import app.quizhistory.row.StatsTabViewState
import io.reactivex.rxjava3.functions.Consumer

/**
 * The stats tab's two view-side consumers (StatsTabPresenter): kind 27 renders a view state into the
 * fragment; kind 28 handles an exam-date tap: it opens the date picker, or, the first time after the exam
 * date has passed, says so first.
 */
class ActionWrapper(private val kind: Int, private val target: Any) : Consumer<Any> {
    override fun accept(value: Any) {
        // Any kind other than 27 takes the exam-date branch, and values other than the two listed
        // are ignored there.
        when (kind) {
            27 -> (target as StatsFragment).render(value as StatsTabViewState)
            else -> when (value) {
                is ShowDatePicker -> (target as StatsTabPresenter).datePickerDialogUtil.show(value.params)
                // The notice is handed on to QuizNavigationConsumer with kind 0 and the same
                // value.
                NoExamDateResult -> QuizNavigationConsumer(target as StatsTabPresenter, 0).accept(value)
            }
        }
    }
}
