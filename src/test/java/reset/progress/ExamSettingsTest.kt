/*
 * Signs in against a StandInServer, stores the first exam of the app bundle and syncs the account.
 * It then pushes the exam date and disabled subjects and reads them back from the server. A quiz
 * is recorded directly over HTTP. The reset runs by rebuilding the dialog's confirm stream by
 * hand, after which the server must hold no quizzes. Every step blocks, so each write has reached
 * the server before serverData reads it back.
 */
package reset.progress

import app.account2.AccountSyncTask
import app.account2.BundleSync
import app.account2.UserDataStore
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.request.FetchUserDataRequest
import com.cyriro.android.api.request.LoginWithPasswordRequest
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDateTime

/**
 * Exam settings against the stand-in server: the exam date and the turned-off subjects through the
 * store calls the exam settings screen makes, and the reset through ResetProgressViewModel as its
 * dialog drives it.
 */
@RunWith(RobolectricTestRunner::class)
class ExamSettingsTest {
    private val server = StandInServer(File("stubs/server/data"))
    private val app = RuntimeEnvironment.getApplication() as ContainerApplication
    private val store get() = app.datastore as UserDataStore

    @Before
    fun setUp() { server.start(18337) }

    @After
    fun tearDown() = server.stop()

    /** A quiz taken on the server, as the quiz screens record one. */
    private fun recordQuiz(token: String, examGuid: String) {
        // Posts directly to the server's endpoint, bypassing the app's API client; the session
        // token header ties the quiz to the signed-in user.
        val c = URL("http://127.0.0.1:18337/functions/recordQuiz").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("X-Parse-Session-Token", token)
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"examGuid":"$examGuid","mode":"quick10","correctCount":1,"incorrectCount":0,"startedAt":"2026-12-01T10:00:00.000Z","answers":[{"questionSerial":"Q1","isCorrect":true,"selectedChoices":["a1"]}]}""".toByteArray()) }
        // Reading responseCode sends the request; a non-200 answer fails here rather than later as
        // a missing quiz.
        assertEquals(200, c.responseCode)
    }

    @Test
    fun theExamDateAndTurnedOffSubjectsReachTheServerAndAResetClearsTheQuizzes() {
        val user = store.parseApi.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        UserDataStore.logInUser(store, user, true)
        // map applies BundleSync to the fetched bundles, and its result is cast to AppBundle; the
        // cast throws if BundleSync returns anything else.
        val bundle = store.parseApi.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        val exam = bundle.exams.first().examData
        store.saveExamData(exam).blockingGet()
        // Single.defer asks AccountSyncTask for its Single at subscribe time, and blockingGet runs
        // that Single to completion before the settings are changed.
        Single.defer(AccountSyncTask(store, true)).blockingGet()
        // Fetches the server's copy of the user's data for this exam on every call, so each
        // assertion sees the current server state.
        fun serverData() = store.parseApi.api.fetchUserData(user.sessionToken,
            FetchUserDataRequest(exam.compositeKey.examGuid, exam.compositeKey.examVersion.toString(), null)).blockingGet().result

        val date = LocalDateTime.of(2027, 3, 1, 9, 0)
        store.updateExamDate(date).blockingGet()
        // The list passed to saveQuestionIds is what the server then reports as disabledSubjects.
        store.saveQuestionIds(listOf("Subject A")).blockingGet()
        val metadata = serverData().userExamMetadata
        assertEquals(date, metadata.scheduledExamDate?.iso)
        assertEquals(listOf("Subject A"), metadata.disabledSubjects)

        recordQuiz(user.sessionToken, exam.compositeKey.examGuid)
        // The directly recorded quiz must be visible before the reset, so the later count of 0
        // shows that the reset removed it.
        assertEquals(1, serverData().quizzes.size)
        val vm = ResetProgressViewModel(store)
        // the dialog's confirm click: Loading, then Success or Failure, folded into the state
        vm.datastore.fetchExamUpdates().toObservable()
            .map<ResetProgressStatus> { ResetProgressStatus.Success }
            .startWithItem(ResetProgressStatus.Loading)
            .onErrorReturnItem(ResetProgressStatus.Failure)
            .withLatestFrom(vm.stateSource) { status: ResetProgressStatus, _: State -> State(status) }
            .blockingSubscribe(vm::setState)
        // blockingSubscribe returns only after the stream completes, so this is the last state
        // set: Success if fetchExamUpdates completed, Failure if it errored. withLatestFrom drops
        // statuses until stateSource has a value.
        val state = vm.stateSource.value!!
        // A Success state navigates to Finished(true), and Loading has been replaced, so the view
        // no longer shows loading.
        assertEquals(ResetProgressMessage.Finished(true), vm.navigation(state))
        assertFalse(vm.viewState(state).isLoading)
        assertEquals(0, serverData().quizzes.size)
    }
}
