/*
 * Routes incoming app links and broadcasts for the launch screen. handleIntent reads the link's
 * last path segment and, depending on whether exam data is stored, opens the license sheet, the
 * referral sheet, a browser or a matching destination in the navigation graph. refresh re-syncs
 * the account on one destination, then runs the update check and the deletion dialog on the main
 * thread, in that order. onReceive answers a "reauth" broadcast by navigating to a fixed
 * destination with the user's email and the current destination's id.
 */
package app.launch

import androidx.navigation.NavDeepLinkRequest as H_2
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.widget.Toast
import app.account2.UtmCampaign
import app.account2.UtmContent
import app.common2.BrowserUtil
import app.common2.SimpleDialogUtil
import app.licensecode.LicenseCodeSheetUtil
import app.account2.AccountSyncTask as DatastoreMapper
import app.referrals.ReferralInfoFetcher
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import app.screens.AnalyticsTracker
import com.cyriro.android.api.UtmParams
import com.cyriro.android.R
import com.cyriro.android.launch.LaunchActivity
import deeplinks.DeepLinkRouter
import launch.LaunchView as LaunchScreenChangeLambda
import java.util.Objects

class DeepLinkReceiver(
    val model: LaunchActivityModel,
    val view: LaunchScreenChangeLambda,
    val licenseCodeSheetUtil: LicenseCodeSheetUtil,
    val simpleDialogUtil: SimpleDialogUtil,
    val browserUtil: BrowserUtil,
    val referralsSheetUtil: ReferralInfoFetcher,
    val analytics: AnalyticsTracker,
    val resources: Resources
) : BroadcastReceiver(), DeepLinkRouter {

    var disposable: Disposable? = null

    override fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val intentData = intent.data ?: return

        val path = intentData.lastPathSegment ?: ""
        val params = intentData.queryParameterNames.associateWith { name ->
            intentData.getQueryParameter(name) ?: ""
        } + ("path" to path)
        // Here stored exam data counts as signed in, and loadExamData returning null counts as
        // signed out.
        val isUserAuthenticated = model.selectedExamData.loadExamData() != null
        val action = intentData.lastPathSegment ?: return
        val license = intentData.getQueryParameter("license")

        // Branches are tried in order. An activateLicense link without a license parameter falls
        // through to the last branch, so a signed-in user is navigated through the graph instead.
        when {
            action == "activateLicense" && license != null -> {
                if (isUserAuthenticated) {
                    licenseCodeSheetUtil.show(license)
                } else {
                    // When signed out, the whole link is opened in the browser instead of the
                    // sheet.
                    browserUtil.openUrl(intentData.toString())
                }
            }
            // Referral links are handled whether or not the user is signed in.
            action == "referrals" -> {
                val utmParams = UtmParams(
                    UtmCampaign.APP_REFERRAL,
                    UtmContent.DEEP_LINK
                )
                referralsSheetUtil.fetchReferralInfo(utmParams)
            }
            (!isUserAuthenticated && action == "emailAuth") || (isUserAuthenticated && action != "emailAuth") -> {
                // When signed out, only emailAuth links reach navigation; when signed in, every
                // action except emailAuth does. Any other link, such as emailAuth while signed in,
                // is dropped.
                val launchActivity = view as LaunchActivity
                // The request is built from the full intent turned into a URI, not only from
                // intentData.
                val uri = Uri.parse(intent.toUri(0))

                val controller = launchActivity.navController
                // Only navigate when the graph has a matching deep link
                val visited = controller.graph.hasDeepLink(H_2(uri, null, null))
                if (visited) {
                    // The link's screen takes the place of the whole back stack, as LaunchActivity's
                    // goToDashboard does: a second dashboard under it could not restore its pager.
                    controller.navigate(H_2(uri, null, null), androidx.navigation.navOptions { popUpTo(R.id.nav_graph) { inclusive = true } })
                }
            }
        }
    }

    /**
     * Nothing visible happens when the user has no pending deletion request, because the model
     * returns early.
     */
    fun deleteAccount() {
        model.showDeleteAccountRequestedDialog()
    }

    /** Back at the start (signed out): the signed-in user's session events are no longer followed. */
    fun onStartDestinationShown() {
        disposable?.dispose()
        // After the first call the field is null, so later calls do nothing.
        disposable = null
    }

    fun refresh() {
        val controller = (view as LaunchActivity).navController
        val destination = controller.currentDestination

        // A refresh runs only on this one destination; everywhere else the call does nothing.
        if (destination != null && destination.id == 2131362166) {
            val datastore = model.datastore
            // Waits for the first status value. If the relay completes without one, firstOrError
            // fails the chain.
            val firstStatus = datastore.statusRelay.firstOrError()
            // Single.defer creates the sync work only at subscription, after the status has
            // arrived. The sync result is then dropped and any error becomes Unit, so the steps
            // below run even when the sync fails.
            val refreshed = firstStatus.flatMap { Single.defer(DatastoreMapper(datastore, false)) }
                .subscribeOn(datastore.ioScheduler)
                .ignoreElement()
                .toSingleDefault(Unit)
                .onErrorReturnItem(Unit)
            val emptyConsumer = Functions.emptyConsumer<Any>()
            // SubscriptionAction kind 0 runs the exam update check, and kind 1 then shows the
            // deletion dialog, both on the main thread.
            val withUpdateCheck = refreshed.observeOn(AndroidSchedulers.mainThread()).doOnSuccess { SubscriptionAction(model, 0).run() }
            val withDeleteDialog = withUpdateCheck.doOnSuccess { SubscriptionAction(model, 1).run() }
            val scheduler = model.ioScheduler
            // Throws NullPointerException with this message if the model's io scheduler is null.
            Objects.requireNonNull(scheduler, "scheduler is null")
            // The request runs on the io scheduler, the dialogs on the main thread; the subscription
            // is not stored here.
            withDeleteDialog.subscribeOn(scheduler).subscribe(emptyConsumer)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Only the reauth action is handled; other actions and a null intent are ignored.
        when (intent?.action) {
            "reauth" -> {
                val launchActivity = view as LaunchActivity
                val currentDestination = launchActivity.navController.currentDestination
                val destinations = listOf(
                    2131362531,
                    2131362537
                )
                // 2131362531 is also the destination navigated to below, so a reauth broadcast
                // while it is showing does not open it a second time.
                if (currentDestination == null || currentDestination.id !in destinations) {
                    val fragment = launchActivity.navController.currentDestination
                    // With no current destination nothing happens, because that destination's id
                    // is what gets passed on as openedFromId.
                    if (fragment != null) {
                        val userEmail = model.datastore.currentUser?.email ?: ""
                        Toast.makeText(
                            launchActivity,
                            2132018484,
                            Toast.LENGTH_LONG
                        ).show()
                        // openedFromId carries the destination that was showing before. email
                        // falls back to an empty string when no user or email is stored.
                        val bundle = androidx.core.os.bundleOf(
                            "email" to userEmail,
                            "openedFromId" to fragment.id
                        )
                        // slideNavOptions applies the noAnimNavOptions enter, exit and pop
                        // animations.
                        launchActivity.navController.navigate(
                            2131362531,
                            bundle,
                            androidx.navigation.navOptions(slideNavOptions)
                        )
                    }
                }
            }
        }
    }
}
