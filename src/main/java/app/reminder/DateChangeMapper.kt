package app.reminder

import Ta.e_2
import Wa.c_2
import Wa.g_2
import fb.p_2
import java.time.LocalDateTime

class DateChangeMapper(
    private val viewModel: StudyRemindersViewModel
) : g_2<LocalDateTime, e_2<out Any>>,
    c_2<ReminderAction, State, State> {
    /**
     * A picked date becomes an exam date action only after an exam tap; any other tap event emits
     * nothing.
     */
    override fun apply(date: LocalDateTime): e_2<out Any> {
        val event = (viewModel.state as State).tapEvent
        return if (event is ExamTapEvent)
            e_2.h(SetExamDate(date))
        else
            p_2.G
    }

    override fun q(p0: ReminderAction, p1: State) =
        viewModel.reduce(p0, p1)
}
