package app.zaldenix

import J9.c0_2
import android.content.res.Resources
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
) : BaseBinder<SelectExamVersionViewModel>() {

  /**
   * Screen view is recorded on every bind, after the base binder has set up its subscriptions.
   */
  override fun bindDisposable(viewModel: SelectExamVersionViewModel) {
    super.bindDisposable(viewModel)
    analytics.trackScreenView("Onboarding Select Exam Version")
  }

  override fun createDisposable(viewModel: SelectExamVersionViewModel): Ua.a_2 = Ua.a_2(0)
      .also { disposable ->
        val store = viewModel.datastore
        // Row taps become selection actions; the stream starts in the SECOND state before any tap
        // arrives.
        val selectionStates = view.adapter.events
          .t(ExamVersionEffectMapper(examSelectionPathHelper))
          .q(ExamVersionType.SECOND)
          .i(ExamVersionMapper.STATE_MAPPER)
        // App bundles, subscription lists and selection changes are merged into one action stream,
        // then folded into state by the same reducer.
        val stateUpdates = c0_2(
          4,
          listOf(
            store.appBundleRelay.v(
              viewModel.state,
              ExamVersionReducer(viewModel)
            ),
            store.metadataRelay
              .i(ExamVersionMapper.SUBSCRIPTIONS_MAPPER),
            selectionStates
          )
        )
          .f(Ya.b_2.a, Int.MAX_VALUE)
          .v(viewModel.state, ExamVersionReducer(viewModel))
        val stateObserver = ab.e_2 { viewModel.update(it) }
        // Only states that differ from the previous one reach the observer
        try {
          // NullPointerException is rethrown as is; any other failure is wrapped before being
          // rethrown.
          stateUpdates.r(fb.l_2(stateObserver, Ya.b_2.a, Ya.b_2.g))
        } catch (e: NullPointerException) {
          throw e
        } catch (e: Throwable) {
          throw p2.r_2.l(e, e, "Actually not, but can't throw other exceptions due to RS", e)
        }
        // Each observer is added to the composite so one dispose tears down every subscription
        // made here.
        disposable.a(stateObserver)

        val itemsObserver = ab.e_2 { view.adapter.bindViewItems(it) }
        // Items and effects are observed on the scheduler from Sa.c_2.a() before touching the
        // adapter or dialogs.
        viewModel.viewItems.n(Sa.c_2.a())
          .r(itemsObserver)
        disposable.a(itemsObserver)

        val effectsObserver = ab.e_2 {
          // The ShowError retry callback is empty, so retry only closes the dialog.
          when (it) {
            is Purchase -> onboardingStore.onExamPurchased()
            is ExamSelected -> navigator.navigate(it.examData)
            is ShowError -> simpleDialogUtil.showErrorRetryDialog(
              "Failed to load exams",
              it.throwable
            ) { }
            FetchError -> simpleDialogUtil.showUnableToLoadAppBundleDialog()
          }
        }
        viewModel.effects.n(Sa.c_2.a())
          .r(effectsObserver)
        disposable.a(effectsObserver)

        // Throws if the fragment binding is null or is not a ListScreenBinding; bind only after
        // the view exists.
        val toolbar: MaterialToolbar = (view.binding!! as ListScreenBinding).toolbar
        val toolbarObserver = ab.e_2 {
          navigator.closeExamVersionSelection()
        }
        // Any toolbar event closes version selection.
        X4.a_2.C(toolbar)
          .n(Sa.c_2.a())
          .r(toolbarObserver)
        disposable.a(toolbarObserver)
      }
}
