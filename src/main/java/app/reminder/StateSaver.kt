package app.reminder

import Wa.c_2
import Wa.g_2
import com.google.android.gms.internal.measurement.J1_2
import pb.w_2

/**
 * Saves the reminder preferences and, if it changed, the exam date.
 */
class StateSaver(
    private val viewModel: StudyRemindersViewModel
) : g_2<w_2, Ta.e_2<out Any>>,
    Wa.e_2<State>,
    c_2<ReminderAction, State, State> {
    /**
     * Assumes the view model state is a State; a different type throws ClassCastException.
     */
    override fun apply(it: w_2): Ta.e_2<out Any> {
        val state = viewModel.state as State
        // The exam date is written first, and reminders are saved only after it completes; when
        // the date is unchanged, reminders are saved at once.
        return if (state.initialExamDate != state.examDate) {
            viewModel.datastore.setExamDate(state.examDate)
                .j<w_2>()
                .i(J1_2(15, viewModel, state, false))
                .o(SaveRemindersResults.errorMapper)
                .q(SaveRemindersResults.inProgress)
        }
        else {
            viewModel.saveReminders(state)
            Ta.e_2.h(SaveRemindersResults.saved)
        }
    }

    override fun c(p0: State) {
        viewModel.setState(p0)
    }

    override fun q(p0: ReminderAction, p1: State) =
        viewModel.reduce(p0, p1)
}
