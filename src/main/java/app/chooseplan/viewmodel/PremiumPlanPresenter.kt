/*
 * Wires the choose-plan screen to its view model: the screen exposes its taps as streams, the
 * presenter turns each into a PaywallAction, folds it into the state with reduce, and the view
 * renders every new state. Effects from the view model close the screen, go to study, or show the
 * verification-failed sheet. onStateChanged starts these subscriptions and disposePending ends
 * them; bindResume and disposeResume do the same for the comparison toggle while the screen is
 * resumed.
 */
package app.chooseplan.viewmodel

import android.content.res.Resources
import app.account2.OnboardingTracker
import app.chooseplan.billing.ChoosePlanController
import androidx.core.os.bundleOf
import app.chooseplan.billing.NavigateBackEffect
import app.chooseplan.billing.NavigateToStudyEffect
import app.chooseplan.billing.ShowVerificationFailed
import app.chooseplan.verificationfailed.VerificationFailedFragment
import app.chooseplan.billing.PurchaseError
import app.common2.BillingClientWrapper
import app.common2.BrowserUtil
import app.common2.SimpleDialogUtil
import app.screens.AnalyticsTracker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** What the choose-plan screen (PaywallFragment, OnboardingChoosePlanFragment) gives its presenter. */
interface ChoosePlanView {
  val premiumClicks: Observable<Unit>
  val closeClicks: Observable<Unit>
  /**
   * Screens without a free trial, comparison table or links keep these empty defaults, so merging
   * them adds no actions.
   */
  val tryFreeClicks: Observable<Unit> get() = Observable.empty()
  val planSelections: Observable<PlanOption>
  val comparisonToggleEvents: Observable<Unit> get() = Observable.empty()
  val termsClicks: Observable<ChoosePlanViewEvent> get() = Observable.empty()
  val privacyPolicyClicks: Observable<ChoosePlanViewEvent> get() = Observable.empty()
  val viewEvents: Observable<ChoosePlanViewEvent> get() = Observable.empty()
  fun render(viewState: ChoosePlanViewState)
}

/** The host that the choose-plan screen closes to. */
interface PremiumPlanActivity {
  fun close()

  /** Trying it free goes on to the Study tab. */
  fun study()
}

/**
 * Joins the choose-plan screen, its view model and the billing client: the plans come from the
 * store's products, a tap on the purchase button opens the store's sheet for the selected plan,
 * and each purchase goes to the server, whose answer becomes the screen's billing state. A close tap
 * closes the screen through its host.
 */
class PremiumPlanPresenter(
  private val view: ChoosePlanView,
  private val premiumPlanActivity: PremiumPlanActivity,
  private val billingClientWrapper: BillingClientWrapper,
  browserUtil: BrowserUtil,
  snackbarUtil: SimpleDialogUtil,
  private val choosePlanController: ChoosePlanController,
  analyticsTracker: AnalyticsTracker,
  examStore: OnboardingTracker,
  resources: Resources,
) {
  /**
   * Holds the subscriptions made by onStateChanged; clear() disposes them but keeps the container
   * usable, so the screen can bind again.
   */
  private val disposables = CompositeDisposable()
  /**
   * Kept apart so that pausing ends only the comparison toggle's subscription.
   */
  private val resumeDisposables = CompositeDisposable()

  fun onStateChanged(viewModel: ChoosePlanViewModel) {
    // Every source maps to one PaywallAction; the merge gives one stream in the order the events
    // arrive.
    val actions = Observable.merge(
      listOf(
        // The store's answer is reported (SubscriptionAnalyticsHandler) before it is kept.
        billingClientWrapper.productDetails().doOnSuccess(SubscriptionAnalyticsHandler(viewModel)).toObservable().map<PaywallAction> { SetProductDetails(it) },
        view.planSelections.map<PaywallAction> { SetSelectedPlanOption(it) },
        view.closeClicks.map<PaywallAction> { SetTapEvent(TapEvent.BACK) },
        // Trying it free goes on to study the free questions.
        view.tryFreeClicks.map<PaywallAction> { SetTapEvent(TapEvent.STUDY) },
        // The selected plan's store product; with none loaded or selected nothing is launched.
        view.premiumClicks.map(SubscriptionAnalyticsHandler(viewModel)).concatMap<PaywallAction> {
          // The state is read when the tap arrives, so the plan selected last counts; for example,
          // the option with id premium_yearly finds the ProductDetails whose productId is
          // premium_yearly.
          val selected = viewModel.state.selectedPlanOption
          val product = viewModel.state.productDetails?.firstOrNull { PlanOptionId(it) == selected }
          val launched = product?.let { billingClientWrapper.launchPurchase(it) }
          // A launched sheet puts PurchaseInProgress into the state; its outcome comes later on
          // acknowledges or billingResults.
          if (launched == null) Observable.empty() else Observable.just(SetBillingFlowState(launched))
        },
        billingClientWrapper.billingResults.map<PaywallAction> { SetBillingFlowState(PurchaseError(it)) },
        billingClientWrapper.acknowledges.map<PaywallAction> { SetBillingFlowState(it.state) },
      )
    )
    // Each action is reduced on the main thread against the latest state, and the result is stored
    // back.
    disposables.add(actions.observeOn(AndroidSchedulers.mainThread()).subscribe { viewModel.setState(reduce(viewModel.state, it)) })
    disposables.add(viewModel.states.observeOn(AndroidSchedulers.mainThread()).subscribe { view.render(it) })
    // distinctUntilChanged drops an effect equal to the one before it, so the same navigation does
    // not run twice in a row.
    disposables.add(viewModel.effectSource.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe { effect ->
      when (effect) {
        NavigateBackEffect -> premiumPlanActivity.close()
        NavigateToStudyEffect -> premiumPlanActivity.study()
        // A purchase that the server did not verify: the sheet offers to retry or to contact support.
        is ShowVerificationFailed -> VerificationFailedFragment().apply { arguments = bundleOf("Params" to effect.params) }
          .show(choosePlanController.fragmentManager, "VerificationFailedFragment")
        else -> Unit
      }
    })
  }

  /**
   * Clears only the onStateChanged subscriptions; the resume ones stay until disposeResume.
   */
  fun disposePending(viewModel: ChoosePlanViewModel) {
    disposables.clear()
  }

  /** While the screen is resumed, the comparison toggle shows or hides the comparison table. */
  fun bindResume(viewModel: ChoosePlanViewModel) {
    resumeDisposables.add(view.comparisonToggleEvents.map(ComparisonTableExpandHandler(viewModel)).subscribe {
      viewModel.setState(reduce(viewModel.state, it))
    })
  }

  fun disposeResume(viewModel: ChoosePlanViewModel) {
    resumeDisposables.clear()
  }

  /**
   * Each action changes one field through copy; an action it does not know leaves the state as it
   * is.
   */
  private fun reduce(state: ChoosePlanState, action: PaywallAction): ChoosePlanState = when (action) {
    is SetProductDetails -> state.copy(productDetails = action.productDetails)
    is SetSelectedPlanOption -> state.copy(selectedPlanOption = action.planOption.id)
    is SetTapEvent -> state.copy(tapEvent = action.tapEvent)
    is SetBillingFlowState -> state.copy(billingFlowState = action.state)
    is SetPurchaseNeedsValidation -> state.copy(purchaseNeedsValidation = action.purchase)
    is ComparisonTableExpanded -> state.copy(comparisonTableIsVisible = action.isVisible)
    else -> state
  }
}
