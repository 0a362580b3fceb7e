/*
 * Binds the magic-link code fragment to its view model. Code-field text, resend and change-email
 * clicks and view-model state are merged into actions, reduced against the latest state and
 * written back with setState. Rendering of states and handling of effects (snackbar or navigation)
 * run on the main thread, and toolbar navigation clicks go up. All four subscriptions go into the
 * one CompositeDisposable returned to BaseBinder, so disposing it stops every stream.
 */
package app.magiclink

import android.content.res.Resources
import androidx.lifecycle.ViewModel as i0_2
import app.account2.OnboardingTracker
import app.base.BaseBinder
import app.common2.ExamSelectionResolver
import app.common2.SnackbarUtil
import app.databinding.FragmentMagicLinkSentBinding as MagicLinkSentBinding
import app.handlers.PathResolvingFunction
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as UiSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable as SubscriptionBag
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import app.screens.AnalyticsTracker
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import com.google.android.material.appbar.MaterialToolbar
import com.cyriro.android.R
import com.cyriro.android.authentication.magiclinksent.MagicLinkSentFragment
import java.util.Objects

class MagicLinkSentPresenter(
    val view: MagicLinkSentFragment,
    val navigator: MagicLinkNavigator,
    val analytics: AnalyticsTracker,
    val onboardingStore: OnboardingTracker,
    val snackbarUtil: SnackbarUtil,
    val resources: Resources,
    val examSelectionPathHelper: ExamSelectionResolver,
) : BaseBinder() {

    /**
     * The fragment's binding must already exist, or the !! casts throw. The view model must be a
     * MagicLinkViewModel.
     */
    override fun createDisposable(viewModel: i0_2): SubscriptionBag {
        val magicLinkViewModel = viewModel as MagicLinkViewModel
        val disposables = SubscriptionBag()
        val fragment = view

        val codeChanges = (fragment.binding!! as MagicLinkSentBinding).codeField.textChanges()
        val resendClicks = (fragment.binding!! as MagicLinkSentBinding).resendButton.clicks()
        val changeEmailClicks = (fragment.binding!! as MagicLinkSentBinding).changeEmailButton.clicks()
        val pathHelper = examSelectionPathHelper
        val codeEvents = codeChanges.map(MagicLinkMappers.TRIM_TEXT).map(MagicLinkMappers.TO_EMAIL_ACTION)
        val stateKey = MagicLinkMappers.GET_CODE
        // state feeds the resolver branch through distinctUntilChanged on the GET_CODE key, so
        // only changes of that key reach it. It also feeds the final withLatestFrom, which drops
        // actions that arrive before state has emitted anything. Click results that are not
        // SubmitCodeState are discarded.
        val state = magicLinkViewModel.stateSource
        val emptyAction = Functions.EMPTY_ACTION
        // A code that reaches six characters and the retry (change-email) clicks pass through the path resolver;
        // resend clicks use switchMap so a new click drops an unfinished resend. Each event is
        // then paired with the latest state.
        val actions = Observable.merge(
            codeEvents,
            Observable.merge(
                Observable.merge(
                    state.distinctUntilChanged(stateKey).filter(MagicLinkMappers.TO_ERROR_ACTION),
                    changeEmailClicks.map { it as Any },
                ).switchMap(PathResolvingFunction(magicLinkViewModel, 1, pathHelper)),
                resendClicks.switchMap { MagicLinkEffects(magicLinkViewModel, 0).apply(it) as Observable<Any> },
            )
                .filter { it is SubmitCodeState }
                .map(MagicLinkMappers.TO_CODE_ACTION),
        ).withLatestFrom(state, StateReducer(magicLinkViewModel, 0))

        // An error in the action stream ends that subscription silently, with nothing reported.
        val errorConsumer = Functions.emptyConsumer<Throwable>()
        val stateObserver = LambdaObserver(Consumer<Any> { magicLinkViewModel.setState(it as State) }, errorConsumer, emptyAction, Functions.emptyConsumer())
        Objects.requireNonNull(stateObserver, "observer is null")
        // This follows RxJava's own subscribe handling: a NullPointerException passes through, and
        // any other throwable is rethrown wrapped in one with the original as cause.
        try {
            actions.subscribe(stateObserver)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw NullPointerException("Actually not, but can't throw other exceptions due to RS").apply { initCause(e) }
        }
        // The observer is the one added, so disposing the bag ends the merged stream.
        disposables.add(stateObserver)

        val viewEffectsScheduler = UiSchedulers.mainThread()
        // Each view state renders on the main thread. An error goes to RxJava's missing-error
        // handler instead of being swallowed.
        val viewEffects = magicLinkViewModel.states.observeOn(viewEffectsScheduler)
        val viewEffectsObserver = LambdaObserver(Consumer<MagicLinkSentViewState> { fragment.render(it) }, Functions.ON_ERROR_MISSING, emptyAction, Functions.emptyConsumer())
        viewEffects.subscribe(viewEffectsObserver)
        disposables.add(viewEffectsObserver)

        val navigationScheduler = UiSchedulers.mainThread()
        // Effects are handled on the main thread, one at a time, by onEffect.
        val navigationEvents = magicLinkViewModel.effectSource.observeOn(navigationScheduler)
        val navigationObserver = LambdaObserver(Consumer<MagicLinkEffect> { onEffect(it) }, Functions.ON_ERROR_MISSING, emptyAction, Functions.emptyConsumer())
        navigationEvents.subscribe(navigationObserver)
        disposables.add(navigationObserver)

        val toolbar: MaterialToolbar = (fragment.binding!! as MagicLinkSentBinding).toolbar
        // The toolbar's navigation icon always goes up, whatever the state.
        val toolbarClicks = toolbar.navigationClicks().observeOn(UiSchedulers.mainThread())
        val toolbarObserver = LambdaObserver(Consumer<Unit> { navigator.navigateUp() }, Functions.ON_ERROR_MISSING, emptyAction, Functions.emptyConsumer())
        toolbarClicks.subscribe(toolbarObserver)
        disposables.add(toolbarObserver)
        return disposables
    }

    /** A resent email is confirmed in a snackbar; every other effect is the navigator's. */
    private fun onEffect(effect: MagicLinkEffect) {
        // The sign-in method is tracked only for effects that navigate, just before navigating.
        when (effect) {
            is ShowEmailResentSnackbar -> SnackbarUtil.showSnackbar(snackbarUtil, resources.getString(R.string.magic_link_code_resent, effect.email))
            NoEffect -> Unit
            else -> {
                trackMagicEmail(this)
                navigator.navigate(effect)
            }
        }
    }

    /**
     * The screen view is logged each time binding happens, after the base binding.
     */
    override fun bindDisposable(viewModel: i0_2) {
        super.bindDisposable(viewModel)
        analytics.trackScreenView("Onboarding Magic Email Code")
    }

    companion object {
        @JvmStatic
        fun trackMagicEmail(presenter: MagicLinkSentPresenter) {
            AnalyticsTracker.trackSignInMethod("Magic Email")
        }
    }
}
