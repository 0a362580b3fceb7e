/*
 * Takes quizzes through TakeQuizViewModel and reads their results through QuizResultsViewModel,
 * with the app's own component and data layer against a local server serving stubs/server/data on
 * port 18337. setUp must run in order: log in, fetch and save the first exam of the app bundle,
 * then sync the account, since quiz() and the server calls use that exam's key. Most view models
 * run on a trampoline scheduler, so taps change state at once, while what reaches the server or
 * the store is polled with waitFor. The helpers quiz(), viewModel(), page() and card() build a
 * quiz, start its view model and read one page and one answer card of its view state.
 */
package app.takequiz

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.account2.AccountSyncTask
import app.account2.ApiClient
import app.account2.BundleSync
import app.account2.UserDataStore
import app.account2.loadInProgressQuiz
import app.core.model.BackupMode
import app.core.model.ExamType
import app.core.model.ExplanationTiming
import app.qotd.QotdSource
import app.quiz.QuestionRow
import app.quiz.RetakeQuiz
import app.quiz.QuizResultsFormatter
import app.quiz.QuizResultsReducer
import app.quiz.QuizResultsViewModel
import app.quiz.QuizResultsViewState
import app.quizmode.QuizModeTextProvider
import com.cyriro.android.api.common.Answer
import app.screens.DraleLorStatsCalculator
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParsePointer
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.UserData
import com.cyriro.android.api.request.FetchUserDataRequest
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.takequiz.TakeQuizParams
import di.ApplicationComponent
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quiz.state.AnswerIcon
import quiz.state.CheckmarkBinding
import quiz.state.CollapsibleCardBinding
import quiz.state.MultipleChoiceAnswerCard
import quiz.state.QuizQuestionViewState
import stubs.server.StandInServer
import java.io.File
import java.time.LocalDateTime

