package app.reminder

import Wa.g_2
import fb.p_2
import java.time.LocalTime

class TimeChangeMapper(
    private val viewModel: StudyRemindersViewModel
) : Wa.e_2<State>, g_2<LocalTime, Ta.e_2<out Any>> {
    /**
     * A picked time only matters when a reminder row was tapped; otherwise nothing is emitted.
     */
    override fun apply(time: LocalTime): Ta.e_2<out Any> {
        val event = (viewModel.state as State).tapEvent
        return if (event is ReminderTapEvent)
            Ta.e_2.h(SetTime(event.type, time))
        else
            p_2.G
    }

    override fun c(p0: State) {
        viewModel.setState(p0)
    }
}
