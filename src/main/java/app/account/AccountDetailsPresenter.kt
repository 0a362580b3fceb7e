/*
 * Connects the account details screen to its view model through one reactive graph. Text edits,
 * store updates, a toolbar menu item and the delete and cancel-deletion flows are merged into
 * actions. Those actions are reduced against the latest state and handed to the view model. Its
 * initial-state, state and effect streams are sent back to the view on the main thread, while link
 * and navigation clicks are handled directly. Every subscription goes into the single
 * CompositeDisposable that is returned, and the caller owns it.
 */
package app.account

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.common2.BrowserUtil
import app.common2.SimpleDialogUtil
import app.common2.SnackbarUtil
import app.screens.AnalyticsTracker
import com.cyriro.android.R
import com.jakewharton.rxbinding4.appcompat.itemClicks
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.settings.accountdetails.AccountDetailsFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction

class AccountDetailsPresenter(
    val view: AccountDetailsFragment,
    val navigator: AccountDetailsNavigator,
    val simpleDialogUtil: SimpleDialogUtil,
    val browserUtil: BrowserUtil,
    val analytics: AnalyticsTracker,
    val resources: Resources,
    val snackbarUtil: SnackbarUtil
) : BaseBinder() {

    /**
     * The view's binding must already exist, because each binding!! throws a NullPointerException
     * otherwise. The cast also requires an AccountDetailsViewModel.
     */
    override fun createDisposable(vm: ViewModel): CompositeDisposable {
        val viewModel = vm as AccountDetailsViewModel
        val compositeDisposable = CompositeDisposable()

        // skipInitialValue drops the text present at subscription time, so filling the fields
        // sends no actions; only later edits do.
        val firstNameChanges = view.binding!!.firstName.textChanges().skipInitialValue()
        val lastNameChanges = view.binding!!.lastName.textChanges().skipInitialValue()
        val emailChanges = view.binding!!.email.textChanges().skipInitialValue()
        // Only clicks on this one item id count, and they carry no data because the current state
        // is attached to them below.
        val menuItemEvents = view.binding!!.toolbar.itemClicks()
            .filter { it.itemId == 2131362566 }
            .map { Unit }
        val cancelClicks = view.binding!!.cancelAccountDeletion.clicks()
        val dialogButtonTaps = simpleDialogUtil.buttonClicksView

        // Every action is reduced against the latest state before it reaches the view model.
        val all = Observable.merge(
            listOf<Observable<out AccountDetailsAction>>(
                viewModel.datastore.userUpdates.map { SetUserAction(it) },
                firstNameChanges.map {
                    // A blank name after trimming becomes null: "  " gives SetFirstName(null),
                    // while " Ann " gives SetFirstName("Ann").
                    val firstName = it.toString().trim()
                    if (firstName.isEmpty()) SetFirstName(null) else SetFirstName(firstName)
                },
                lastNameChanges.map {
                    // The same blank-to-null rule applies here, but the email below is only
                    // trimmed, so an empty email is still sent as "".
                    val lastName = it.toString().trim()
                    if (lastName.isEmpty()) SetLastName(null) else SetLastName(lastName)
                },
                emailChanges.map { SetEmail(it.toString().trim()) },
                viewModel.datastore.purchasedExamsUpdates.map { subscriptions ->
                    SetActiveBundleSubscriptions(
                        subscriptions.filter { it.isTestBundle() && it.isNotExpired() && it.willAutoRenew }
                    )
                },
                menuItemEvents.withLatestFrom(viewModel.stateSource, BiFunction { _: Unit, state: AccountState -> state })
                    .switchMap(EffectMapper(viewModel))
                    .map { SetUpdateUserInfoState(it) },
                dialogButtonTaps.filter { it == 2131362930 }
                    .switchMap(DeleteAccountMapper(viewModel))
                    .map { SetUpdateUserInfoState(it) },
                Observable.merge<Any>(cancelClicks, dialogButtonTaps.filter { it == 2131362177 })
                    .switchMap(CancelAccountDeletionMapper(viewModel))
                    .map { SetUpdateUserInfoState(it) }
            )
        )
            .withLatestFrom(viewModel.stateSource, ActionReducer(viewModel))

        // withLatestFrom drops any action that arrives before stateSource has emitted once. Each
        // switchMap above disposes its previous inner stream when a new trigger comes.
        all.subscribe(StateConsumer(viewModel))
            .also { compositeDisposable.add(it) }

        // Rendering and the effect handler's snackbars, dialogs and navigation all run after
        // observeOn moves them to the main thread.
        viewModel.mappedStates.observeOn(AndroidSchedulers.mainThread())
            .subscribe(view::renderInitialViewState)
            .also { compositeDisposable.add(it) }

        viewModel.states.observeOn(AndroidSchedulers.mainThread())
            .subscribe(view::render)
            .also { compositeDisposable.add(it) }

        viewModel.effectSource.observeOn(AndroidSchedulers.mainThread())
            .subscribe(AccountDetailsEffectHandler(this))
            .also { compositeDisposable.add(it) }

        // Toolbar navigation and back presses share one handler, passed only while no request
        // runs.
        Observable.merge(
            view.binding!!.toolbar.navigationClicks(), view.backPressCallback.events
        ).filter { view.binding.toolbar.isEnabled }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { navigator.navController.navigateUp() }
            .also { compositeDisposable.add(it) }

        // The password, subscription and help links bypass the view model: each click navigates or
        // opens a browser URL directly.
        view.binding!!.updatePassword.clicks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { navigator.navController.navigate(R.id.updatePasswordFragment) }
            .also { compositeDisposable.add(it) }

        view.binding!!.editSubscription.clicks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { browserUtil.openUrl(resources.getString(R.string.manage_subscriptions_url)) }
            .also { compositeDisposable.add(it) }

        view.binding!!.helpCenter.clicks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { browserUtil.openUrl(resources.getString(R.string.help_center_url)) }
            .also { compositeDisposable.add(it) }

        view.binding!!.deleteAccount.clicks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The first button's id is the one the merged action stream filters into
                // DeleteAccountMapper, so deletion starts only from a tap on that button.
                val message = resources.getString(2132017188)
                val buttonConfigs = arrayOf(
                    SimpleDialogFragment.ButtonConfig(2131362930, 2132017191, 2132083099, 2131099776, null),
                    SimpleDialogFragment.ButtonConfig(2131362929, 2132017189, 2132083110, 2131099782, null)
                )
                simpleDialogUtil.showDialog(2132017190, message, buttonConfigs, true)
            }
            .also { compositeDisposable.add(it) }

        // Disposing this ends every subscription made above.
        return compositeDisposable
    }
}
