/*
 * Sets up a signed-in user for tests that need study data. start() starts the server on a fixed
 * port and signs the seeded account in through the app's own API client, then syncs the app
 * bundle, saves the bundle's first exam and runs an account sync. Every step blocks, so the store
 * is ready when start() returns. record() submits a quiz through the app's submitter and polls the
 * store until the answers show up. Callers must call start() before record() or before reading
 * store, and stop() afterwards.
 */
package app.review

import app.account2.AccountSyncTask
import app.account2.BundleSync
import app.account2.UserDataStore
import app.core.model.ExamType
import app.factory.QuizFactory
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.request.LoginWithPasswordRequest
import di.ApplicationComponent
import io.reactivex.rxjava3.core.Single
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer
import java.io.File
import java.time.LocalDateTime

/**
 * The seeded user signed in with the first exam of the stand-in bundle selected and synced, as the
 * app's own component does it; quizzes are recorded on the stand-in server through the app's
 * QuizSubmitter.
 */
class StudyHistory {
    val server = StandInServer(File("stubs/server/data"))
    val app = RuntimeEnvironment.getApplication() as ContainerApplication
    val component = app.generatedComponent() as ApplicationComponent
    /**
     * Set only by start(); reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var store: UserDataStore

    fun start(): StudyHistory {
        server.start(18337)
        store = component.userDataStore.get()
        val api = component.apiClient.get()
        val user = api.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        UserDataStore.logInUser(store, user, true)
        // The bundle request filters by a JSON query; BundleSync is applied to the response, and
        // the cast expects it to hand back the AppBundle.
        val bundle = api.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}")
            .map(BundleSync(store, 1)).blockingGet() as AppBundle
        store.saveExamData(bundle.exams.first().examData).blockingGet()
        // Single.defer builds the sync from the task when subscribed, and blockingGet subscribes
        // and waits for it to finish.
        Single.defer(AccountSyncTask(store, true)).blockingGet()
        // Returns itself so a field can be written as StudyHistory().start().
        return this
    }

    fun stop() = server.stop()

    /** Records one quiz of [mode] with the given answers (serial to correct) and waits until it is stored. */
    fun record(mode: ExamType, startedAt: LocalDateTime, vararg answers: Pair<String, Boolean>) {
        // The !! throws if no exam is selected, which is the case until start() has saved one.
        val key = store.selectedExamData.loadExamData()!!.compositeKey
        val quiz = QuizFactory.create(mode, startedAt, key.examGuid, key.examVersion)
        // Each pair becomes an Answer marked correct or not, with a single chosen value of "right"
        // or "wrong", so ("AP-005" to false) records a wrong answer to AP-005.
        quiz.answers = answers.map { (serial, correct) -> Answer(correct, setOf(if (correct) "right" else "wrong"), serial) }
        val before = store.questions.size
        component.quizSubmitter.get().save(quiz, false)
        // The quiz is submitted without blocking, so this polls every 20 ms for up to 10 seconds
        // until the store's question count grows, and fails with "quiz not recorded" if it never
        // does.
        val deadline = System.currentTimeMillis() + 10_000
        while (store.questions.size == before && System.currentTimeMillis() < deadline) Thread.sleep(20)
        check(store.questions.size > before) { "quiz not recorded" }
    }
}
