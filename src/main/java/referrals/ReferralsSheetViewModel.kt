/*
 * Screen state lives in a BehaviorSubject seeded with a default ReferralsState, so each new
 * subscriber to state gets the latest value first, and updateState replaces it whole. The referral
 * fetch is kept apart from that state: it returns its own stream of fetch states and stores none
 * of them.
 */
package referrals

import androidx.lifecycle.ViewModel
import app.account2.UserDataStore
import app.referrals.FetchReferralInfoState
import app.referrals.ReferralButton
import app.referrals.ReferralSuccess
import app.referrals.ReferralsState
import com.cyriro.android.api.common.ReferralInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The referrals screen's view model (ReferralsPresenter and its handlers call it ChoosePlanState):
 * holds the screen's state and fetches the user's referral info from the server.
 */
class ReferralsSheetViewModel(val dataStore: UserDataStore) : ViewModel() {

    private val stateSource: BehaviorSubject<ReferralsState> = BehaviorSubject.createDefault(ReferralsState())

    internal val state: Observable<ReferralsState> = stateSource

    internal fun updateState(state: ReferralsState) = stateSource.onNext(state)

    /** A share or copy click fetches the info again: Pending first, then Success or Error. */
    internal fun fetchReferralState(button: ReferralButton): Observable<FetchReferralInfoState> =
        dataStore.fetchReferralInfo()
            .map<FetchReferralInfoState> { ReferralSuccess(it as ReferralInfo) }
            .onErrorReturnItem(FetchReferralInfoState.Error)
            .toObservable()
            .startWithItem(FetchReferralInfoState.Pending)
}
