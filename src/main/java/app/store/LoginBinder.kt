/*
 * Wires the login screen's widgets to a LoginViewModel through RxJava streams and returns one
 * disposable that owns every subscription. User input becomes events, which a reducer folds into
 * state together with the latest value of the view model's state source. States are rendered on
 * the main thread, and changes in the selected login method go to a tracker. Navigation effects
 * and back presses reach the navigator.
 */
package app.store

import androidx.lifecycle.ViewModel
import app.account2.OnboardingTracker
import app.base.BaseBinder
import app.common2.ExamSelectionResolver
import app.screens.AnalyticsTracker
import app.session.LoginRequestMapper
import com.google.android.material.textfield.TextInputEditText
import com.cyriro.android.authentication.login.LoginFragment
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.focusChanges
import common.ImeDoneObservable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import java.util.Objects

class LoginBinder(
    val view: LoginFragment,
    val navigator: Navigator,
    val analytics: AnalyticsTracker,
    val onboardingStore: OnboardingTracker,
    val examSelectionPathHelper: ExamSelectionResolver
) : BaseBinder() {

    /**
     * The view model must be a LoginViewModel. Disposing the returned CompositeDisposable ends all
     * five subscriptions made here: state, render, login method, effects and back.
     */
    override fun createDisposable(viewModel: ViewModel): CompositeDisposable {
        viewModel as LoginViewModel
        val disposable = CompositeDisposable()

        with(view) {
            val emailChanges = binding.email.textChanges()
            val passwordChanges = binding.password.textChanges()
            val toggleClicks = binding.magicEmailOrPasswordButton.clicks()
            // Each submit click first hides the keyboard on the password field and then passes
            // through unchanged.
            val submitClicks = binding.submitButton.clicks().doOnNext(
                Consumer { binding.password.hideKeyboard() }
            )
            // IME done on the email field is also handed to LoginFragmentBinder with code 0 as a
            // side effect before being used as a submit trigger.
            val emailEditorActions = ImeDoneObservable(binding.email.binding.textField as TextInputEditText).doOnNext(
                LoginFragmentBinder(this, 0)
            )
            val passwordEditorActions = ImeDoneObservable(binding.password.binding.textField as TextInputEditText).doOnNext(
                Consumer { binding.password.hideKeyboard() }
            )
            // skipInitialValue stops the field's current focus from being emitted at subscription,
            // so only real focus changes become events.
            val emailFocusChanges = binding.email.binding.textField.focusChanges().skipInitialValue()
            val stateSource = viewModel.stateSource
            val mappers = viewModel.mapper
            // Five event streams: the two text inputs, the method toggle, submits and email focus.
            // A submit comes from the button, from IME done on email only while the magic-email
            // filter passes, or from IME done on password only while the password filter passes.
            // It is paired with the current state, and switchMap keeps only the newest login
            // request in flight.
            val events = Observable.fromIterable(
                listOf(
                    emailChanges.map(mappers.emailTextChanged),
                    passwordChanges.map(mappers.passwordTextChanged),
                    toggleClicks.withLatestFrom(stateSource, mappers.loginMethodMapper)
                        .map(mappers.passwordSubmit),
                    Observable.merge(
                        submitClicks,
                        emailEditorActions.withLatestFrom(stateSource, mappers.identityMapper)
                            .filter(mappers.magicEmailSelected),
                        passwordEditorActions.withLatestFrom(stateSource, mappers.passwordTextMapper)
                            .filter(mappers.passwordSelected)
                    ).withLatestFrom(stateSource, mappers.stateIdentity)
                        .switchMap(LoginRequestMapper(viewModel, examSelectionPathHelper))
                        .map { it as LoginResult }
                        .map(mappers.failureMapper),
                    emailFocusChanges.map(mappers.booleanToEvent)
                )
            )

            // flatMap with maxConcurrency Int.MAX_VALUE subscribes to all five streams at once and
            // interleaves their events. withLatestFrom drops any event that arrives before
            // stateSource has emitted; after that, each event is reduced against the latest state.
            val stateUpdates = events.flatMap(Functions.identity(), Int.MAX_VALUE).withLatestFrom(stateSource, LoginEventReducer(viewModel))
            val stateObserver = LambdaObserver(LoginStateConsumer(viewModel), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            Objects.requireNonNull(stateObserver, "observer is null")
            // Failures other than a NullPointerException are rethrown wrapped in one
            try {
                // distinctUntilChanged drops a reduced result equal to the one before it, so
                // LoginStateConsumer sees only changes.
                stateUpdates.distinctUntilChanged().subscribe(stateObserver)
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                throw NullPointerException("Actually not, but can't throw other exceptions due to RS").apply { initCause(e) }
            }
            disposable.add(stateObserver)

            val states = viewModel.states
            // States are observed on the main thread because LoginFragmentBinder with code 1
            // writes them to views.
            val renderObserver = LambdaObserver(LoginFragmentBinder(this, 1), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            states.observeOn(AndroidSchedulers.mainThread()).subscribe(renderObserver)
            disposable.add(renderObserver)

            // Only changes of the mapped value reach FragmentBinder kind 0, which forwards them to
            // a LoginMethodTracker wrapping this binder, so repeated states with the same method
            // are not tracked twice.
            val isPasswordLogin = states.map(viewModel.mapper.passwordVisibilityMapper)
            val loginMethodObserver = LambdaObserver(FragmentBinder(0, this@LoginBinder), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            Objects.requireNonNull(loginMethodObserver, "observer is null")
            try {
                isPasswordLogin.distinctUntilChanged().subscribe(loginMethodObserver)
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                throw NullPointerException("Actually not, but can't throw other exceptions due to RS").apply { initCause(e) }
            }
            disposable.add(loginMethodObserver)

            val effects = viewModel.effectSource.observeOn(AndroidSchedulers.mainThread())
            // Effects are observed on the main thread, so each NavigationEvent is passed to the
            // navigator there.
            val effectObserver = LambdaObserver(Consumer<NavigationEvent> { navigator.navigate(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            effects.subscribe(effectObserver)
            disposable.add(effectObserver)

            // When this screen is the root of its task there is nothing to go back to: the toolbar
            // and back callback events are not subscribed, and the empty source is used instead.
            val backEvents = when {
                hideNavigationIcon -> Observable.empty()
                else -> Observable.merge(binding.toolbar.navigationClicks(), backPressedCallback.events)
            }.observeOn(AndroidSchedulers.mainThread())
            // Each toolbar navigation click or back callback event triggers one navigateUp.
            val backObserver = LambdaObserver(Consumer<Unit> { navigator.navigateUp() }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            backEvents.subscribe(backObserver)
            disposable.add(backObserver)
        }

        return disposable
    }

    /**
     * Records a sign-in method event labelled Password through the static AnalyticsTracker call.
     */
    fun trackPasswordLogin() {
        AnalyticsTracker.trackSignInMethod("Password")
    }
}
