/*
 * Binds one view model to the sheet until the returned disposable is disposed. Taps are mapped,
 * folded by reduce into the view model's current state and sent back through accept, while the
 * view model's state and effect streams drive the views and the closing of the sheet on the main
 * thread.
 */
package app.dralelor

import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.chooseplan.billing.setAccessibleText
import app.screens.ScreenName
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The mock exam setup sheet's presenter: the pages' taps (close, extra time, a mock exam picked)
 * change the view model's state, each state is rendered into the sheet, and its effect is run:
 * the mock exam starts (its result goes to the study tab's RalroTecLauncher), the plans are
 * offered, or the sheet closes.
 */
class DraleLorOnboardingPresenter @Inject constructor(private val view: DraleLorOnboardingFragment) : BaseBinder() {

  /**
   * The view model must be a DraleLorOnboardingViewModel. The adapter and binding are read once,
   * so the subscriptions stay tied to these instances.
   */
  override fun createDisposable(viewModel: ViewModel): CompositeDisposable {
    val vm = viewModel as DraleLorOnboardingViewModel
    val adapter = view.adapter
    val binding = view.binding
    val disposable = CompositeDisposable()
    // vm.state is read as each input arrives, so successive taps build on one another; an input
    // that reduce doesn't match leaves the state as it was.
    disposable.add(Observable.merge(
        binding.close.clicks().map(ViewStateMapper.ZERO_MAPPER),
        adapter.detailsClickStream.map(ViewStateMapper.ZERO_MAPPER),
        adapter.checkedChanges.map(ViewStateMapper.TWO_MAPPER),
        adapter.rowClickStream.map(ViewStateMapper.THREE_MAPPER))
        .subscribe { vm.accept(reduce(vm.state, it)) })
    disposable.add(vm.viewStates.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
      adapter.submitList(state.pages)
      // The page is set only when it differs, so redrawing an unchanged state leaves the pager
      // where it is.
      if (binding.pager.currentItem != state.currentPageIndex) binding.pager.currentItem = state.currentPageIndex
      binding.pageNumber.setAccessibleText(state.pageNumberText)
      binding.startButton.isEnabled = state.nextButtonIsEnabled
      binding.startButton.setText(state.nextButtonTextResId)
    })
    // Observed on the main thread, since every branch sets a result on the fragment or dismisses
    // it.
    disposable.add(vm.effects.observeOn(AndroidSchedulers.mainThread()).subscribe { effect ->
      when (effect) {
        is StartQuiz -> {
          view.setFragmentResult(effect.result)
          view.dismiss()
        }
        // Both plan offers take one path: the result is the screen name instead of a quiz to
        // start, and the sheet closes.
        ShowPremiumEffect, ShowUpgradeEffect -> {
          view.setFragmentResult(ScreenName.MOCK_EXAM_SETUP)
          view.dismiss()
        }
        // Effects that match no branch, such as NoOpEffect and ExtraTimeOffEffect, leave the sheet
        // as it is.
        CloseEffect -> view.dismiss()
        else -> Unit
      }
    })
    return disposable
  }

  /** A page's tap or choice, folded into the state; a choice clears the last tap, so its effect runs once. */
  private fun reduce(state: State, input: Any): State = when (input) {
    is TapEvent -> state.copy(tapEvent = input)
    is SetTapEvent -> state.copy(tapEvent = input.tapEvent)
    is SetDraleLorId -> state.copy(selectedDraleLorId = input.id, tapEvent = NoTapEvent)
    is SetExtraTimeChecked -> state.copy(extraTimeIsChecked = input.isChecked, tapEvent = NoTapEvent)
    else -> state
  }
}
