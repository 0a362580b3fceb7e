package app.store

import androidx.lifecycle.ViewModel
import app.account2.OnboardingTracker
import app.base.BaseBinder
import app.common2.CombineLatestObservable
import app.common2.ExamSelectionResolver
import app.forms.InputConsumer
import app.navigation.NavigationConsumer
import app.screens.AnalyticsTracker
import app.session.LoginRequestMapper
import app.support.ViewConsumer
import app.textfield.TextFieldObservable
import com.google.android.material.textfield.TextInputEditText
import com.cyriro.android.authentication.login.LoginFragment
import java.util.Objects

/**
 * Connects the login fragment's input streams to the view model and subscribes the state, render,
 * analytics, effect and back observers.
 */
class LoginBinder(
    val view: LoginFragment,
    val navigator: Navigator,
    val analytics: AnalyticsTracker,
    val onboardingStore: OnboardingTracker,
    val examSelectionPathHelper: ExamSelectionResolver
) : BaseBinder() {

    /**
     * Every subscription is added to the returned disposable, so disposing it tears down all of
     * them together.
     */
    override fun createDisposable(viewModel: ViewModel): Ua.a_2 {
        viewModel as LoginViewModel
        val disposable = Ua.a_2(0)

        with(view) {
            val emailChanges = binding.email.textChanges()
            val passwordChanges = binding.password.textChanges()
            val toggleClicks = Eb.a_2.t(binding.toggleLoginMethod)
            val submitClicks = fb.o_2(
                binding.magicEmailSelector.clicks(),
                ViewConsumer(25, this),
                Ya.b_2.d,
                Ya.b_2.c
            )
            val emailEditorActions = fb.o_2(
                CombineLatestObservable(0, binding.email.binding.textField as TextInputEditText),
                LoginFragmentConsumer(this, 0),
                Ya.b_2.d,
                Ya.b_2.c
            )
            val passwordEditorActions = fb.o_2(
                CombineLatestObservable(0, binding.password.binding.textField as TextInputEditText),
                InputConsumer(29, this),
                Ya.b_2.d,
                Ya.b_2.c
            )
            val emailFocusChanges = TextFieldObservable(binding.email, 1)
            val stateSource = viewModel.stateSource
            // Text changes, method toggles, submits and email focus are merged into a single
            // LoginEvent stream.
            val events = CombineLatestObservable(
                4,
                listOf(
                    emailChanges.i(LoginEventMappers.EMAIL_TO_EVENT),
                    passwordChanges.i(LoginEventMappers.PASSWORD_TO_EVENT),
                    toggleClicks.v(stateSource, LoginEventMappers.TOGGLE_WITH_STATE)
                        .i(LoginEventMappers.TOGGLE_TO_EVENT),
                    Ta.e_2.k(
                        submitClicks,
                        emailEditorActions.v(stateSource, LoginEventMappers.EMAIL_ACTION_WITH_STATE)
                            .e(LoginEventMappers.EMAIL_ACTION_FILTER),
                        passwordEditorActions.v(stateSource, LoginEventMappers.PASSWORD_ACTION_WITH_STATE)
                            .e(LoginEventMappers.PASSWORD_ACTION_FILTER)
                    ).v(stateSource, LoginEventMappers.SUBMIT_WITH_STATE)
                        .t(LoginRequestMapper(viewModel, examSelectionPathHelper))
                        .q(SubmitLoginFallback.INSTANCE)
                        .i(LoginEventMappers.SUBMIT_RESULT_TO_EVENT),
                    emailFocusChanges.i(LoginEventMappers.EMAIL_FOCUS_TO_EVENT)
                )
            )

            // Each event is reduced with the latest state from stateSource, and the MAX_VALUE
            // argument allows that many concurrent inner streams.
            val stateUpdates = events.f(Ya.b_2.a, Int.MAX_VALUE).v(stateSource, LoginEventReducer(viewModel))
            val stateObserver = ab.e_2(LoginStateConsumer(viewModel))
            Objects.requireNonNull(stateObserver, "observer is null")
            // Failures other than a NullPointerException are rethrown wrapped in one
            try {
                stateUpdates.r(fb.l_2(stateObserver, Ya.b_2.a, Ya.b_2.g))
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                throw p2.r_2.l(e, e, "Actually not, but can't throw other exceptions due to RS", e)
            }
            disposable.a(stateObserver)

            val states = viewModel.states
            val renderObserver = ab.e_2(LoginFragmentConsumer(this, 1))
            // State rendering and effects are delivered through the same scheduler, so the
            // fragment handles them in order.
            states.n(Sa.c_2.a()).r(renderObserver)
            disposable.a(renderObserver)

            val isPasswordLogin = states.i(LoginEventMappers.STATE_TO_IS_PASSWORD_METHOD)
            // Kind 0 makes FragmentBinder log the screen name for each login-method state.
            val loginMethodObserver = ab.e_2(FragmentBinder(0, this@LoginBinder))
            Objects.requireNonNull(loginMethodObserver, "observer is null")
            try {
                isPasswordLogin.r(fb.l_2(loginMethodObserver, Ya.b_2.a, Ya.b_2.g))
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                throw p2.r_2.l(e, e, "Actually not, but can't throw other exceptions due to RS", e)
            }
            disposable.a(loginMethodObserver)

            val effects = viewModel.effectSource.n(Sa.c_2.a())
            val effectObserver = ab.e_2(ViewConsumer(26, this@LoginBinder))
            effects.r(effectObserver)
            disposable.a(effectObserver)

            // In password login the toolbar and back callback events are not subscribed, and the
            // empty source is used instead.
            val backEvents = when {
                passwordLoginState.value -> fb.p_2.G
                else -> Ta.e_2.j(X4.a_2.C(binding.toolbar), onBackCallbackEvents)
            }.n(Sa.c_2.a())
            val backObserver = ab.e_2(NavigationConsumer(29, this@LoginBinder))
            backEvents.r(backObserver)
            disposable.a(backObserver)
        }

        return disposable
    }

    fun trackPasswordLogin() {
        analytics.trackSignInMethod("Password")
    }
}
