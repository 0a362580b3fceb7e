package app.magiclink

import android.content.res.Resources
import androidx.lifecycle.i0_2
import app.account2.OnboardingTracker
import app.base.BaseBinder
import app.clicks.NavigationClickConsumer
import app.common2.ExamSelectionResolver
import app.common2.SnackbarUtil
import app.databinding.MagicLinkSentBinding
import app.errors.ErrorHelpers
import app.handlers.PathResolvingFunction
import app.handlers.ViewStateConsumer
import app.presenters.PresenterEventConsumer
import app.rx.Observable
import app.rx.android.UiSchedulers
import app.rx.disposables.SubscriptionBag
import app.rx.internal.RxDefaults
import app.rx.observers.ConsumerObserver
import app.rx.operators.CallbackObserver
import app.rx.operators.KeyedObservable
import app.screens.AnalyticsTracker
import app.util.BundleUtil
import com.google.android.material.appbar.MaterialToolbar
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
     * Every subscription created here is added to the returned bag so unbinding disposes it.
     */
    override fun createDisposable(viewModel: i0_2): SubscriptionBag {
        val magicLinkViewModel = viewModel as MagicLinkViewModel
        val disposables = SubscriptionBag(0)
        val fragment = view

        val codeChanges = (fragment.binding!! as MagicLinkSentBinding).codeField.textChanges()
        val resendClicks = (fragment.binding!! as MagicLinkSentBinding).resendButton.clicks()
        val changeEmailClicks = (fragment.binding!! as MagicLinkSentBinding).changeEmailButton.clicks()
        val pathHelper = examSelectionPathHelper
        // Code text is trimmed before becoming a SetCode event.
        val codeEvents = codeChanges.map(MagicLinkMappers.TRIM_TEXT).map(MagicLinkMappers.TO_SET_CODE)
        val stateKey = MagicLinkMappers.STATE_KEY
        val state = magicLinkViewModel.state
        val emptyAction = RxDefaults.EMPTY_ACTION
        // State-driven error actions and change-email clicks pass through the path resolver;
        // resend clicks use switchMap so a new click drops an unfinished resend. Each event is
        // then paired with the latest state.
        val actions = Observable.merge(
            codeEvents,
            Observable.merge(
                Observable.merge(
                    KeyedObservable(state, stateKey, emptyAction, 0).flatMap(MagicLinkMappers.TO_ERROR_ACTION),
                    changeEmailClicks.map(ViewModelFunction(magicLinkViewModel, 1)),
                ).switchMap(PathResolvingFunction(magicLinkViewModel, 1, pathHelper)),
                resendClicks.switchMap(ResendSwitchMapper(magicLinkViewModel, 0)),
            )
                .filter(OptionalActionMapper.INSTANCE)
                .map(MagicLinkMappers.TO_CODE_ACTION),
        ).withLatestFrom(state, ViewModelFunction(magicLinkViewModel, 0))

        val errorConsumer = RxDefaults.EMPTY_CONSUMER
        val stateObserver = ConsumerObserver(MagicLinkStateConsumer(magicLinkViewModel))
        Objects.requireNonNull(stateObserver, "observer is null")
        // Subscribe errors other than NullPointerException are wrapped as one, since subscribe may
        // only throw that type.
        try {
            actions.subscribe(CallbackObserver(stateObserver, errorConsumer, emptyAction))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw ErrorHelpers.asNullPointer(e, e, "Actually not, but can't throw other exceptions due to RS", e)
        }
        // The inner observer is the one added, so disposing the bag ends the merged stream.
        disposables.add(stateObserver)

        // View effects and navigation are moved to the main thread because they touch the
        // fragment.
        val viewEffectsScheduler = UiSchedulers.mainThread()
        val viewEffects = magicLinkViewModel.viewEffects.observeOn(viewEffectsScheduler)
        val viewEffectsObserver = ConsumerObserver(ViewStateConsumer(2, fragment))
        viewEffects.subscribe(viewEffectsObserver)
        disposables.add(viewEffectsObserver)

        val navigationScheduler = UiSchedulers.mainThread()
        val navigationEvents = magicLinkViewModel.navigationEvents.observeOn(navigationScheduler)
        val navigationObserver = ConsumerObserver(PresenterEventConsumer(2, this))
        navigationEvents.subscribe(navigationObserver)
        disposables.add(navigationObserver)

        val toolbar: MaterialToolbar = (fragment.binding!! as MagicLinkSentBinding).toolbar
        val toolbarClicks = BundleUtil.navigationClicks(toolbar).observeOn(UiSchedulers.mainThread())
        val toolbarObserver = ConsumerObserver(NavigationClickConsumer(2, this))
        toolbarClicks.subscribe(toolbarObserver)
        disposables.add(toolbarObserver)
        return disposables
    }

    override fun bindDisposable(viewModel: i0_2) {
        super.bindDisposable(viewModel)
        // The screen view is tracked on every bind, not once per presenter.
        analytics.trackScreenView("Onboarding Magic Email Code")
    }

    companion object {
        @JvmStatic
        fun trackMagicEmail(presenter: MagicLinkSentPresenter) {
            presenter.analytics.logEvent("Magic Email")
        }
    }
}
