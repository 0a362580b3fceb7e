/*
 * Checks the quiz page in the running app. The test signs in, syncs the bundle, saves the first
 * exam and starts LaunchActivity. It then asks the Study tab's presenter for a Quick 10 and waits
 * for TakeQuizFragment to load its questions. The view model's current question is compared with
 * the web view, the Compose semantics tree and the classic views. The test then answers by
 * invoking a choice's click action, flags the question by a real touch on the header and opens the
 * question grid; idle(), nodes(), webView() and texts() step the main looper and read the page.
 */
package app.takequiz

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import androidx.core.view.children
import app.ui.widgets.FontStyledWebView
import app.account2.BundleSync
import app.account2.UserDataStore
import app.core.model.ExamType
import app.home.HomeFragment
import app.home.StudyPresenter
import app.home.StudyViewModel
import app.home.quizSelectionFor
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.request.LoginWithPasswordRequest
import com.cyriro.android.dashboard.DashboardFragment
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.TakeQuizFragment
import di.ApplicationComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quiz.state.QuizQuestionViewState
import stubs.server.StandInServer
import java.io.File
import java.time.Duration

/** The quiz screen's question page, in the app started signed in and a Quick 10 opened from the Study tab. */
@RunWith(RobolectricTestRunner::class)
class QuizPageScreenTest {
    private val server = StandInServer(File("stubs/server/data"))

    @Before
    fun setUp() {
        server.start(18337)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Advances the main looper 20 times by 50 ms, a second of looper time, running delayed and
     * posted work.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    private fun nodes(fragment: TakeQuizFragment): List<SemanticsNode> =
        (fragment.binding!!.composeView.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)

    private fun webView(view: View): FontStyledWebView =
        view as? FontStyledWebView ?: (view as ViewGroup).children.firstNotNullOf { runCatching { webView(it) }.getOrNull() }

    /**
     * A node without a Text property yields an empty list.
     */
    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test
    fun theQuestionPageShowsThePromptAndChoicesAndATapAnswers() {
        val component = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
        val store = component.userDataStore.get()
        val api = component.apiClient.get().api
        UserDataStore.logInUser(store, api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        val bundle = api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        store.saveExamData(bundle.exams.first().examData).blockingGet()
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()

        // The Study tab's Quick 10 card, as its presenter hands the selection on.
        val dashboard = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<DashboardFragment>().single()
        val home = dashboard.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val studyViewModel = home.viewModel as StudyViewModel
        (home.presenter as StudyPresenter).handleQuizSelection(studyViewModel.quizSelectionFor(ExamType.QUICK_10), studyViewModel)
        idle()
        val quiz = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<TakeQuizFragment>().single()
        // Questions load in the background, so this sleeps and idles for up to 10 seconds until
        // the list is filled.
        val deadline = System.currentTimeMillis() + 10_000
        while (quiz.viewModel.currentState().loadedQuestionList.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        idle()

        val viewState = quiz.viewModel.states.blockingFirst()
        // The page is the one at the pager's current item, and the question is looked up by the
        // quiz's selected index, so both are expected to be the same question.
        val page = viewState.questionViewStates[viewState.viewPagerCurrentItem] as QuizQuestionViewState
        val question = quiz.viewModel.currentState().loadedQuestionList[quiz.viewModel.currentState().quiz.selectedQuestionIndex].question
        // The prompt is in the question text's web view, and its spoken text in the page's semantics.
        val prompt = page.headerState.prompt
        // The prompt's text must appear in the HTML last loaded into the web view.
        assertTrue(shadowOf(webView(quiz.binding!!.composeView)).lastLoadDataWithBaseURL.data.contains(prompt.text.toString()))
        assertTrue(nodes(quiz).any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(prompt.contentDescription.toString()) })
        val shown = nodes(quiz).flatMap { texts(it) }
        for (choice in question.choices) {
            assertTrue(shown.toString(), shown.any { it == choice.plainText })
        }

        // A tap on a choice's card answers the question in the view model, and the page shows it chosen.
        val choice = question.choices.last()
        val card = nodes(quiz).first { texts(it).contains(choice.plainText) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        // Invokes the merged card's click action directly, as a tap would.
        card.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        val answer = quiz.viewModel.currentState().quiz.answers.single { it.questionSerial == question.serial }
        assertEquals(setOf(choice.id), answer.selectedChoices)
        // Nodes are read again after idling, since the tree has recomposed.
        val chosen = nodes(quiz).first { texts(it).contains(choice.plainText) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        assertEquals(true, chosen.config.getOrNull(SemanticsProperties.Selected))

        // A touch on the header's flag flags the question on the server; the grid opens with a cell a question.
        val root = activity.window.decorView
        // Measuring and laying out the window at 1080 by 1920 gives the header views real
        // positions, so a touch can land on them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        fun touch(view: View) {
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                // A down and an up at the view's centre, in window coordinates, make one tap;
                // dispatching from the root lets normal touch handling decide which view gets it.
                root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
            idle()
        }
        touch(quiz.binding!!.flagIcon)
        // The flag is saved through the server, so this waits until the store lists a flagged
        // serial, up to 10 seconds past the earlier deadline.
        while (store.userExamMetadata?.flaggedQuestionSerials.isNullOrEmpty() && System.currentTimeMillis() < deadline + 10_000) { Thread.sleep(50); idle() }
        assertEquals(listOf(question.serial), store.userExamMetadata?.flaggedQuestionSerials)
        touch(quiz.binding!!.bookmarkIcon)
        assertEquals(View.VISIBLE, quiz.binding!!.gridSheet.visibility)
        val grid = quiz.binding!!.gridSheet.findViewById<RecyclerView>(2131362814)
        // The grid has one cell per question serial of the quiz.
        assertEquals(quiz.viewModel.currentState().quiz.questionSerials.size, grid.adapter!!.itemCount)
    }
}
