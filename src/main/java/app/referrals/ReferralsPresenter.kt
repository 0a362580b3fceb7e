/*
 * Binds the referrals screen to its view model and collects every subscription in one
 * CompositeDisposable handed back to BaseBinder. Referral info from the data store's relay and
 * from a one-off fetch is merged, then turned into a state action. That action is folded into the
 * latest view-model state and pushed back through updateState, and each state is rendered on the
 * main thread. Clicks on the toolbar, terms link, share and copy-link buttons are each observed on
 * the main thread and handed to the small handler classes.
 */
package app.referrals

import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import referrals.ReferralsSheetViewModel as ChoosePlanState
import app.common2.BrowserUtil
import app.common2.SimpleDialogUtil
import app.common2.SnackbarUtil
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.settings.referrals.ReferralsFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

internal class ReferralsPresenter @Inject constructor(
  val view: ReferralsFragment,
  val navigator: Navigator,
  val browserUtil: BrowserUtil,
  val snackbarUtil: SnackbarUtil,
  val simpleDialogUtil: SimpleDialogUtil,
) : BaseBinder() {

  override fun createDisposable(vm: ViewModel): CompositeDisposable {
    val viewModel = vm as ChoosePlanState
    return CompositeDisposable().apply {
      // Both sources yield ReferralInfo, which is wrapped as ReferralSuccess and then as
      // SetFetchReferralInfoState. distinctUntilChanged drops a reduced state equal to the
      // previous one, so an identical repeat result does not call updateState again.
      viewModel.dataStore.referralInfoRelay
          .map(ReferralMapper.fetchSuccessMapper)
          .mergeWith(viewModel.dataStore.fetchReferralInfo()
              .map(ReferralMapper.successMapper)
              .toObservable())
          .map(ReferralMapper.setStateMapper)
          .withLatestFrom(viewModel.state, CopyLinkButtonHandler(viewModel))
          .distinctUntilChanged()
          .subscribe(ShareButtonHandler(viewModel))
          .let(::add)

      viewModel.state
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe {
            view.render(it)
          }
          .let(::add)

      view.binding.toolbar.navigationClicks()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(ReferralEventHandler(this@ReferralsPresenter, 0))
          .let(::add)

      view.binding.terms.clicks()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe {
            browserUtil.openLinkInBrowser(R.string.referral_program_terms_url)
          }
          .let(::add)

      // flatMap keeps every fetch started by repeated taps alive, so two quick taps can each open
      // a share chooser.
      view.binding.shareButton.clicks()
          .observeOn(AndroidSchedulers.mainThread())
          .flatMap(ShareButtonHandler(viewModel))
          .subscribe(ReferralEventHandler(this@ReferralsPresenter, 1))
          .let(::add)

      view.binding.copyLinkButton.clicks()
          .observeOn(AndroidSchedulers.mainThread())
          .flatMap(CopyLinkButtonHandler(viewModel))
          .subscribe {
            SnackbarUtil.showSnackbar(snackbarUtil, R.string.referral_link_copied)
          }
          .let(::add)
    }
  }

  companion object {

    /**
     * Builds a dialog with a single OK button, which can be cancelled. ReferralEventHandler shows
     * it when a share fetch ends in Error.
     */
    fun showSimpleDialog(presenter: ReferralsPresenter) {
      val okButton = SimpleDialogFragment.ButtonConfig(
          R.id.referralSheetDialogOkButton,
          2132017341,
          R.style.Widget_MC_CyriRo_PositiveButton,
          2131099782,
          null,
      )

      presenter.simpleDialogUtil.showDialog(
          titleId = R.string.referral_error_title,
          message = presenter.view.getString(R.string.referral_error_message),
          buttons = arrayOf(okButton),
          isCancelable = true
      )
    }
  }
}
