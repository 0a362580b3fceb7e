/*
 * Holds the dialog's state transitions plus the back-button rule. As a BiFunction it takes an
 * action and the current state and returns a new state copy, without touching the view model. As a
 * Function it maps a back click to the page to show, reading the view model's current state.
 */
package app.dormetra

import app.onboarding.selectexam.SelectExamSuccess
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function

class ZaldeNixReducer(
    private val viewModel: SwitchExamViewModel
) : BiFunction<ZaldeNixAction, ZaldeNixState, ZaldeNixState>, Function<Unit, Observable<ZaldeNixPage>> {

    override fun apply(unit: Unit): Observable<ZaldeNixPage> {
        val state = viewModel.currentState()
        // Back from SELECT_VERSION returns to SWITCH_EXAM unless the dialog only switches
        // versions; on SWITCH_EXAM it emits nothing.
        return if (state.currentPage == ZaldeNixPage.SELECT_VERSION && !viewModel.currentState().switchVersionOnly) {
            Observable.just(ZaldeNixPage.SWITCH_EXAM)
        } else {
            Observable.empty()
        }
    }

    override fun apply(
        action: ZaldeNixAction,
        state: ZaldeNixState
    ): ZaldeNixState {

        // The when has no else branch, so each ZaldeNixAction subclass needs a case here.
        return when (action) {
            is SetSelectedExamData -> {
                val selectExamState = state.selectExamState
                // Assumes the exam bundle has loaded; any other bundle state throws
                // ClassCastException here.
                val bundle = (selectExamState.getBundleState as SelectExamSuccess).bundle

                // Versions of the chosen exam, matched case-insensitively
                val selectedExams = bundle.exams
                    .filter { ex -> ex.compositeKey.examGuid.equals(action.examData.compositeKey.examGuid, true) }
                    .sortedWith(ExamVersionComparator(0))

                // Choosing a new exam clears the previously chosen version, so that version cannot
                // point into another exam's list.
                state.copy(
                    selectVersionState = state.selectVersionState.copy(
                        selectedExamData = null,
                        exams = selectedExams
                    ),
                    selectExamState = selectExamState.copy(
                        selectedExamData = action.examData
                    )
                )
            }
            is SetSelectedExamVersionData -> {
                state.copy(selectVersionState = state.selectVersionState.copy(
                    selectedExamData = action.examData
                ))
            }
            is SetCurrentPage -> {
                // Returning to SWITCH_EXAM drops the version choice; moving to SELECT_VERSION
                // keeps it.
                val versionState = if (action.page == ZaldeNixPage.SWITCH_EXAM) {
                    state.selectVersionState.copy(
                        selectedExamData = null
                    )
                } else {
                    state.selectVersionState
                }
                state.copy(
                    currentPage = action.page,
                    selectVersionState = versionState
                )
            }
            is SetLoadExamContentState -> {
                state.copy(
                    loadExamContentState = action.state
                )
            }
        }
    }
}
