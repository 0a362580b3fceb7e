/*
 * Connects an `ExamViewModel` to the select-exam fragment. `createDisposable` feeds the adapter's
 * row taps into the view model, then subscribes on the main thread to the exam list, navigation
 * and link-tap streams, passing their values to the adapter, the navigator and the browser helper.
 * All subscriptions go into one `CompositeDisposable` that is handed back to `BaseBinder`.
 * `bindDisposable` lets the base class bind first and then logs the screen view.
 */
package app.onboarding.selectexam

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.account2.OnboardingTracker
import app.base.BaseBinder
import app.common2.BrowserUtil
import app.common2.ExamSelectionResolver
import app.common2.SimpleDialogUtil
import app.screens.AnalyticsTracker
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import app.onboarding.selectexam.NavigationEvent as SelectExamDestination

class SelectExamPresenter(
    val view: SelectExamFragment,
    val navigator: SelectExamNavigator,
    val simpleDialogUtil: SimpleDialogUtil,
    val analytics: AnalyticsTracker,
    val onboardingStore: OnboardingTracker,
    val resources: Resources,
    val examSelectionPathHelper: ExamSelectionResolver,
    val browserUtil: BrowserUtil,
) : BaseBinder() {

    override fun createDisposable(viewModel: ViewModel): CompositeDisposable {
        // Passing any other ViewModel type throws ClassCastException here.
        val viewModel = viewModel as ExamViewModel
        val disposables = CompositeDisposable()
        val fragment = view

        val rowTapObserver = viewModel.bindRowTaps(fragment.adapter.onRowTapped, examSelectionPathHelper)
        disposables.add(rowTapObserver)

        // Exam List
        val examListObserver = lambdaObserver { examList: List<ExamRowItem> ->
            fragment.adapter.setExamList(examList)
        }
        // Values are moved to the main thread because the adapter update and the navigation both
        // touch the UI.
        viewModel.examList.observeOn(AndroidSchedulers.mainThread()).subscribe(examListObserver)
        disposables.add(examListObserver)

        val navigationObserver = lambdaObserver { destination: SelectExamDestination ->
            navigator.navigate(destination)
        }
        viewModel.navigation.observeOn(AndroidSchedulers.mainThread()).subscribe(navigationObserver)
        disposables.add(navigationObserver)

        val linkObserver = lambdaObserver { url: String ->
            browserUtil.openUrl(url)
        }
        fragment.adapter.linkTapped.observeOn(AndroidSchedulers.mainThread()).subscribe(linkObserver)
        disposables.add(linkObserver)

        return disposables
    }

    override fun bindDisposable(viewModel: ViewModel) {
        super.bindDisposable(viewModel)
        // This runs after the base binding, so every bind logs one more screen view.
        analytics.trackScreenView("Onboarding Select Exam")
    }

    /**
     * Each observer is also a `Disposable`, which is why it can be added to the composite. With
     * `ON_ERROR_MISSING`, an error on any stream goes to RxJava's global error handler as
     * `OnErrorNotImplementedException`, and the completion and subscribe callbacks do nothing.
     */
    private fun <T : Any> lambdaObserver(onNext: Consumer<T>) =
        LambdaObserver(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
}
