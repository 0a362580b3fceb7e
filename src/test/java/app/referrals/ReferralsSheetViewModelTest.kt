package app.referrals

import app.account2.UserDataStore
import com.cyriro.android.ContainerApplication
import com.cyriro.android.api.request.LoginWithPasswordRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import referrals.ReferralsSheetViewModel
import stubs.server.StandInServer
import java.io.File

/** Referral info through the referrals view model and the steps ReferralsPresenter joins, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ReferralsSheetViewModelTest {
    private val server = StandInServer(File("stubs/server/data"))
    private val app = RuntimeEnvironment.getApplication() as ContainerApplication
    private val store get() = app.datastore as UserDataStore

    @Before
    fun setUp() { server.start(18337) }

    @After
    fun tearDown() = server.stop()

    @Test
    fun referralInfoComesFromTheServer() {
        val user = store.parseApi.api.loginWithPassword(LoginWithPasswordRequest("demo@example.com", "demo-pass-1")).blockingGet()
        UserDataStore.logInUser(store, user, false)
        val vm = ReferralsSheetViewModel(store)
        vm.dataStore.fetchReferralInfo().map(ReferralMapper.successMapper).toObservable()
            .map(ReferralMapper.setStateMapper)
            .withLatestFrom(vm.state, CopyLinkButtonHandler(vm))
            .blockingSubscribe(ShareButtonHandler(vm))
        val fetched = vm.state.blockingFirst().fetchReferralInfoState as ReferralSuccess
        assertEquals(store.referralInfo, fetched.referralInfo)
        assertTrue(fetched.referralInfo.code.isNotBlank())
        assertTrue("ReferralInfo.json" in app.fileList())
    }

    @Test
    fun aShareClickWithoutASessionEndsInError() {
        val states = ShareButtonHandler(ReferralsSheetViewModel(store)).apply(Unit)
        assertEquals(listOf(FetchReferralInfoState.Pending, FetchReferralInfoState.Error),
            io.reactivex.rxjava3.core.Observable.wrap(states).toList().blockingGet())
    }
}
