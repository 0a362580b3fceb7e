/*
 * Drives LevelUpViewModel's subject-page step on a StudyFixture that holds the data store and the
 * dependency component, and checks the Level Up progress reset end to end. viewModel() wires a
 * QuizLauncher and a LevelUpEnvironment from the fixture's component. nextOnSubjectPage builds the
 * state the view model reaches after Next on the subject page, and buildUiState and buildEffect
 * turn that state into a call-to-action label and an effect. The reset test first records a quiz
 * and syncs, so that there is progress to clear.
 */
package app.levelup

import androidx.lifecycle.SavedStateHandle
import app.StudyFixture
import app.account2.AccountSyncTask
import app.account2.SubjectInfo
import app.core.model.ExamType
import app.screens.ScreenName
import app.takequiz.QuizLauncher
import com.cyriro.android.R
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.LevelUpProgress
import com.cyriro.android.api.request.RecordQuizRequest
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant

/** Level Up (job 15): LevelUpViewModel and the progress reset on the data layer and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LevelUpViewModelTest {
    /**
     * A new fixture is built and started before every test and stopped after it.
     */
    private lateinit var f: StudyFixture

    @Before
    fun setUp() { f = StudyFixture().start() }

    @After
    fun tearDown() = f.stop()

    /**
     * Builds a new view model on each call. Every dependency comes from the fixture's component,
     * so it shares the fixture's store, and the SavedStateHandle marks it as opened from quiz
     * results.
     */
    private fun viewModel(): LevelUpViewModel = f.component.let {
        val launcher = QuizLauncher(f.store, it.examPreferences.get(), it.preferenceStore.get(), it.dateTimeUtil.get())
        LevelUpViewModel(LevelUpEnvironment(it.resources.get(), it.examPreferences.get(), launcher, it.preferenceStore.get()),
            f.store, it.preferenceStore.get(), SavedStateHandle(mapOf("FromQuizResults" to true)))
    }

    /** The subjects the server gives levels for, each at level 1 with nothing answered yet. */
    private fun subjects() = f.store.examIds.map {
        // Builds one entry per exam id in the store, so the list follows whatever exams the store
        // holds.
        LevelUpSubjectProgress(SubjectInfo(it.subjectName, 0, 0, 0, 0f), LevelUpProgress(1, it.subjectName, 0, 3), false)
    }

    /** Next tapped on the subject page with Anatomy picked. */
    private fun nextOnSubjectPage(vm: LevelUpViewModel) = vm.state.copy(
        hasPremiumAccess = (StateMapper.MAP_TOGGLE.apply(f.store.isPremiumExam()) as SetHasPremiumAccess).hasPremiumAccess,
        levelUpSubjectInfos = subjects(), selectedSubject = "Anatomy", tapEvent = NextTapped(true)
    )

    @Test
    fun aPaidUserStartsTheChosenSubjectsLevelAndItsQuestionsAreFetched() {
        // The exam must be bought before nextOnSubjectPage runs, because it reads isPremiumExam
        // when called; that makes hasPremiumAccess true and the CTA Start quiz.
        f.buyExam()
        val vm = viewModel()
        val state = nextOnSubjectPage(vm)
        assertEquals(R.string.start_quiz, with(vm) { state.buildUiState() }.ctaResId)
        // The effect carries the level's fetch request, which is sent unchanged through a session
        // to check that the server returns the three Anatomy questions in order.
        val start = with(vm) { state.buildEffect() } as StartQuiz
        val request = start.params.fetchLevelUpQuizQuestionsRequest!!
        val api = f.component.apiClient.get()
        val questions = api.withSession { api.api.fetchLevelUpQuizQuestions(sessionToken, request) }.blockingGet().result
        assertEquals(listOf("AP-001", "AP-002", "AP-003"), questions.map { it.serial })
    }

    @Test
    fun anUnpaidUserIsOfferedThePlansInstead() {
        // There is no buyExam here, so isPremiumExam maps to false and the effect becomes the plan
        // chooser for the fixture's exam, with the Level Up setup screen as its source.
        val vm = viewModel()
        val state = nextOnSubjectPage(vm)
        assertFalse(state.hasPremiumAccess)
        assertEquals(R.string.button_upgrade_now, with(vm) { state.buildUiState() }.ctaResId)
        assertEquals(StartChoosePlan(ChoosePlanParams(f.exam, ScreenName.LEVEL_UP_SETUP)), with(vm) { state.buildEffect() })
    }

    @Test
    fun resetClearsTheLevelUpProgressOnTheServer() {
        f.buyExam()
        val api = f.component.apiClient.get()
        val answers = listOf("AP-001", "AP-002", "AP-003").map { Answer(true, setOf("a"), it) }
        // The exam guid is upper-cased before sending, and the request names Anatomy as the
        // level's subject.
        val request = RecordQuizRequest(Instant.now().toString(), f.exam.compositeKey.examGuid.uppercase(), ExamType.LEVEL_UP,
            3, 0, 60, answers, levelSubjectName = "Anatomy")
        api.withSession { api.api.recordLevelUpQuiz(sessionToken, request) }.blockingGet()
        // The sync pulls the recorded progress into the store, which the next assertion needs in
        // order to show there is something to reset.
        Single.defer(AccountSyncTask(f.store, true)).blockingGet()
        assertTrue(f.store.userExamMetadata!!.levelUpProgress!!.isNotEmpty())

        // reset() clears the stored progress and its result goes through MAP_FLAG;
        // SetResetProgressDidError(false) means no error was reported.
        assertEquals(SetResetProgressDidError(false), StateMapper.MAP_FLAG.apply(LevelUpProgressReset(f.store).reset().blockingGet()))
        assertEquals(emptyList<LevelUpProgress>(), f.store.userExamMetadata!!.levelUpProgress)
        // Syncing again checks the server side as well, because progress cleared only locally
        // would be filled in again by this sync.
        Single.defer(AccountSyncTask(f.store, true)).blockingGet()
        assertEquals(emptyList<LevelUpProgress>(), f.store.userExamMetadata!!.levelUpProgress)
        assertEquals(1, f.store.userExamMetadata!!.levelUpResetDates!!.size)
    }
}
