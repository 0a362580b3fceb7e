/*
 * Routes RxJava callbacks for session and legacy-access work through one class. accept handles a
 * failed request's error or a screen action, and apply turns a continue tap into a stream of
 * states. Each instance is made with a job number and a target; accept branches on that number and
 * casts target to the type the job needs, so a mismatched pair throws ClassCastException.
 * Navigation goes through the binder's navigator, and dialogs go through its dialog helper.
 */
package app.dispatch2

import android.content.Intent
import app.account2.ApiClient
import app.account2.ParseException
import app.account2.StateHolder
import androidx.core.os.bundleOf
import app.belvevan.BelveVanAction
import app.belvevan.BelveVanActions
import app.belvevan.BelveVanBinder
import app.belvevan.GoToSelectExamVersion
import app.belvevan.GoToSelectSubscription
import app.belvevan.StateMapper
import app.common2.DefaultExamSelection
import app.common2.ExamSelectionResolver
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The app branches of the R8-merged ActionDispatcher.kt that compile now, moved here verbatim (the rest
 * of that file, library and app branches alike, stays out of the build): job 10 sends the "reauth"
 * broadcast when a request fails with INVALID_SESSION_TOKEN; jobs 26 and 27 are the legacy-access
 * screen's (BelveVanBinder): its actions, and the continue tap resolved to a destination.
 */
// Each instance does one job, chosen by [idx]; [target] holds the object that job works on.
class ActionDispatcher(val idx: Int, var target: Any?) : Consumer<Any>, Function<Any, ObservableSource<Any>> {

    /**
     * Whatever o is, the result comes from target: its resolved default selection, mapped to a
     * state, with the work subscribed on the io scheduler and delivered on the main thread.
     */
    override fun apply(o: Any): ObservableSource<Any> {
        // 27: the default selection resolved on the bundle becomes the tapped state
        return (target as ExamSelectionResolver).resolveSelection(DefaultExamSelection).toObservable()
            .map(StateMapper.CONTINUE_MAPPER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun accept(o: Any) {
        // An idx other than 10 or 26 matches no branch and does nothing.
        when (idx) {
            10 -> {
                val error = o as Throwable
                // Only an invalid session token sends the reauth broadcast. Every other error is
                // ignored here.
                if (error is ParseException && error.errorType == StateHolder.INVALID_SESSION_TOKEN) {
                    val broadcaster = (target as ApiClient).localBroadcastManagerWrapper
                    // setPackage limits delivery to receivers in that one package. The intent
                    // carries no extras, only its action.
                    val intent = Intent("reauth").setPackage("com.cyriro.amta")
                    // Context.sendBroadcast sends it as a normal broadcast and returns at once;
                    // nothing here waits for a receiver.
                    broadcaster.context.sendBroadcast(intent)
                }
            }
            26 -> {
                val action = o as BelveVanAction
                val binder = target as BelveVanBinder
                // Object actions are matched by equality, and the data-carrying ones by type,
                // whose fields feed the navigation bundle.
                when (action) {
                    BelveVanActions.GO_TO_SELECT_EXAM -> {
                        binder.analytics
                        binder.navigator.navController.navigate(2131361887, null, null)
                    }
                    is GoToSelectExamVersion -> {
                        binder.analytics
                        // The selected exam's name and guid go to the version screen under the
                        // keys examName and examGuid.
                        val bundle = bundleOf(
                            Pair("examName", action.examName),
                            Pair("examGuid", action.examGuid)
                        )
                        binder.navigator.navController.navigate(2131361888, bundle, null)
                    }
                    is GoToSelectSubscription -> {
                        binder.analytics
                        // The plan screen receives the action's exam data with null as the second
                        // argument and the flags true and false, all bundled under the key Params.
                        val params = ChoosePlanParams(action.examData, null, true, false)
                        val bundle = bundleOf(Pair("Params", params))
                        binder.navigator.navController.navigate(2131361886, bundle, null)
                    }
                    // The stored user data (and with it the analytics user) is cleared before
                    // going back to the intro.
                    BelveVanActions.NOT_SELECTED -> {
                        binder.analytics
                        binder.onboardingStore.datastore.resetUserData()
                        binder.navigator.navController.navigate(2131361885, null, null)
                    }
                    BelveVanActions.SHOW_LOADING -> {
                        // The message text is read from resources first. The dialog then gets a
                        // title resource, this message and a single button.
                        val message = binder.resources.getString(2132017211)
                        val configs = arrayOf(
                            SimpleDialogFragment.ButtonConfig(2131362961, 2132018285, 2132083109, 2131099780, null)
                        )
                        binder.simpleDialogUtil.showDialog(2132017212, message, configs, true)
                    }
                    // NONE does nothing on purpose.
                    BelveVanActions.NONE -> Unit
                }
            }
        }
    }
}
