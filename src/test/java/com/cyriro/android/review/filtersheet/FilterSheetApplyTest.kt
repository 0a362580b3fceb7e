/*
 * Runs the filter sheet's apply step against a StudyHistory that is started per test instance and
 * stopped after each test. It checks both what the step emits and what the store holds afterwards.
 * sheet puts only Anatomy in the params' set while the state lists both subjects, so Physiology is
 * the unchecked one.
 */
package com.cyriro.android.review.filtersheet

import androidx.lifecycle.SavedStateHandle
import app.review.IndexedCallback
import app.review.StudyHistory
import filtersheet.LoadingInProgress
import filtersheet.LoadingSucceeded
import filtersheet.SetSubjects
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The filter sheet's apply step (its binder's kind 3), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class FilterSheetApplyTest {
    private val history = StudyHistory().start()

    @After
    fun tearDown() = history.stop()

    private fun sheet(isEditingExamSubjects: Boolean): FilterViewModel {
        val params = FilterBottomSheetFragment.Params(setOf("Anatomy"), mapOf("Anatomy" to 4, "Physiology" to 3), isEditingExamSubjects)
        val vm = FilterViewModel(SavedStateHandle(mapOf("Params" to params)), history.app.resources, history.store)
        // reduce only computes the new state; setState is what stores it in the view model that
        // the apply step reads.
        vm.setState(vm.reduce(SetSubjects(listOf("Anatomy", "Physiology")), vm.stateSource.value!!))
        return vm
    }

    @Test
    fun applyingTheExamsSubjectsTurnsOffTheUncheckedOnesOnTheServer() {
        val progress = IndexedCallback(3, sheet(true)).apply(Unit).toList().blockingGet()
        assertEquals(listOf(LoadingInProgress, LoadingSucceeded), progress)
        // Physiology is listed in the state but absent from the params' set, so it is the one
        // saved as disabled.
        assertEquals(listOf("Physiology"), history.store.userExamMetadata!!.disabledSubjects)
    }

    @Test
    fun aReviewFilterSavesNothing() {
        // With isEditingExamSubjects false, the step emits no loading states and the store's
        // disabled subjects stay empty.
        assertTrue(IndexedCallback(3, sheet(false)).apply(Unit).toList().blockingGet().isEmpty())
        assertTrue(history.store.userExamMetadata!!.disabledSubjects.isNullOrEmpty())
    }
}
