/*
 * Maps the tapped HelpItem's view id to the string resource that holds its page, with any unknown
 * id falling back to the help centre page. It then hands that resource id, not its text, to
 * browserUtil. An item that is not a HelpItem fails the cast.
 */
package app.review

import com.cyriro.android.R
import com.cyriro.android.settings.help.HelpFragment
import io.reactivex.rxjava3.functions.Consumer
import items.HelpItem

/**
 * The Help list's taps (kind 20: HelpFragment): the tapped topic's page is handed to the system's
 * browser; a topic without a page of its own opens the help centre.
 */
class TaskDispatcher(val kind: Int, private val fragment: HelpFragment) : Consumer<Any> {
    override fun accept(item: Any) {
        val page = when ((item as HelpItem).id) {
            R.id.helpContactSupport -> R.string.help_contact_support_url
            R.id.helpFaq -> R.string.help_faq_url
            R.id.helpGettingStarted -> R.string.help_getting_started_url
            R.id.helpSubscriptions -> R.string.help_subscriptions_url
            R.id.helpStudyTips -> R.string.help_study_tips_url
            R.id.helpPrivacy -> R.string.help_privacy_url
            else -> R.string.help_center_url
        }
        fragment.browserUtil.openLinkInBrowser(page)
    }
}
