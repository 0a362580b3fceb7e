/*
 * Maps a picked date to a SetExamDate action, but only while the current state's tap event is an
 * ExamTapEvent. Reducing an action and state is passed on to the view model.
 */
package app.reminder

import app.chooseplan.viewmodel.state
import io.reactivex.rxjava3.core.Observable as e_2
import io.reactivex.rxjava3.functions.BiFunction as c_2
import io.reactivex.rxjava3.functions.Function as g_2
import java.time.LocalDateTime

class DateChangeMapper(
    private val viewModel: StudyRemindersViewModel
) : g_2<LocalDateTime, e_2<out Any>>,
    c_2<ReminderAction, State, State> {
    override fun apply(date: LocalDateTime): e_2<out Any> {
        val event = (viewModel.state as State).tapEvent
        // Any other tap event gives an empty stream, so a stray date emits no action.
        return if (event is ExamTapEvent)
            e_2.just(SetExamDate(date))
        else
            e_2.empty()
    }

    override fun apply(p0: ReminderAction, p1: State) =
        viewModel.reduce(p0, p1)
}
