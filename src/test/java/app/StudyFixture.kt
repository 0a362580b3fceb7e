/*
 * A test fixture that runs the app's own dependency graph against a StandInServer. start signs the
 * user in, fetches and stores the bundle, selects one exam and syncs, and the other helpers build
 * on that state. Call start first, because exam is set only there and recordQuiz reads it. The
 * screen helpers run on Robolectric's main looper and poll against real-time deadlines while work
 * finishes elsewhere. Call stop afterwards.
 */
package app

import android.os.Looper
import app.account2.AccountSyncTask
import app.databinding.DashboardBinding
import app.home.HomeFragment
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.launch.LaunchActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import app.account2.BundleSync
import app.account2.UserDataStore
import app.common2.TappableSpanUtil
import app.core.model.ExamType
import app.home.HomeReducer
import app.lambda.ExamState
import app.lambda.SubjectScoreCalculator
import app.qotd.QotdSource
import app.takequiz.QuizLauncher
import app.ui.widgets.DateViewFormatter
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.request.RecordQuizRequest
import java.time.Instant
import com.android.billingclient.api.Purchase
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.request.LoginWithPasswordRequest
import di.ApplicationComponent
import io.reactivex.rxjava3.core.Single
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer
import java.io.File
import java.time.Duration
import android.view.View
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.takequiz.TakeQuizFragment

/** The app's own component signed in to the stand-in server with the Anatomy exam selected and loaded. */
class StudyFixture {
    val server = StandInServer(File("stubs/server/data"))
    /**
     * Taken from the running application, so the objects come from the app's own bindings rather
     * than from test doubles.
     */
    val component = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
    val store: UserDataStore = component.userDataStore.get()
    lateinit var exam: ExamData

    /**
     * Each step runs in order and blocks until done: server up, sign-in, fetch and store the
     * bundle, choose the exam, save it, then one account sync. Returns this so a test can chain
     * the call after construction.
     */
    fun start(): StudyFixture {
        server.start(18337)
        val api = component.apiClient.get()
        UserDataStore.logInUser(store, api.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        // The fetched response goes through BundleSync before the cast, the same map step that
        // DataLayerTest uses.
        val bundle = api.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        // first throws NoSuchElementException when no exam has that name, which fails start.
        exam = bundle.exams.first { it.examData.name == "Anatomy Basics" }.examData
        store.saveExamData(exam).blockingGet()
        // Single.defer builds the sync Single only when it is subscribed to; blockingGet waits
        // until the account sync ends.
        Single.defer(AccountSyncTask(store, true)).blockingGet()
        return this
    }

    /** Has the server take a store receipt (a test's own call), so the exam is paid for. */
    fun buyExam() {
        // The flag has to be set before the purchase call, or the server refuses the receipt, as
        // DataLayerTest's receipt test shows.
        server.acceptGoogleReceipts = true
        // The purchase is built from JSON that carries only a product id and a token, with an
        // empty signature.
        store.subscribeWithPurchase(Purchase("""{"productIds":["premium_yearly"],"purchaseToken":"token-1"}""", "")).blockingGet()
    }

    /** Records a quiz of the selected exam on the server and syncs the user's data back, as the app does. */
    fun recordQuiz(mode: ExamType, answers: List<Answer>) {
        val api = component.apiClient.get()
        // The correct and wrong counts come from the answers: three answers with two correct send
        // 2 and 1. The exam guid is sent in upper case.
        val request = RecordQuizRequest(Instant.now().toString(), exam.compositeKey.examGuid.uppercase(), mode,
            answers.count { it.isCorrect }, answers.count { !it.isCorrect }, 60, answers)
        // withSession runs the call with the signed-in user's session token in scope.
        api.withSession { api.api.recordQuiz(sessionToken, request) }.blockingGet()
        // Syncing afterwards is what brings the recorded quiz into the local store.
        Single.defer(AccountSyncTask(store, true)).blockingGet()
    }

    /** The study tab's reducer, built as the fragment scope builds it (SwitchingProvider kind 23). */
    fun homeReducer(): HomeReducer {
        // Every dependency is either taken from the component or built by hand, so the reducer
        // sees the fixture's store and clock.
        val res = component.resources.get()
        val clock = component.dateTimeUtil.get()
        val launcher = QuizLauncher(store, component.examPreferences.get(), component.preferenceStore.get(), clock)
        return HomeReducer(
            ExamState(store, DateViewFormatter(res, 0), res, clock, component.questionGrouper.get(), SubjectScoreCalculator(res), launcher),
            store, QotdSource(store, clock), component.examPreferences.get(), clock, component.referralPromptManager.get(), TappableSpanUtil()
        )
    }

    /** The app started on its Study tab (the demo user signed in): the activity and the tab's binding. */
    fun startStudyTab(): Pair<LaunchActivity, DashboardBinding> {
        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Idling the paused main looper runs the posted fragment transactions, so the fragments
        // below exist.
        shadowOf(Looper.getMainLooper()).idle()
        // Walks the children of the first top-level fragment to the single DashboardFragment, then
        // that fragment's children to the single HomeFragment; single() throws if either one is
        // missing or appears more than once.
        val home = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DashboardFragment>().single().childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // The binding is cast to DashboardBinding, so a HomeFragment with any other binding fails
        // here.
        return activity to (home.binding as DashboardBinding)
    }

    /** Answers the quiz's first question and submits it as the user does (the footer's submit, the dialog's), then lets its scoring screen move on. */
    fun submitQuiz(activity: LaunchActivity) {
        val looper = shadowOf(Looper.getMainLooper())
        val quiz = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<TakeQuizFragment>().single()
        // One ten-second deadline covers both of the waits below.
        val end = System.currentTimeMillis() + 10_000
        // The questions arrive asynchronously, so the loop sleeps and idles the looper until a
        // list is loaded; if time runs out, the indexing below throws on the empty list.
        while (quiz.viewModel.currentState().loadedQuestionList.isEmpty() && System.currentTimeMillis() < end) { Thread.sleep(20); looper.idle() }
        val state = quiz.viewModel.currentState()
        // Taps the first choice of the selected question, so that the submission has an answer.
        quiz.viewModel.onChoiceTapped(state.loadedQuestionList[state.quiz.selectedQuestionIndex].question.choices.first().id)
        quiz.requireView().findViewById<View>(R.id.take_quiz_submit).performClick()
        // Idling shows the confirmation dialog, which is looked up next by its "SimpleDialog" tag.
        looper.idle()
        (activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialogFragment).requireDialog()
            .findViewById<View>(R.id.dialog_submit_quiz).performClick()
        looper.idle()
        // Waits until navigation leaves the quiz screen, bounded by the same deadline.
        while (activity.navController.currentDestination?.id == R.id.takeQuizFragment && System.currentTimeMillis() < end) { Thread.sleep(20); looper.idle() }
        // Advances the looper's clock by three seconds, running the tasks that were delayed up to
        // then.
        looper.idleFor(Duration.ofSeconds(3))
    }

    /**
     * Stops the server; pair it with every start.
     */
    fun stop() = server.stop()
}