/** Taking a quiz through TakeQuizViewModel, with the app's own data layer against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TakeQuizViewModelTest {
    /**
     * Serves the data under stubs/server/data once started in setUp, and is stopped after each
     * test.
     */
    private val server = StandInServer(File("stubs/server/data"))
    private lateinit var component: ApplicationComponent
    private lateinit var api: ApiClient
    private lateinit var store: UserDataStore
    private lateinit var exam: ExamData

    @Before
    fun setUp() {
        // The last test stops this server and binds a silent socket to the same port 18337.
        server.start(18337)
        val app: Application = RuntimeEnvironment.getApplication()
        // The component is taken from the Robolectric application, so the test uses the same
        // instances the app would.
        component = (app as ContainerApplication).generatedComponent() as ApplicationComponent
        api = component.apiClient.get()
        store = component.userDataStore.get()
        // Logs in over the API and blocks until the user is returned; every later server call
        // needs this session.
        val user = api.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        UserDataStore.logInUser(store, user, true)
        // The bundle is fetched with a JSON query on the app store id and passed through
        // BundleSync; the cast fails if it yields no AppBundle.
        val bundle = api.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}")
            .map(BundleSync(store, 1)).blockingGet() as AppBundle
        exam = bundle.exams.first().examData
        // The first exam of the bundle becomes the saved exam, which quiz() and userData() use to
        // identify it.
        store.saveExamData(exam).blockingGet()
        // AccountSyncTask is deferred and blocked on, so the account is synced before any test
        // begins.
        Single.defer(AccountSyncTask(store, true)).blockingGet()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Builds a quiz for the saved exam with the given serials; by default it is a quick quiz with
     * answers shown as you go, no time limit and no time spent.
     */
    private fun quiz(
        serials: List<String>, mode: ExamType = ExamType.QUICK_10, showAnswers: ExplanationTiming = ExplanationTiming.AS_I_GO,
        timeLimitMinutes: Int = 0, durationSeconds: Long = 0L
    ) = Quiz(
        null, ParseDate(LocalDateTime.now()), null, exam.compositeKey.examGuid, mode, 0, 0, durationSeconds, emptyList(), null,
        questionSerials = serials, timeLimitMinutes = timeLimitMinutes, showAnswersMode = showAnswers,
        submitAnswersMode = BackupMode.AUTOMATIC
    )

    /**
     * The params go in under the "Params" key, and start() is called before the view model is
     * returned, so every test gets one that is already running.
     */
    private fun viewModel(params: TakeQuizParams): TakeQuizViewModel {
        val resources = RuntimeEnvironment.getApplication().resources
        val examPreferences = component.examPreferences.get()
        val questionMapper = CheckmarkBinding(resources, CollapsibleCardBinding(resources, examPreferences), examPreferences)
        return TakeQuizViewModel(
            SavedStateHandle(mapOf("Params" to params)), examPreferences, SessionMapper(questionMapper, resources),
            component.quizSubmitter.get(), store, QotdSource(store, component.dateTimeUtil.get()), component.analyticsTracker.get(),
            component.dateTimeUtil.get(), DraleLorStatsCalculator(store, examPreferences), Schedulers.trampoline()
        ).also { it.start() }
    }

    /**
     * The cast fails the test if the page at that index is not a question page.
     */
    private fun page(vm: TakeQuizViewModel, index: Int) =
        vm.viewState(vm.currentState()).questionViewStates[index] as QuizQuestionViewState

    /**
     * first() throws if the page has no card with that choice id, which fails the test.
     */
    private fun card(page: QuizQuestionViewState, choiceId: String) =
        page.answerCards.map { it as MultipleChoiceAnswerCard }.first { it.answerChoice.id == choiceId }

    /**
     * Fetches this user's data for the saved exam from the server, blocking until it arrives.
     */
    private fun userData(): UserData = api.withSession {
        api.api.fetchUserData(sessionToken, FetchUserDataRequest(exam.compositeKey.examGuid, exam.compositeKey.examVersion.toString(), null))
    }.blockingGet().result

    /** Waits for what the app does on its io thread (flags, recording) to be seen. */
    private fun <T> waitFor(read: () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        var value = read()
        while (!done(value) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            value = read()
        }
        return value
    }

    @Test
    fun aRightAndAWrongAnswerAreMarkedAndTheExplanationShowsAsThePreferenceSays() {
        val vm = viewModel(TakeQuizParams(quiz(listOf("AP-001", "AP-002"))))
        // Subscribed before any tap so every answer's feedback is captured in order.
        val feedback = vm.events.test()

        // Choosing b on AP-001 is a wrong answer, so b gets the incorrect icon and the right
        // choice a is revealed.
        vm.onChoiceTapped("b") // AP-001: the femur (a) is right
        var page = page(vm, 0)
        assertTrue(card(page, "b").answerIconIsVisible)
        assertEquals(AnswerIcon.INCORRECT, card(page, "b").answerIcon)
        assertTrue("the right choice is revealed", card(page, "a").showExplanationIsVisible)
        // The explanation of the right choice stays hidden until it is tapped.
        assertFalse(card(page, "a").explanationIsVisible)
        vm.onExplanationTapped("AP-001")
        page = page(vm, 0)
        assertTrue(card(page, "a").explanationIsVisible)
        assertEquals("The femur, in the thigh, is the longest bone.", card(page, "a").explanationText?.text.toString())

        vm.onNextTapped()
        vm.onChoiceTapped("c") // AP-002: four chambers
        assertEquals(AnswerIcon.CORRECT, card(page(vm, 1), "c").answerIcon)
        assertTrue(card(page(vm, 1), "c").answerIconIsVisible)
        // Two feedback events in order: the wrong answer first, then the right one.
        feedback.assertValues(AnswerFeedback(false, false), AnswerFeedback(true, false))

        // Answers shown at the end: the choice is taken but neither marked nor explained.
        val atTheEnd = viewModel(TakeQuizParams(quiz(listOf("AP-001", "AP-002"), showAnswers = ExplanationTiming.AT_THE_END)))
        atTheEnd.onChoiceTapped("b")
        val unmarked = page(atTheEnd, 0)
        assertTrue(card(unmarked, "b").isSelected)
        assertFalse(card(unmarked, "b").answerIconIsVisible)
        assertFalse(card(unmarked, "a").showExplanationIsVisible)
    }

    @Test
    fun aFlaggedQuestionReachesTheServer() {
        val vm = viewModel(TakeQuizParams(quiz(listOf("AP-001", "AP-002"))))
        // Moves to the second question first, so it is AP-002 that gets flagged.
        vm.onNextTapped()
        vm.onFlagTapped()

        // The flag is written to the server off the test thread, so the server's list is polled
        // until it holds AP-002.
        assertEquals(listOf("AP-002"), waitFor({ userData().userExamMetadata.flaggedQuestionSerials }) { it == listOf("AP-002") })
        assertEquals(listOf("AP-002"), waitFor({ vm.currentState().flaggedQuestionSerials }) { it.isNotEmpty() })
        // The flag button's icon is checked against a raw resource id number.
        assertEquals(2131231065, vm.viewState(vm.currentState()).footerState.flagButton.iconRes)

        // A second tap removes the flag, and the server's list is polled until it is empty; !!
        // fails the test if the list is null.
        vm.onFlagTapped()
        assertEquals(emptyList<String>(), waitFor({ userData().userExamMetadata.flaggedQuestionSerials }) { it!!.isEmpty() })
    }

    @Test
    fun leavingMidQuizSavesItAndResumingRestoresTheSameQuestion() {
        val vm = viewModel(TakeQuizParams(quiz(listOf("AP-001", "AP-002", "AP-005"))))
        vm.onChoiceTapped("a")
        vm.onNextTapped()
        // Leaving mid quiz saves it as in progress and asks to close the screen.
        vm.onLeave()
        assertEquals(TakeQuizNavigation.Close, vm.navigation(vm.currentState()))

        // !! fails the test unless an in-progress quiz was saved.
        val saved = store.loadInProgressQuiz()!!
        val resumed = viewModel(TakeQuizParams(saved))
        val view = resumed.viewState(resumed.currentState())
        // Resumes on the second page, where the quiz was left, with the three serials in their
        // original order.
        assertEquals(1, view.viewPagerCurrentItem)
        assertEquals(listOf("AP-001", "AP-002", "AP-005"), resumed.currentState().quiz.questionSerials)
        // The answer given before leaving is still selected and still marked.
        assertTrue(card(page(resumed, 0), "a").isSelected)
        assertTrue(card(page(resumed, 0), "a").answerIconIsVisible)
    }

    @Test
    fun submittingRecordsTheQuizOnTheServerWithTheScoreOfItsAnswers() {
        val vm = viewModel(TakeQuizParams(quiz(listOf("AP-001", "AP-002"))))
        vm.onChoiceTapped("a") // right
        vm.onNextTapped()
        vm.onChoiceTapped("a") // wrong
        // Every question is answered, so submitting goes straight to results without asking first.
        vm.onSubmitTapped()

        val results = vm.navigation(vm.currentState()) as TakeQuizNavigation.GoToQuizResults
        assertEquals(1, results.quiz.correctCount)
        assertEquals(1, results.quiz.incorrectCount)
        // The recording is polled until one quiz is on the server; single() fails if more than one
        // was recorded.
        val recorded = waitFor({ userData().quizzes }) { it.isNotEmpty() }.single()
        assertEquals(1, recorded.correctCount)
        assertEquals(1, recorded.incorrectCount)
        assertEquals(listOf("AP-001", "AP-002"), recorded.answers.map { it.questionSerial })
        // A submitted quiz is removed from the in-progress store, so it cannot be resumed.
        assertNull("a finished quiz is not kept to resume", store.loadInProgressQuiz())

        // the results screen scores the quiz it is handed
        val view = results(results.quiz).let { it.viewState(it.currentState()) as QuizResultsViewState }
        // 1 right of 2 answered gives 50.
        assertEquals("50", view.statsViewState.scoreText)
        assertEquals("1 / 2", view.statsViewState.answeredCorrectlyText.text.toString())
        // The All, Correct and Incorrect tab counts: 2 questions, 1 right, 1 wrong.
        assertEquals(listOf(2, 1, 1), listOf(view.questionCountAllTab, view.questionCountCorrectTab, view.questionCountIncorrectTab))
    }

    @Test
    fun aSubmittedLevelUpQuizIsRecordedAndItsSubjectsProgressIsStored() {
        // A level-up quiz on Anatomy whose user has no Anatomy progress yet, so
        // LevelUpProgressMapper finds none and the state's progress starts as null.
        val vm = viewModel(TakeQuizParams(quiz(listOf("AP-001", "AP-002"), ExamType.LEVEL_UP).copy(levelSubjectName = "Anatomy")))
        assertNull(vm.currentState().levelUpProgress)
        vm.onChoiceTapped("a") // right
        vm.onNextTapped()
        vm.onChoiceTapped("c") // right
        vm.onSubmitTapped()

        val recorded = waitFor({ userData().quizzes }) { it.isNotEmpty() }.single()
        assertEquals(listOf(ExamType.LEVEL_UP, 2), listOf(recorded.mode, recorded.correctCount))
        // After submitting, the stored metadata holds Anatomy progress at level 1 with a score of
        // 2, one per right answer.
        val progress = waitFor({ store.userExamMetadata?.levelUpProgress }) { !it.isNullOrEmpty() }!!.single()
        assertEquals(listOf("Anatomy", 1, 2), listOf(progress.subjectName, progress.level, progress.score))
        // the score screen starts from the progress before this quiz (none yet), not from the one recorded for it
        waitFor({ store.questions }) { it.isNotEmpty() }
        val scoring = vm.navigation(vm.currentState()) as TakeQuizNavigation.GoToLevelUpScoringScreen
        // Once the quiz is submitted, LevelUpProgressMapper keeps the null progress rather than
        // taking the Anatomy entry recorded for this quiz, so the scoring screen starts from none.
        assertNull(scoring.quiz.levelUpProgress)
    }

    /**
     * Starts a results view model on the given quiz, marked as opened straight from a quiz.
     */
    private fun results(quiz: Quiz): QuizResultsViewModel {
        val resources = RuntimeEnvironment.getApplication().resources
        val examPreferences = component.examPreferences.get()
        val dateTimeUtil = component.dateTimeUtil.get()
        return QuizResultsViewModel(
            SavedStateHandle(mapOf("Quiz" to quiz, "OpenedFromQuiz" to true)),
            QuizResultsFormatter(QuizModeTextProvider(), dateTimeUtil, examPreferences, resources), store,
            QotdSource(store, dateTimeUtil), component.preferenceStore.get(), examPreferences, component.referralLabelReporter.get(),
            component.referralPromptManager.get(), component.analyticsTracker.get(), dateTimeUtil
        ).also { it.start() }
    }

    @Test
    fun retakingFromTheResultsStartsANewQuizOfTheSameQuestions() {
        // AP-001 was answered right and AP-002 wrong.
        val answers = listOf(Answer(true, setOf("a"), "AP-001"), Answer(false, setOf("a"), "AP-002"))
        val taken = quiz(listOf("AP-001", "AP-002"), ExamType.TIMED)
            .copy(objectId = "Q1", correctCount = 1, incorrectCount = 1, durationSeconds = 40L, answers = answers)
        val vm = results(taken)
        vm.onRetakeTapped()
        // The cast fails unless retaking navigates to a new quiz.
        val retake = (vm.navigation(vm.currentState()) as RetakeQuiz).params.quiz
        assertEquals(listOf("AP-001", "AP-002"), retake.questionSerials)
        // The retake has no object id and no answers, and a time limit of 1 minute, though the
        // quiz it came from was built with 0.
        assertEquals(listOf(null, 0, 1), listOf(retake.objectId, retake.answers.size, retake.timeLimitMinutes))
        assertEquals(ExamType.TIMED, retake.mode)
    }

    @Test
    fun gotItHidesTheCommunityCardOnTheseAndLaterResults() {
        val answers = listOf(Answer(true, setOf("a"), "AP-001"), Answer(false, setOf("a"), "AP-002"))
        val taken = quiz(listOf("AP-001", "AP-002"), ExamType.TIMED)
            .copy(objectId = "Q1", correctCount = 1, incorrectCount = 1, durationSeconds = 40L, answers = answers)
        val vm = results(taken)
        // 0 is View.VISIBLE: the community card shows before Got it is tapped.
        assertEquals(0, (vm.viewState(vm.currentState()) as QuizResultsViewState).communityCardVisibility)
        // The action from onGotItTapped is reduced here by hand and the new state is applied to
        // the view model.
        vm.update(QuizResultsReducer(vm).apply(vm.onGotItTapped(), vm.currentState()))
        // 8 is View.GONE: the card is hidden once Got it is applied.
        assertEquals(8, (vm.viewState(vm.currentState()) as QuizResultsViewState).communityCardVisibility)
        val later = results(taken)
        // A new results view model for the same quiz also hides the card, so the choice outlives
        // the first view model.
        assertEquals(8, (later.viewState(later.currentState()) as QuizResultsViewState).communityCardVisibility)
    }

    @Test
    fun anIncompleteQuizAsksBeforeItIsSubmitted() {
        val vm = viewModel(TakeQuizParams(quiz(listOf("AP-001", "AP-002"))))
        vm.onChoiceTapped("a")
        vm.onSubmitTapped()
        // One of two questions answered: submitting first asks to confirm, and nothing is recorded
        // yet.
        assertEquals(TakeQuizNavigation.ShowIncompleteQuizDialog(1, 2, ExamType.QUICK_10), vm.navigation(vm.currentState()))
        assertTrue(userData().quizzes.isEmpty())

        vm.onSubmitConfirmed()
        assertTrue(vm.navigation(vm.currentState()) is TakeQuizNavigation.GoToQuizResults)
        // After confirming, the quiz is recorded with the one answer that was given.
        assertEquals(1, waitFor({ userData().quizzes }) { it.isNotEmpty() }.single().answers.size)
    }

    @Test
    fun anUnfinishedMockExamAsksBeforeItIsScoredAndItsUnansweredQuestionsCountAsWrong() {
        // A ten-minute mock exam with answers at the end, linked to a DraleLor pointer, which
        // leads to its own scoring screen.
        val mock = quiz(listOf("AP-M01", "AP-M02"), ExamType.MOCK_EXAM, ExplanationTiming.AT_THE_END, timeLimitMinutes = 10)
            .copy(draleLor = ParsePointer(className = "DraleLor", objectId = "MockAnat01"))
        val vm = viewModel(TakeQuizParams(mock))
        vm.onChoiceTapped("b") // AP-M01: right
        vm.onSubmitTapped()
        // As with a quiz, submitting with one question unanswered first asks to confirm.
        assertEquals(TakeQuizNavigation.ShowIncompleteQuizDialog(1, 2, ExamType.MOCK_EXAM), vm.navigation(vm.currentState()))

        vm.onSubmitConfirmed()
        val scored = (vm.navigation(vm.currentState()) as TakeQuizNavigation.GoToDraleLorScoringScreen).quiz
        // The one right answer counts as correct and the unanswered question as incorrect: 1 and
        // 1.
        assertEquals(listOf(1, 1), listOf(scored.correctCount, scored.incorrectCount))
        val recorded = waitFor({ userData().quizzes }) { it.isNotEmpty() }.single()
        assertEquals(listOf(ExamType.MOCK_EXAM, 1, 1), listOf(recorded.mode, recorded.correctCount, recorded.incorrectCount))

        // the mock exam's results score each subject
        val view = results(scored).let { it.viewState(it.currentState()) as QuizResultsViewState }
        // Each subject gets its own percentage: one at 100 and the other at 0, matching one right
        // answer and one unanswered question.
        assertEquals(listOf("Anatomy" to 100, "Physiology" to 0), view.subjectScoresViewState!!.subjects.map { it.subjectName to it.percentCorrect })
    }

    @Test
    fun theTimersEndSubmitsATimedQuiz() {
        // The quiz starts with 58 s spent out of a 1-minute limit.
        val vm = viewModel(TakeQuizParams(quiz(listOf("AP-001", "AP-002"), ExamType.TIMED, timeLimitMinutes = 1, durationSeconds = 58L)))
        vm.onChoiceTapped("a")
        // One tick brings it to 59 s, still under the limit, so nothing is submitted.
        vm.onTimerTick()
        assertTrue(vm.currentState().takeQuizLoadingState is QuizStatus.Idle)

        vm.onTimerTick() // 60 s: time is up
        assertTrue(vm.navigation(vm.currentState()) is TakeQuizNavigation.GoToQuizResults)
        val recorded = waitFor({ userData().quizzes }) { it.isNotEmpty() }.single()
        assertEquals(ExamType.TIMED, recorded.mode)
        // The recorded duration is the whole 60 s limit.
        assertEquals(60L, recorded.durationSeconds)

        // time runs out with nothing answered: the results score 0 of 0 as 0 %
        val unanswered = viewModel(TakeQuizParams(quiz(listOf("AP-001"), ExamType.TIMED, timeLimitMinutes = 1, durationSeconds = 59L)))
        unanswered.onTimerTick()
        val finished = (unanswered.navigation(unanswered.currentState()) as TakeQuizNavigation.GoToQuizResults).quiz
        val view = results(finished).let { it.viewState(it.currentState()) as QuizResultsViewState }
        // With 0 right of 0 answered, the score reads 0.
        assertEquals("0", view.statsViewState.scoreText)
    }

    @Test
    fun aPaidQuestionStaysLockedForAnUnpaidUser() {
        // Opened with reviewMode for an unpaid user, with one free and two paid questions.
        val vm = viewModel(TakeQuizParams(quiz(listOf("AP-001", "AP-003", "AP-004")), reviewMode = true, reviewModeTitle = "Review"))
        assertFalse(vm.currentState().hasPremiumAccess)
        assertTrue("free question", page(vm, 0).answerContentIsVisible)
        // today's question of the day is open to everyone; the other paid question stays locked
        val qotd = vm.currentState().qotd?.serial
        // The question of the day may be one of the two paid questions, so the check uses the one
        // that is not.
        val paid = listOf("AP-003", "AP-004").first { it != qotd }
        // The page index follows the paid question's place in the quiz's serials.
        assertFalse("paid question", page(vm, listOf("AP-001", "AP-003", "AP-004").indexOf(paid)).answerContentIsVisible)

        // and in the results of a quiz that held it
        val answers = listOf(Answer(true, setOf("a"), "AP-001"), Answer(false, setOf("a"), paid))
        val taken = quiz(listOf("AP-001", paid)).copy(correctCount = 1, incorrectCount = 1, durationSeconds = 30L, answers = answers)
        val rows = results(taken).let { it.viewState(it.currentState()) as QuizResultsViewState }.questionRowsAllTab.map { it as QuestionRow }
        // In the results, the paid question's row is locked and the free one's is not.
        assertEquals(listOf("AP-001" to false, paid to true), rows.map { it.serial to it.isLocked })
    }

    @Test
    fun aSlowQuestionLoadShowsTheLoaderOnlyAfterHalfASecond() {
        // The normal server is stopped so its port is free for the silent socket.
        server.stop()
        // A server that takes the request and never answers: the questions keep loading.
        ServerSocket().use { silent ->
            silent.reuseAddress = true
            // reuseAddress lets the socket bind the port the server has just released.
            silent.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 18337))
            val examPreferences = component.examPreferences.get()
            val resources = RuntimeEnvironment.getApplication().resources
            val request = FetchQuizQuestionsRequest(exam.compositeKey.examGuid, exam.compositeKey.examVersion.toString(), 2, emptyList())
            // Built by hand with Schedulers.io(), so loading runs off the test thread and the
            // state can be watched as it changes.
            val vm = TakeQuizViewModel(
                SavedStateHandle(mapOf("Params" to TakeQuizParams(quiz(emptyList()), fetchQuizQuestionsRequest = request))),
                examPreferences, SessionMapper(CheckmarkBinding(resources, CollapsibleCardBinding(resources, examPreferences), examPreferences), resources),
                component.quizSubmitter.get(), store, QotdSource(store, component.dateTimeUtil.get()), component.analyticsTracker.get(),
                component.dateTimeUtil.get(), DraleLorStatsCalculator(store, examPreferences), Schedulers.io()
            )
            vm.start()
            // Right after start() the questions are still NotLoaded: the loader is not shown at
            // once.
            assertEquals(QuestionsState.NotLoaded, vm.currentState().loadedQuestions)
            // The state turns to Loading later; it is polled since the change happens off the test
            // thread, and the socket is closed when use() ends.
            assertEquals(QuestionsState.Loading, waitFor({ vm.currentState().loadedQuestions }) { it == QuestionsState.Loading })
        }
    }
}
