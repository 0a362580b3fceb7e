/*
 * Maps a picked time to a SetTime action for the reminder type held by the current
 * ReminderTapEvent. Other tap events produce no action. States it receives are set on the view
 * model.
 */
package app.reminder

import app.chooseplan.viewmodel.state
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function as g_2
import java.time.LocalTime

class TimeChangeMapper(
    private val viewModel: StudyRemindersViewModel
) : Consumer<State>, g_2<LocalTime, Observable<out Any>> {
    override fun apply(time: LocalTime): Observable<out Any> {
        val event = (viewModel.state as State).tapEvent
        return if (event is ReminderTapEvent)
            Observable.just(SetTime(event.type, time))
        else
            Observable.empty()
    }

    override fun accept(p0: State) {
        viewModel.setState(p0)
    }
}
