package app.zaldenix

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.account2.ExamPreferences
import app.account2.UserDataStore
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Holds the select-exam-version screen's state. The exam comes in the destination's arguments
 * (examName, examGuid); ExamVersionBinder folds the bundle, the subscriptions and the pick into it
 * with ExamVersionReducer and hands each result to [update].
 */
class SelectExamVersionViewModel(
    savedStateHandle: SavedStateHandle,
    val selectedExamData: ExamPreferences,
    val datastore: UserDataStore
) : ViewModel() {

    /** The state the binder's fold starts from. */
    val state = ExamVersionState(
        requireNotNull(savedStateHandle.get<String>("examName")),
        requireNotNull(savedStateHandle.get<String>("examGuid"))
    )

    val states: BehaviorSubject<ExamVersionState> = BehaviorSubject.createDefault(state)

    fun update(state: ExamVersionState) = states.onNext(state)
}
