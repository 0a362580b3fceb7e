/*
 * Wires the fragment's next button and the view model together with RxJava. Clicks are turned into
 * tapped states, wrapped by StateMapper.SET_STATE_MAPPER, combined with the latest view model
 * state and handed to the view model. View model states go to the fragment and effects come back
 * to this binder, both on the main thread. All three subscriptions live in one
 * CompositeDisposable, so disposing it stops every one of them.
 */
package app.belvevan

import app.account2.OnboardingTracker
import app.base.BaseBinder
import app.common2.ExamSelectionResolver
import app.common2.SimpleDialogUtil
import app.dispatch2.ActionDispatcher
import app.screens.AnalyticsTracker
import app.ui.dispatch.TaggedHandler
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import com.jakewharton.rxbinding4.view.clicks
import databinding.LegacyPurchaseBinding
import com.cyriro.android.authentication.belvevan.BelveVanFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

class BelveVanBinder(
    val view: BelveVanFragment,
    val navigator: BelveVanNavigator,
    val simpleDialogUtil: SimpleDialogUtil,
    val analytics: AnalyticsTracker,
    val onboardingStore: OnboardingTracker,
    val resources: Resources,
    val examSelectionPathHelper: ExamSelectionResolver
) : BaseBinder() {

    override fun createDisposable(viewModel: ViewModel): CompositeDisposable {
        viewModel as BelveVanViewModel
        return CompositeDisposable().apply {
            with(view.binding as LegacyPurchaseBinding) {
                // Clicks arriving before viewModel.stateSource has emitted are dropped by
                // withLatestFrom, and distinctUntilChanged skips a result equal to the one before
                // it.
                next.clicks()
                    .flatMap {
                        // Errors are caught inside flatMap and replaced by TappedStateNone.IDLE,
                        // so one failing click does not end the outer click stream.
                        Observable.wrap(ActionDispatcher(27, examSelectionPathHelper).apply(it))
                            .onErrorReturnItem(TappedStateNone.IDLE)
                    }
                    .map(StateMapper.SET_STATE_MAPPER)
                    .withLatestFrom(viewModel.stateSource, app.shortcut.ActionDispatcher(23, viewModel))
                    .distinctUntilChanged()
                    .subscribe(TaggedHandler(27, viewModel))
                    .addTo(this@apply)
            }

            viewModel.states
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaggedHandler(26, view))
                .addTo(this@apply)

            viewModel.effectSource
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActionDispatcher(26, this@BelveVanBinder))
                .addTo(this@apply)
        }
    }

    override fun bindDisposable(viewModel: ViewModel) {
        super.bindDisposable(viewModel)
        // Runs after super.bindDisposable, so the screen view is tracked on every bind.
        analytics.trackScreenView("Onboarding Legacy Access")
    }
}
