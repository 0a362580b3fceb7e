/*
 * Checks the build-your-own-quiz view model against the app's data layer and a local server, which
 * the fixture starts before each test and stops after it. The tests do not run the sheet's
 * streams: they call the ConfigureByoQuizMapper functions directly on copies of the view model's
 * state, and choose() rebuilds the state that picking subjects would produce. One test covers an
 * empty choice, one follows a chosen subject and size from the start press into a real question
 * request, and one covers how grouping marks missed questions.
 */
package app.quiz3

import app.StudyFixture
import app.core.model.ExamType
import app.home.QuizParamsMapper
import com.cyriro.android.api.common.Answer
import com.cyriro.android.takequiz.TakeQuizParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import widget.SelectSubjectsWidgetMapper

/** Build your own quiz (job 13): ConfigureByoQuizViewModel on the data layer and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ConfigureByoQuizViewModelTest {
    /**
     * Set afresh in setUp for each test, so no state is carried from one test into the next.
     */
    private lateinit var f: StudyFixture
    private lateinit var vm: ConfigureByoQuizViewModel

    @Before
    fun setUp() {
        // start() returns the fixture, and its component is only read after this call.
        f = StudyFixture().start()
        val c = f.component
        // The view model gets the component's resources, question grouper and preference store
        // along with the fixture's store, so its initial state holds the saved exam's subjects.
        vm = ConfigureByoQuizViewModel(QuizInteractor(SelectSubjectsWidgetMapper(c.resources.get())),
            c.questionGrouper.get(), f.store, c.preferenceStore.get())
    }

    /**
     * Stops what start() began, so the next test starts from a new fixture.
     */
    @After
    fun tearDown() = f.stop()

    /** The sheet's state once the chosen subjects' questions are grouped and filtered, as the sheet's streams do it. */
    private fun choose(subjects: Set<String>): ConfigureByoQuizState {
        // Groups the chosen subjects' questions with the component's grouper, so the groups
        // reflect whatever quizzes the fixture has recorded.
        val s = vm.state.copy(selectedSubjects = subjects, questionGroups = f.component.questionGrouper.get().groupQuestions(subjects.toList()))
        // The cast throws, and fails the test, if the filter mapper answers with any action other
        // than UpdateFilteredQuestions.
        return s.copy(filteredQuestions = (ConfigureByoQuizMapper.filteredQuestionsMapper.apply(s) as UpdateFilteredQuestions).filteredQuestions)
    }

    @Test
    fun withNoSubjectChosenThereIsNothingToStart() {
        // The exam's three subjects, in the order the state lists them; the "of 3" in the subtitle
        // below comes from this count.
        assertEquals(listOf("Anatomy", "Kinesiology", "Physiology"), vm.state.subjects)
        // The cleared selection that the reducer returns for 0 on the initial state; the following
        // asserts expect it to hold no subject.
        val cleared = ConfigureByoQuizMapper.subjectSelectionReducer.combine(0, vm.state) as UpdateSelectedSubjects
        // Shows the options so the view state reflects the count and the start button rather than
        // the first, options-revealing press.
        val view = vm.toViewState(choose(cleared.selectedSubjects).copy(quizOptionsShown = true))
        assertFalse(view.startQuizButtonIsEnabled)
        assertTrue(view.emptyStateIsVisible)
        // With no subject chosen there are no filtered questions, so the count reads 0.
        assertEquals("0", view.howManyQuestionsValueText)
        assertEquals("0 of 3 selected", view.selectSubjectsWidgetViewState.subtitle)
    }

    @Test
    fun withASubjectAndACountItFetchesThatQuizOfFreeQuestions() {
        // The slider's 2.6 passes through the mapper, and the request asserted below ends up
        // asking for 2 questions.
        val size = ConfigureByoQuizMapper.sliderValueMapper.apply(2.6f) as UpdateQuizSize
        val state = choose(setOf("Anatomy")).copy(quizSize = size.quizSize, startClicked = true)
        // the first press only reveals the quiz options
        assertEquals(ShowQuizOptions, vm.toAction(state))
        // Once the options are showing, the same press becomes StartQuiz, whose result carries the
        // chosen subjects.
        val start = vm.toAction(state.copy(quizOptionsShown = true)) as StartQuiz
        assertEquals(listOf("Anatomy"), start.result.subjects)

        // the study tab turns the sheet's result into the quiz to open
        val params = QuizParamsMapper(f.homeReducer(), 0).apply(start.result) as TakeQuizParams
        assertEquals(ExamType.BUILD_YOUR_OWN, params.quiz.mode)
        // A quiz built this way has no questions yet, so it must carry a fetch request; !! fails
        // the test if it does not.
        val request = params.fetchQuizQuestionsRequest!!
        assertEquals(2, request.questionCount)
        val api = f.component.apiClient.get()
        // withSession supplies the sessionToken; the request is sent exactly as the params hold
        // it.
        val questions = api.withSession { api.api.fetchQuizQuestions(sessionToken, request) }.blockingGet().result
        // unpaid: the two free Anatomy questions only
        assertEquals(setOf("AP-001", "AP-002"), questions.map { it.serial }.toSet())
    }

    @Test
    fun onlyAQuestionLastAnsweredWronglyCountsAsMissed() {
        // Records one quiz in which AP-001 was answered right and AP-002 wrong, both with choice
        // "a".
        f.recordQuiz(ExamType.QUICK_10, listOf(Answer(true, setOf("a"), "AP-001"), Answer(false, setOf("a"), "AP-002")))
        val groups = choose(setOf("Anatomy")).questionGroups
        assertEquals(listOf("AP-001", "AP-002"), groups.answeredQuestions)
        // Only the question whose last recorded answer was wrong is listed as missed, though both
        // count as answered.
        assertEquals(listOf("AP-002"), groups.missedQuestions)
    }
}
