package app

import app.account2.AccountSyncTask
import app.account2.BundleSync
import app.account2.UserDataStore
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

/** The app's own component signed in to the stand-in server with the Anatomy exam selected and loaded. */
class StudyFixture {
    val server = StandInServer(File("stubs/server/data"))
    val component = (RuntimeEnvironment.getApplication() as ContainerApplication).generatedComponent() as ApplicationComponent
    val store: UserDataStore = component.userDataStore.get()
    lateinit var exam: ExamData

    fun start(): StudyFixture {
        server.start(18337)
        val api = component.apiClient.get()
        UserDataStore.logInUser(store, api.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet(), true)
        val bundle = api.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}").map(BundleSync(store, 1)).blockingGet() as AppBundle
        exam = bundle.exams.first { it.examData.name == "Anatomy Basics" }.examData
        store.saveExamData(exam).blockingGet()
        Single.defer(AccountSyncTask(store, true)).blockingGet()
        return this
    }

    /** Has the server take a store receipt (a test's own call), so the exam is paid for. */
    fun buyExam() {
        server.acceptGoogleReceipts = true
        store.subscribeWithPurchase(Purchase("""{"productIds":["premium_yearly"],"purchaseToken":"token-1"}""", "")).blockingGet()
    }

    fun stop() = server.stop()
}
