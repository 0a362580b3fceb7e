/*
 * Connects the verification-failed screen's view events and billing callbacks to its view model,
 * and the view model back to the views. Billing results, acknowledgements and verify-button clicks
 * are merged into one stream of billing flow states. Each state is wrapped as SetBillingFlowState
 * and folded into the view model's latest State. Separate subscriptions dismiss the view when the
 * screen becomes DONE, toggle the loading button from the plan status, and log a support event
 * before dismissing. All subscriptions are collected in one CompositeDisposable returned to the
 * caller, which owns its disposal.
 */
package app.chooseplan.verificationfailed

import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.chooseplan.billing.Idle
import app.common2.BillingClientWrapper
import app.common2.SnackbarUtil
import app.screens.AnalyticsTracker
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction

class VerificationFailedPresenter(
    private val view: VerificationFailedFragment,
    private val billingClientWrapper: BillingClientWrapper,
    private val analytics: AnalyticsTracker,
    private val snackbarUtil: SnackbarUtil
) : BaseBinder() {

    public override fun createDisposable(vm: ViewModel): CompositeDisposable {
        val viewModel = vm as VerificationFailedViewModel
        val disposables = CompositeDisposable()
        // Every billing flow change becomes a SetBillingFlowState action that is folded into the latest state.
        disposables.add(
            Observable.merge<Any>(
                listOf(
                    billingClientWrapper.billingResults.map(BillingFlowStateMapper.TO_PURCHASE_ERROR),
                    billingClientWrapper.acknowledges.map { acknowledgement ->
                        acknowledgement.billingFlowStateFor(viewModel.currentState.params)
                    },
                    view.binding.loadingButton.clicks().switchMap {
                        // switchMap drops any verification still running when the button is
                        // clicked again, so only the newest click's result reaches the state.
                        billingClientWrapper.verifyPurchase(viewModel.currentState.params.parcelablePurchase)
                    }
                )
            ).startWithItem(Idle)
                .map(BillingFlowStateMapper.TO_SET_BILLING_FLOW_STATE)
                .withLatestFrom(viewModel.states, BiFunction { action: Any, state: State ->
                    state.copy(billingFlowState = (action as SetBillingFlowState).billingFlowState)
                })
                .distinctUntilChanged()
                .subscribe { viewModel.setState(it) }
        )
        disposables.add(
            viewModel.viewStates
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { screenState ->
                    if (screenState == ScreenState.DONE) {
                        view.dismiss()
                    }
                }
        )
        disposables.add(
            viewModel.planStatuses
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { planStatus ->
                    view.binding.loadingButton.isLoading = planStatus.isLoading
                }
        )
        // Contact support logs an analytics event, then closes the screen.
        disposables.add(
            view.binding.secondaryButton.clicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    analytics.event(
                        category = "purchase verification failed",
                        action = "contact support",
                        props = emptyMap<String, String>()
                    )
                    view.dismiss()
                }
        )
        return disposables
    }
}
