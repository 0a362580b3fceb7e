/*
 * Connects the create-account screen to its view model with RxJava. Typed email becomes
 * SetEmailEvent, and a button click or keyboard done action starts a CreateAccountRequest with the
 * current email. SubmitEmailReducer folds both kinds of event into State, which is stored with
 * setState. Rendering, navigation effects and toolbar back clicks run on the main thread. Every
 * subscription goes into one returned CompositeDisposable.
 */
package app.createaccount

import androidx.lifecycle.ViewModel
import app.screens.AnalyticsTracker as Analytics

import com.cyriro.android.authentication.createaccount.CreateAccountFragment

import app.common2.ExamSelectionResolver as ExamSelectionPathHelper
import common.ImeDoneObservable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import app.account2.OnboardingTracker as OnboardingStore

import app.base.BaseBinder as BasePresenter

import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks

class CreateAccountPresenter(
  private val view: CreateAccountFragment,
  private val navigator: CreateAccountNavigator,
  private val analytics: Analytics,
  private val onboardingStore: OnboardingStore,
  private val examSelectionPathHelper: ExamSelectionPathHelper
) : BasePresenter() {

  override fun createDisposable(viewModel: ViewModel): CompositeDisposable {
    // The cast throws ClassCastException for any other view model, so this presenter must be bound
    // to a CreateAccountViewModel.
    viewModel as CreateAccountViewModel
    val compositeDisposable = CompositeDisposable()

    val emailChanges = view.binding.emailField.textChanges()
    val submitClicks = view.binding.submitButton.clicks()
      .doOnNext { view.hideKeyboard() }
    val textField = view.binding.emailField.binding.textField
    val imeDoneActions = ImeDoneObservable(textField)
      .doOnNext { view.hideKeyboard() }

    val emailTexts = emailChanges.map(Mapper.toStringValue)

    // Submitting by button or keyboard action starts account creation with the latest state
    val submitEmailStates = Observable.merge(
      submitClicks,
      imeDoneActions.withLatestFrom(viewModel.stateSource, Mapper.ignoreFirstArgument)
    )
      .withLatestFrom(viewModel.stateSource, Mapper.keepState)
      .switchMap { state ->
        CreateAccountRequest(viewModel, examSelectionPathHelper).apply((state as State).email)
      }
      .startWithItem(SubmitEmailIdle)

    compositeDisposable.add(
      Observable.merge(
        listOf(
          emailTexts.map(Mapper.toSetEmailEvent),
          submitEmailStates.map(Mapper.toSetStateEvent)
        )
      )
        .withLatestFrom(viewModel.stateSource, SubmitEmailReducer(viewModel))
        .distinctUntilChanged()
        .subscribe { viewModel.setState(it) }
    )

    compositeDisposable.add(
      viewModel.states
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { view.render(it) }
    )

    compositeDisposable.add(
      viewModel.effectSource
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { navigator.navigate(it) }
    )

    compositeDisposable.add(
      view.binding.toolbar.navigationClicks()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { view.onBackClicked() }
    )
    return compositeDisposable
  }

  override fun bindDisposable(viewModel: ViewModel) {
    super.bindDisposable(viewModel)
    // The screen view is tracked after the base binding, once per bind.
    analytics.trackScreenView("Onboarding Create Account")
  }
}
