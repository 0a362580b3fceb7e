package app.zaldenix

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.account2.ExamPreferences
import app.account2.UserDataStore
import app.common2.Dashboard
import app.common2.Home
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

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

    private val effectSubject = PublishSubject.create<ExamVersionEffect>()

    /** The list's rows: the header, a spinner until the versions are known, one row per version, the bottom spacing. */
    val viewItems: Observable<List<ExamListItemType>> = states.map { rows(it) }.distinctUntilChanged()

    /** What each new selection state does, once (not repeated to a later subscriber). */
    val effects: Observable<ExamVersionEffect> = effectSubject

    fun update(state: ExamVersionState) {
        val previous = states.value?.examVersionSelectionState
        states.onNext(state)
        val selection = state.examVersionSelectionState
        if (selection == previous) return
        when (selection) {
            is SelectionResolved -> {
                if (selection.path == Home || selection.path == Dashboard) effectSubject.onNext(Purchase)
                effectSubject.onNext(ExamSelected(selection.path))
            }
            ExamVersionType.THIRD -> effectSubject.onNext(FetchError)
        }
    }

    private fun rows(state: ExamVersionState): List<ExamListItemType> {
        val versions = state.exams.map {
            VersionRow(
                it.examData,
                it.releaseInfo?.name,
                it.version,
                it.releaseInfo?.description ?: it.description,
                it.compositeKey == state.currentExamData?.compositeKey
            )
        }
        val body = if (versions.isEmpty()) listOf(ExamListItemKind.KIND_ONE) else versions
        return listOf(ExamListItemKind.KIND_ZERO) + body + ExamListItemKind.KIND_THREE
    }
}
