/*
 * Connects the exam-version selection screen to its view model: bind logs a screen view, then
 * createDisposable builds one CompositeDisposable holding four subscriptions. Adapter events go
 * through the effect mapper and become selection-state actions. These merge with exam-bundle and
 * subscription updates from the datastore, and the reducer folds them into the latest state before
 * it reaches the view model. View items and effects are observed on the main thread to refresh the
 * adapter, navigate, finish onboarding or show dialogs, and toolbar navigation clicks close the
 * selection.
 */
package app.zaldenix

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import app.account2.OnboardingTracker
import app.base.BaseBinder
import app.common2.ExamSelectionResolver
import app.common2.SimpleDialogUtil
import app.databinding.ListScreenBinding
import app.screens.AnalyticsTracker
import com.google.android.material.appbar.MaterialToolbar
import com.cyriro.android.authentication.selectexamversion.SelectExamVersionFragment

class ExamVersionBinder(
  private val view: SelectExamVersionFragment,
  private val navigator: ExamSelectable,
  private val simpleDialogUtil: SimpleDialogUtil,
  private val analytics: AnalyticsTracker,
  private val onboardingStore: OnboardingTracker,
  private val resources: Resources,
  private val examSelectionPathHelper: ExamSelectionResolver
) : BaseBinder() {

  override fun bindDisposable(viewModel: ViewModel) {
    super.bindDisposable(viewModel)
    analytics.trackScreenView("Onboarding Select Exam Version")
  }

  override fun createDisposable(viewModel: ViewModel): CompositeDisposable = CompositeDisposable()
      .also { disposable ->
        viewModel as SelectExamVersionViewModel
        val store = viewModel.datastore
        // switchMap drops the pending resolution of an earlier event when a new one arrives.
        // startWithItem emits SECOND before any tap, which matches the state's default.
        val selectionStates = view.adapter.events
          .switchMap { @Suppress("UNCHECKED_CAST") (ExamVersionEffectMapper(examSelectionPathHelper).apply(it) as Observable<ExamVersionSelectionState>) }
          .startWithItem(ExamVersionType.SECOND)
          .map { ExamVersionMapper.STATE_MAPPER(it) }
        // Items from examStateRelay pass through the reducer once to become actions, so an
        // AppBundle turns into a SetExamsAction. Every merged action is then reduced against the
        // latest state. withLatestFrom drops any item that arrives before viewModel.states has
        // emitted.
        val stateUpdates = Observable.merge(
          listOf(
            store.examStateRelay.withLatestFrom(
              viewModel.states,
              ExamVersionReducer(viewModel)
            ),
            store.purchasedExamsRelay
              .map { ExamVersionMapper.SUBSCRIPTIONS_MAPPER(it) },
            selectionStates
          )
        )
          .withLatestFrom(viewModel.states, ExamVersionReducer(viewModel))
        // The cast holds for SetExamsAction, SetSubscriptionsAction and
        // SetExamVersionSelectionStateAction, because the reducer returns a copied state for each
        // of them. With ON_ERROR_MISSING, a stream error is reported to RxJavaPlugins instead of
        // being handled here.
        val stateObserver = LambdaObserver<Any>({ viewModel.update(it as ExamVersionState) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        // Only states that differ from the previous one reach the observer
        stateUpdates.distinctUntilChanged().subscribe(stateObserver)
        // Each observer is added to the composite so that disposing the composite also ends that
        // subscription.
        disposable.add(stateObserver)

        val itemsObserver = LambdaObserver<List<ExamListItemType>>({ view.adapter.bindViewItems(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        // Items and effects are observed on the main thread before touching the adapter or dialogs.
        viewModel.viewItems.observeOn(AndroidSchedulers.mainThread())
          .subscribe(itemsObserver)
        disposable.add(itemsObserver)

        val effectsObserver = LambdaObserver<ExamVersionEffect>({
          // FetchError is matched as a single object rather than by type. The retry callback of
          // the error dialog does nothing.
          when (it) {
            is Purchase -> onboardingStore.sendOnboardingCompleted()
            is ExamSelected -> navigator.navigate(it.examData)
            is ShowError -> simpleDialogUtil.showErrorRetryDialog(
              "Failed to load exams",
              it.throwable
            ) { }
            FetchError -> simpleDialogUtil.showUnableToLoadAppBundleDialog()
          }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        viewModel.effects.observeOn(AndroidSchedulers.mainThread())
          .subscribe(effectsObserver)
        disposable.add(effectsObserver)

        // Throws ClassCastException if the fragment's binding is not a ListScreenBinding.
        val toolbar: MaterialToolbar = (view.binding as ListScreenBinding).toolbar
        val toolbarObserver = LambdaObserver<Unit>({
          navigator.closeExamVersionSelection()
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        toolbar.navigationClicks()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(toolbarObserver)
        disposable.add(toolbarObserver)
      }
}
