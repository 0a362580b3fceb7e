/*
 * Holds the verification-failed screen's State and derives from it the screen state and the
 * loading-button status. It starts from the params saved under the "Params" key with an Idle
 * billing flow, and construction fails if those params are absent.
 */
package app.chooseplan.verificationfailed

import androidx.lifecycle.SavedStateHandle
import app.account2.UserDataStore
import app.chooseplan.billing.AcknowledgingPurchase
import app.chooseplan.billing.Idle
import app.chooseplan.billing.LoadingInput
import app.chooseplan.billing.PurchaseInProgress
import app.screens.AnalyticsTracker
import app.viewmodel.BaseViewModel
import com.cyriro.android.chooseplan.verificationfailed.VerificationFailedParams
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class VerificationFailedViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val mapper: BillingFlowStateMapper,
    private val datastore: UserDataStore,
    private val analytics: AnalyticsTracker
) : BaseViewModel<State, ScreenState, PlanStatus>() {

    init {
        val params = savedStateHandle.get<VerificationFailedParams>("Params")
            ?: throw IllegalArgumentException("VerificationFailedParams is required to show the Verification Failed Screen")
        setState(State(params, Idle))
    }

    public override fun mapState(state: State): ScreenState {
        // Reaching LoadingInput means the screen is DONE, which makes the presenter dismiss it;
        // every other billing flow state keeps it PENDING.
        return if (state.billingFlowState == LoadingInput) ScreenState.DONE else ScreenState.PENDING
    }

    public override fun mapPlanStatus(state: State): PlanStatus {
        val billingFlowState = state.billingFlowState
        // The loading button spins while a purchase is being acknowledged or is still in progress.
        val isLoading = billingFlowState is AcknowledgingPurchase || billingFlowState is PurchaseInProgress
        // For example, Idle yields PlanStatus(false), and PurchaseInProgress yields
        // PlanStatus(true).
        return PlanStatus(isLoading)
    }
}
