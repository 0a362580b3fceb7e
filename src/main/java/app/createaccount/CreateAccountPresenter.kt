package app.createaccount

import analytics.Analytics

import com.cyriro.android.authentication.createaccount.CreateAccountFragment

import common.ExamSelectionPathHelper
import common.ImeDoneObservable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import onboarding.OnboardingStore

import presenter.BasePresenter

import widget.navigationClicks

class CreateAccountPresenter(
  private val view: CreateAccountFragment,
  private val navigator: CreateAccountNavigator,
  private val analytics: Analytics,
  private val onboardingStore: OnboardingStore,
  private val examSelectionPathHelper: ExamSelectionPathHelper
) : BasePresenter<CreateAccountViewModel>() {

  override fun createDisposable(viewModel: CreateAccountViewModel): CompositeDisposable {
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
      imeDoneActions.withLatestFrom(viewModel.states, Mapper.ignoreFirstArgument)
    )
      .withLatestFrom(viewModel.states, Mapper.keepState)
      .switchMap { state ->
        viewModel.datastore.createAccount((state as State).email)
          .doOnNext(SubmitEmailErrorHandler(viewModel))
          .switchMap { examSelectionPathHelper.examSelectionPath() }
          .map(Mapper.toSuccessEvent)
          .onErrorReturn(SubmitEmailErrorHandler(viewModel))
          .startWithItem(SubmitEmailLoading)
      }
      .startWithItem(SubmitEmailIdle)

    compositeDisposable.add(
      Observable.merge(
        listOf(
          emailTexts.map(Mapper.toSetEmailEvent),
          submitEmailStates.map(Mapper.toSetStateEvent)
        )
      )
        .withLatestFrom(viewModel.states, SubmitEmailReducer(viewModel))
        .distinctUntilChanged()
        .subscribe { viewModel.setState(it) }
    )

    compositeDisposable.add(
      viewModel.viewStates
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { view.render(it) }
    )

    compositeDisposable.add(
      viewModel.navigationEvents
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

  override fun onStart(viewModel: CreateAccountViewModel) {
    super.onStart(viewModel)
    analytics.trackScreen("Onboarding Create Account")
  }
}
