/*
 * Builds StudyViewModel's state from its data sources, mapping each source through StudyMappers
 * and reducing the results. The first test takes one value from each of five sources, merged and
 * reduced, and then checks the view. The second test checks that the timed mode's selection is
 * wrapped in the resume prompt once a quiz in progress has been saved and the study summary
 * reloaded.
 */
package app.home

import app.StudyFixture
import app.account2.SaveInProgressQuiz
import app.core.model.BackupMode
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.quizbuilder.createQuiz
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** StudyPresenter's data sources (the view model's examData/userData/levelUpRepository), folded as the presenter folds them. */
@RunWith(RobolectricTestRunner::class)
class StudySourcesTest {
    private lateinit var f: StudyFixture
    private lateinit var vm: StudyViewModel

    @Before
    fun setUp() {
        f = StudyFixture().start()
        // homeReducer returns the StudyViewModel that these tests drive.
        vm = f.homeReducer()
    }

    @After
    fun tearDown() = f.stop()

    @Test
    fun theTabsSourcesBuildItsStateFromTheServersData() {
        val sources = listOf(
            vm.examData.examChanges.map(StudyMappers.EXAM_CHANGED),
            vm.userData.quizzesChanges.map(StudyMappers.QUIZZES_CHANGED),
            vm.userData.answersChanges.map(StudyMappers.ANSWERS_CHANGED),
            vm.userData.subscriptionsChanges.map(StudyMappers.SUBSCRIPTIONS_CHANGED),
            vm.levelUpRepository.progressChanges.map(StudyMappers.LEVEL_UP_CHANGED)
        )
        // take(1) makes every source complete after one value, so the merge ends once all five
        // have emitted. The timeout fails the test if any source is silent for 10 seconds.
        Observable.merge(sources.map { it.take(1) }).timeout(10, TimeUnit.SECONDS).blockingForEach { vm.setState(vm.reduce(vm.initialState, it)) }
        val view = vm.computeViewState(vm.state)
        assertEquals("Anatomy Basics", view.headerExamNameText)
        assertTrue("today's question waits", view.qotdIsEnabled)
        assertTrue("unpaid", view.upgradeBannerAndPremiumLabelsAreVisible)
        // The sign-up date comes from the user data sent by the server.
        assertTrue("signed up", vm.state.signUpDate != null)
    }

    @Test
    fun theTimedCardOpensItsSetupSheetBehindTheResumePromptOfASavedQuiz() {
        // With no saved quiz, the timed mode goes straight to its setup sheet.
        assertEquals(TimedQuizSelected, vm.quizSelectionFor(ExamType.TIMED))
        val saved = createQuiz(ExamType.QUICK_10, LocalDateTime.now(), ExplanationTiming.AS_I_GO, BackupMode.MANUAL, questionSerials = listOf("AP-001"))
        Single.defer(SaveInProgressQuiz(f.store, saved)).blockingGet()
        // The summary has to be reloaded after the save before the state knows that a quiz is in
        // progress.
        vm.setState(vm.reduce(vm.initialState, StudyMappers.STUDY_SUMMARY_LOADED.apply(vm.userData.loadStudySummary())))
        // The timed selection now waits behind the resume prompt, and resumeQuizParams returns the
        // saved quiz.
        val selection = vm.quizSelectionFor(ExamType.TIMED) as ResumeQuizRoute
        assertEquals(TimedQuizSelected, selection.quizSelection)
        assertEquals(saved, vm.resumeQuizParams()!!.quiz)
    }
}
