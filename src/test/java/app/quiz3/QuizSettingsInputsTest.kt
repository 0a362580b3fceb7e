/*
 * Feeds the build-your-own sheet's inputs through bindInputs, one PublishSubject per input, as
 * QuizSettingsPresenter does. It then reads the view model's state and navigation events. The
 * second test starts the study tab from a StudyFixture and opens the sheet by clicking the
 * build-your-own card. It then checks the rendered subject row and the start button.
 */
package app.quiz3

import android.os.Looper
import android.view.ViewGroup
import android.widget.CheckBox
import app.StudyFixture
import com.cyriro.android.R
import app.home.studyBuildYourOwnQuizCard
import app.account2.SubjectCheckedState
import app.core.model.BackupMode
import app.core.model.ExplanationTiming
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import widget.SelectSubjectsWidgetMapper

/** The build-your-own sheet's inputs as QuizSettingsPresenter hands them to the view model (bindInputs), and its rendered subjects. */
@RunWith(RobolectricTestRunner::class)
class QuizSettingsInputsTest {
    private lateinit var f: StudyFixture
    private lateinit var vm: QuizSettingsViewModel
    private val header = PublishSubject.create<Unit>()
    private val subject = PublishSubject.create<SubjectCheckedState>()
    private val selectAll = PublishSubject.create<Int>()
    private val showAnswers = PublishSubject.create<Boolean>()
    private val submitAfterQuiz = PublishSubject.create<Boolean>()
    /**
     * Four include toggles, handed to bindInputs in index order.
     */
    private val include = List(4) { PublishSubject.create<Boolean>() }
    private val size = PublishSubject.create<Float>()
    private val start = PublishSubject.create<Unit>()

    @Before
    fun setUp() {
        f = StudyFixture().start()
        val c = f.component
        vm = ConfigureByoQuizViewModel(QuizInteractor(SelectSubjectsWidgetMapper(c.resources.get())),
            c.questionGrouper.get(), f.store, c.preferenceStore.get())
        // The inputs are bound once here, so each later onNext reaches the view model at once. The
        // argument order must match bindInputs' parameters.
        vm.bindInputs(header, subject, selectAll, showAnswers, submitAfterQuiz, include[0], include[1], include[2], include[3], size, start)
    }

    @After
    fun tearDown() = f.stop()

    @Test
    fun theChosenSubjectsCountAndModesStartTheQuizOnTheSecondPress() {
        // Subscribed before any input is sent, so the result cannot be missed.
        val results = vm.navigationEvents.test()
        // Select-all with 0 leaves no subject chosen, which the canStartQuiz check below relies
        // on.
        selectAll.onNext(0)
        assertFalse("no subject: nothing to start", vm.toViewState(vm.state.copy(quizOptionsShown = true)).canStartQuiz)
        subject.onNext(SubjectCheckedState("Anatomy", true))
        // The value 2.4 ends up as a question count of 2 in the result.
        size.onNext(2.4f)
        showAnswers.onNext(false)
        submitAfterQuiz.onNext(true)
        // Starting takes two presses: the first press shows the options and emits nothing.
        start.onNext(Unit)
        assertTrue("the first press shows the options", vm.state.quizOptionsShown)
        results.assertNoValues()
        start.onNext(Unit)
        // single fails unless the second press emitted exactly one result.
        val result = results.values().single()
        assertEquals(listOf("Anatomy"), result.subjects)
        assertEquals(2, result.questionCount)
        assertEquals(ExplanationTiming.AT_THE_END, result.showAnswersMode)
        assertEquals(BackupMode.MANUAL, result.submitAnswersMode)
    }

    @Test
    fun theSheetOpenedFromTheStudyTabListsTheExamsSubjects() {
        val (activity, study) = f.startStudyTab()
        study.studyBuildYourOwnQuizCard.performClick()
        // Idling runs the posted fragment work, so the sheet is attached before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(QuizSettingsFragment::class.java.name) as QuizSettingsFragment
        // Rows are tagged with the subject name, and the checkbox is the row's first child.
        val row = sheet.binding.selectSubjectsWidget.findViewWithTag<ViewGroup>("Anatomy")
        assertEquals("Anatomy", (row.getChildAt(0) as CheckBox).text.toString())
        assertEquals(sheet.binding.startQuiz.context.getString(R.string.button_continue), sheet.binding.startQuiz.text.toString())
    }
}
