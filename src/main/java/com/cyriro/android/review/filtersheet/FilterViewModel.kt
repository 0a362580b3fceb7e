/*
 * Keeps the filter sheet's FilterSheetState and derives from it both the
 * FilterBottomSheetViewState and the navigation event. The starting state comes from the "Params"
 * in the saved state handle, or from empty defaults when there are none, with the subject list
 * left empty until a SetSubjects arrives. reduce changes one field per action, viewState computes
 * the question count and what is enabled, and navigation turns an apply tap into
 * DismissAndApplyFilters, which for exam subjects waits until loading has succeeded.
 */
package com.cyriro.android.review.filtersheet

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import app.account2.UserDataStore
import app.base.BaseViewModel
import com.cyriro.android.R
import filtersheet.DismissAndApplyFilters
import filtersheet.FilterAction
import filtersheet.FilterAction2
import filtersheet.FilterBottomSheetViewState
import filtersheet.FilterEvent
import filtersheet.FilterSheetState
import filtersheet.LoadingFailed
import filtersheet.LoadingIdle
import filtersheet.LoadingInProgress
import filtersheet.LoadingSucceeded
import filtersheet.NoFilterEvent
import filtersheet.NoTapEvent
import filtersheet.SetLoadingState
import filtersheet.SetSelectedSubjects
import filtersheet.SetSubjects
import filtersheet.SetTapEvent
import widget.SelectSubjectsWidgetMapper

/**
 * The subject filter sheet: starts from the subjects its opener passes ("Params"), counts the
 * questions of the checked subjects, and on apply hands the selection back (after saving it, when
 * it edits the exam's subjects).
 */
class FilterViewModel(
    savedStateHandle: SavedStateHandle,
    val resources: Resources,
    val datastore: UserDataStore
) : BaseViewModel<FilterSheetState, FilterBottomSheetViewState, FilterEvent>() {

    init {
        // With no Params the sheet starts with nothing selected, no counts and in review mode, so
        // apply stays enabled.
        val params = savedStateHandle.get<FilterBottomSheetFragment.Params>("Params")
            ?: FilterBottomSheetFragment.Params(emptySet(), emptyMap(), false)
        setState(
            FilterSheetState(
                initialSelectedSubjects = params.selectedSubjects,
                subjectQuestionCounts = params.subjectQuestionCounts.toMap<Any?, Any?>(),
                isEditingExamSubjects = params.isEditingExamSubjects,
                selectedSubjects = params.selectedSubjects,
                subjects = emptyList(),
                tapEvent = NoTapEvent,
                loadingState = LoadingIdle
            )
        )
    }

    /**
     * Each action replaces exactly one field, e.g. SetLoadingState(LoadingSucceeded) changes only
     * loadingState and keeps the selection.
     */
    fun reduce(action: FilterAction2, state: FilterSheetState): FilterSheetState = when (action) {
        is SetSubjects -> state.copy(subjects = action.subjects)
        is SetSelectedSubjects -> state.copy(selectedSubjects = action.subjects)
        is SetTapEvent -> state.copy(tapEvent = action.tapEvent)
        is SetLoadingState -> state.copy(loadingState = action.loadingState)
    }

    private fun questionCount(state: FilterSheetState): Int =
        state.selectedSubjects.sumOf { (state.subjectQuestionCounts[it] as? Int) ?: 0 }

    override fun viewState(state: FilterSheetState): FilterBottomSheetViewState {
        val count = questionCount(state)
        val loading = state.loadingState == LoadingInProgress
        // The widget mapper gets the subjects as strings, while the view state also keeps the
        // original values.
        val subjects = state.subjects.map { it.toString() }
        val selected = state.selectedSubjects.map { it.toString() }.toSet()
        return FilterBottomSheetViewState(
            subjects = state.subjects,
            selectedSubjects = state.selectedSubjects,
            questionCountLabelText = resources.getQuantityString(R.plurals.filter_question_count, count, count),
            questionCountLabelTextColor = if (count == 0) R.color.filter_count_none else R.color.filter_count,
            // The sheet shows the subject list open, with no caret to fold it.
            selectSubjectsWidgetViewState = SelectSubjectsWidgetMapper(resources).map(subjects, selected, !loading, true, false),
            // An exam needs at least one subject; a review filter may be cleared.
            applyFiltersIsEnabled = !state.isEditingExamSubjects || state.selectedSubjects.isNotEmpty(),
            applyFiltersIsLoading = loading,
            errorIsVisible = state.loadingState == LoadingFailed,
            userInteractionIsEnabled = !loading
        )
    }

    /** Apply closes the sheet with the selection; an exam's subjects are saved first. */
    override fun navigation(state: FilterSheetState): FilterEvent {
        // Only the apply tap leads anywhere; any other tap event yields NoFilterEvent.
        if (state.tapEvent != FilterAction.instance) return NoFilterEvent
        // In review the selection applies at once; when editing exam subjects, a tap while loading
        // is idle, in progress or failed yields no event until the state turns to
        // LoadingSucceeded.
        return if (!state.isEditingExamSubjects || state.loadingState == LoadingSucceeded) {
            DismissAndApplyFilters(state.selectedSubjects)
        } else {
            NoFilterEvent
        }
    }
}
