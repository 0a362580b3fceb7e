/*
 * Runs a save when triggered and returns a stream of SaveRemindersResults. It reads the view
 * model's current state once, writes the exam date to the datastore only when it differs from the
 * loaded one, and calls saveReminders. Reduced states it receives are pushed back into the view
 * model.
 */
package app.reminder

import app.chooseplan.viewmodel.state
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction as c_2
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function as g_2

/**
 * Saves the reminder preferences and, if it changed, the exam date.
 */
class StateSaver(
    private val viewModel: StudyRemindersViewModel
) : g_2<Unit, Observable<out Any>>,
    Consumer<State>,
    c_2<ReminderAction, State, State> {
    override fun apply(it: Unit): Observable<out Any> {
        val state = viewModel.state as State
        // inProgress comes first, and saveReminders runs inside map, after the datastore write
        // emits. A write error becomes a result through errorMapper rather than ending the stream.
        return if (state.initialExamDate != state.examDate) {
            viewModel.datastore.updateExamDate(state.examDate)
                .toObservable()
                .map<ReminderAction> { viewModel.saveReminders(state); SaveRemindersResults.saved }
                .onErrorReturn(SaveRemindersResults.errorMapper)
                .startWithItem(SaveRemindersResults.inProgress)
        }
        else {
            // With an unchanged exam date the save runs synchronously inside apply, and only saved
            // is emitted, with no inProgress step.
            viewModel.saveReminders(state)
            Observable.just(SaveRemindersResults.saved)
        }
    }

    override fun accept(p0: State) {
        viewModel.setState(p0)
    }

    override fun apply(p0: ReminderAction, p1: State) =
        viewModel.reduce(p0, p1)
}
