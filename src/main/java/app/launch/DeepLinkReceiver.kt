package app.launch

import U8.H_2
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
import app.handlers.ModelCallback
import app.licensecode.LicenseCodeSheetUtil
import app.mappers.DatastoreMapper
import app.navigation.NavOptionsUtil
import app.referrals.ReferralInfoFetcher
import app.rx.SingleHelpers
import app.screens.AnalyticsTracker
import com.google.android.gms.internal.play_billing.C_2
import com.cyriro.android.api.UtmParams
import com.cyriro.android.launch.LaunchActivity
import fb.N_2
import fb.P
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
) : BroadcastReceiver() {

    var subscription: ab.e_2? = null

    fun handleDeepLink(intent: Intent?) {
        if (intent == null) return
        val intentData = intent.data ?: return

        val path = C_2.x(intentData) ?: ""
        // Every query parameter is copied into this map, a missing value becomes an empty string,
        // and the path is added under the key "path".
        val params = intentData.queryParameterNames.associateWith { name ->
            intentData.getQueryParameter(name) ?: ""
        } + ("path" to path)
        // Having selected exam data is taken to mean the user is signed in.
        val isUserAuthenticated = model.selectedExamData.loadExamData() != null
        // A link without a path is ignored.
        val action = C_2.x(intentData) ?: return
        val license = intentData.getQueryParameter("license")

        when {
            action == "activateLicense" && license != null -> {
                if (isUserAuthenticated) {
                    licenseCodeSheetUtil.show(license)
                } else {
                    // When signed out, a license link is passed on with its data instead of
                    // opening the sheet.
                    K3.z_2.C(browserUtil.context, intentData)
                }
            }
            action == "referrals" -> {
                val utmParams = UtmParams(
                    UtmCampaign.APP_REFERRAL,
                    UtmContent.DEEP_LINK
                )
                referralsSheetUtil.fetchReferralInfo(utmParams)
            }
            (!isUserAuthenticated && action == "emailAuth") || (isUserAuthenticated && action != "emailAuth") -> {
                val launchActivity = view as LaunchActivity
                val uri = Uri.parse(intent.toUri(0))

                val controller = launchActivity.navController
                // Only navigate when the graph has a matching deep link
                val visited = controller.i().m(H_2(uri, null, null, 20))
                if (visited != null) {
                    controller.n(H_2(uri, null, null, 20), null)
                }
            }
        }
    }

    fun deleteAccount() {
        model.showDeleteAccountRequestedDialog()
    }

    fun reauthenticate() {
        val controller = (view as LaunchActivity).navController
        val destination = controller.g()

        // The refresh only runs when the current destination matches this id.
        if (destination != null && destination.N == 2131362166) {
            val datastore = model.datastore
            // Only the first value emitted by the status relay is used.
            val firstStatus = N_2(0, P(datastore.userDataStatusRelay, 1))
            val refreshed = SingleHelpers.applyPolicy(
                gb.g_2(firstStatus, DatastoreMapper(datastore, false, 9), 0),
                datastore.requestPolicy
            )
                .j()
                .o(Unit)
                .t(ModelCallback(25, model))
            val emptyConsumer = Ya.b_2.d
            // After the refresh finishes, the update check runs first and then the deletion
            // dialog, in that order.
            val withUpdateCheck = fb.o_2(refreshed, emptyConsumer, emptyConsumer, SubscriptionAction(model, 0))
            val withDeleteDialog = fb.o_2(withUpdateCheck, emptyConsumer, emptyConsumer, SubscriptionAction(model, 1))
            val scheduler = model.ioScheduler
            Objects.requireNonNull(scheduler, "scheduler is null")
            // The chain runs on the io scheduler, and the subscription is not stored here.
            fb.q(withDeleteDialog, scheduler, 1).r(ab.e_2(emptyConsumer))
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            "reauth" -> {
                val launchActivity = view as LaunchActivity
                val currentDestination = launchActivity.navController.g()
                val destinations = listOf(
                    2131362531,
                    2131362537
                )
                // A reauth is skipped when the user is already on one of these destinations, so
                // the screen is not opened twice.
                if (currentDestination == null || currentDestination.N !in destinations) {
                    val fragment = launchActivity.navController.g()
                    if (fragment != null) {
                        // With no email known, an empty string is passed.
                        val userEmail = model.datastore.currentUser?.email ?: ""
                        Toast.makeText(
                            launchActivity,
                            2132018484,
                            Toast.LENGTH_LONG
                        ).show()
                        val bundle = X4.a_2.l(
                            "email" to userEmail,
                            "openedFromId" to fragment.N
                        )
                        // openedFromId records the destination the user came from.
                        launchActivity.navController.m(
                            2131362531,
                            bundle,
                            NavOptionsUtil.buildNavOptions(slideNavOptions)
                        )
                    }
                }
            }
        }
    }
}
