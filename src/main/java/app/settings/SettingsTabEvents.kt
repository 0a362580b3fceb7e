/*
 * Turns taps and deep links on the More tab into events that SettingsNavigator carries out.
 * onClick maps a clicked view's id to an event and falls back to treating the id itself as a
 * navigation action. SettingsDeepLinkParser maps a link's last path segment. Callers always get an
 * event, with NoSettingsEvent when there is nothing to do.
 */
package app.settings

import android.net.Uri
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import app.screens.ScreenName
import com.cyriro.android.R
import com.cyriro.android.chooseplan.common.ChoosePlanParams

/** What a tap or a deep link on the More tab asks for; SettingsNavigator carries it out. */
abstract class QuizSettingsViewModel

/** A row's navigation action (R.id.action_goTo*). */
data class GoToAction(@IdRes val actionId: Int) : QuizSettingsViewModel()

/** The switch exam or version sheet. */
object OpenSwitchExam : QuizSettingsViewModel()

/** The store's page where the user manages the subscription. */
data class OpenManageSubscription(@StringRes val urlRes: Int) : QuizSettingsViewModel()

/** Nothing to do: the "settings" link only shows the tab. */
object NoSettingsEvent : QuizSettingsViewModel()

/**
 * A tap on the More tab, by the id its listener reports: the header's edit button and the exam
 * card's second button and the switch-exam row open the exam switch, its first button the exam settings, the free plan
 * card's button the plans of the selected exam, the premium card's button the store's
 * subscription page, the footer's button About and the refer row its screen; a menu row reports
 * its own action.
 */
fun SettingsTabViewModel.onClick(id: Int): QuizSettingsViewModel = when (id) {
    R.id.settingsTabEditExamButton, R.id.settingsTabExamCardSecondaryClick, R.id.action_goToExams -> OpenSwitchExam
    R.id.settingsTabExamCardPrimaryClick -> GoToAction(R.id.action_goToResources)
    /**
     * Opening the plans needs the current state's exam data. With no state or no exam data, the
     * tap yields NoSettingsEvent.
     */
    R.id.settingsTabUpgradeClick -> stateSource.value?.examData
        ?.let { GoToSelectSubscription(ChoosePlanParams(it, ScreenName.SETTINGS)) } ?: NoSettingsEvent
    /**
     * Both store chips open the same manage-subscription URL resource.
     */
    R.id.chip_stripe, R.id.chip_apple -> OpenManageSubscription(R.string.manage_subscriptions_url)
    R.id.settingsTabFooterClick -> GoToAction(R.id.action_goToAbout)
    R.id.settingsTabReferralClick -> GoToAction(R.id.action_goToRefer)
    else -> GoToAction(id)
}

/** The deep links that DashboardFragment sends to the More tab, by their last path segment. */
object SettingsDeepLinkParser {
    /**
     * lastPathSegment is null for a link without path segments, and that case, like any unlisted
     * segment, gives NoSettingsEvent. A path ending in help opens Get Help.
     */
    fun parse(uri: Uri): QuizSettingsViewModel = when (uri.lastPathSegment) {
        "date" -> GoToAction(R.id.action_goToResources)
        "help" -> GoToAction(R.id.action_goToGetHelp)
        "qotdNotify" -> GoToAction(R.id.action_goToStreaksAndStats)
        "selectExam" -> OpenSwitchExam
        else -> NoSettingsEvent
    }
}

/**
 * Every view model gets the same stateless parser object.
 */
val SettingsTabViewModel.deepLinkParser: SettingsDeepLinkParser
    get() = SettingsDeepLinkParser

/** The activity side of the More tab (the graph's SettingsTabActivity); LaunchActivity implements it. */
interface SettingsNavigator {
    fun navigate(event: QuizSettingsViewModel, viewModel: SettingsTabViewModel)
}
