/*
 * Drives FilterViewModel as a reducer. fold applies each action to a state through reduce and
 * returns the last state, without ever touching stateSource. The FilterStreamFunction mappers and
 * reducer turn taps into actions, and viewState and navigation are read from a resulting state.
 * These checks cover labels, enabled flags and the event that closes the sheet. The first test
 * uses a review filter; the second uses exam-subject mode, where the sheet closes only after
 * saving succeeds.
 */
package com.cyriro.android.review.filtersheet

import androidx.lifecycle.SavedStateHandle
import app.account2.SubjectCheckedState
import filtersheet.DismissAndApplyFilters
import filtersheet.FilterAction
import filtersheet.FilterAction2
import filtersheet.FilterSheetState
import filtersheet.FilterStreamFunction
import filtersheet.LoadingInProgress
import filtersheet.LoadingSucceeded
import filtersheet.NoFilterEvent
import filtersheet.SetLoadingState
import filtersheet.SetSubjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.cyriro.android.ContainerApplication

/** The subject filter sheet, through its view model and the stream functions its binder maps taps with. */
@RunWith(RobolectricTestRunner::class)
class FilterViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as ContainerApplication

    private fun sheet(params: FilterBottomSheetFragment.Params) =
        FilterViewModel(SavedStateHandle(mapOf("Params" to params)), app.resources, app.datastore)

    /**
     * Each action is cast to FilterAction2, so passing a value of another type throws
     * ClassCastException and fails the test.
     */
    private fun FilterViewModel.fold(state: FilterSheetState, vararg actions: Any) =
        actions.fold(state) { s, a -> reduce(a as FilterAction2, s) }

    @Test
    fun checkingASubjectAndApplyingHandsTheSelectionBack() {
        val vm = sheet(FilterBottomSheetFragment.Params(emptySet(), mapOf("Anatomy" to 4, "Physiology" to 3), false))
        val start = vm.stateSource.value!!
        val checked = vm.fold(start, SetSubjects(listOf("Anatomy", "Physiology")))
        val picked = vm.fold(checked, FilterStreamFunction.tapEventMapper.apply(SubjectCheckedState("Physiology", true), checked))
        assertEquals(listOf("Anatomy", "Physiology"), picked.subjects)
        // Only Physiology is checked, and its count in the params is 3, which gives the label.
        assertEquals("3 questions", vm.viewState(picked).questionCountLabelText)
        assertEquals(NoFilterEvent, vm.navigation(picked))

        val applied = vm.fold(picked, FilterStreamFunction.subjectTapMapper.apply(FilterAction.instance))
        assertEquals(DismissAndApplyFilters(setOf("Physiology")), vm.navigation(applied))
    }

    @Test
    fun examSubjectsNeedOneSubjectAndCloseOnlyOnceSaved() {
        val vm = sheet(FilterBottomSheetFragment.Params(setOf("Anatomy"), mapOf("Anatomy" to 4), true))
        val start = vm.stateSource.value!!
        val none = vm.fold(start, FilterStreamFunction.selectedSubjectsReducer.apply(0, start))
        // Once the selection is emptied, the apply button must be disabled in exam-subject mode.
        assertFalse(vm.viewState(none).applyFiltersIsEnabled)

        // The apply tap alone gives NoFilterEvent here, and interaction is off while loading. The
        // dismiss event appears only after SetLoadingState carries LoadingSucceeded.
        val tapped = vm.fold(start, FilterStreamFunction.subjectTapMapper.apply(FilterAction.instance), SetLoadingState(LoadingInProgress))
        assertEquals(NoFilterEvent, vm.navigation(tapped))
        assertFalse(vm.viewState(tapped).userInteractionIsEnabled)
        assertEquals(DismissAndApplyFilters(setOf("Anatomy")), vm.navigation(vm.fold(tapped, SetLoadingState(LoadingSucceeded))))
    }
}
