/*
 * Reacts to stats-tab events chosen by kind. Kind 0 treats the value as a StatsAction and maps
 * each action type to one operation on the presenter's dialog helper. Any other kind treats the
 * value as a StatsLinkSpan and opens a help article through the presenter's URL opener, but only
 * for the missed-questions link.
 */
package app.quizhistory.row

import com.cyriro.android.R
import com.cyriro.android.base.SimpleDialogFragment
import app.common2.StatsLinkSpan
import functions.QuizPredicate

class StatsActionConsumer(
    private val presenter: StatsTabPresenter,
    private val kind: Int
) : QuizPredicate<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                // A value that is not a StatsAction throws ClassCastException here; idle and
                // unknown actions fall through and do nothing.
                val action = value as StatsAction
                when (action) {
                    is ResetStatsAction -> {
                        // Reset asks for confirmation with a single danger-styled yes button, and
                        // the user can cancel the dialog.
                        presenter.simpleDialogUtil.showDialog(
                            titleId = R.string.reset_stats_title,
                            message = presenter.resources.getString(R.string.reset_stats_dialog),
                            buttons = arrayOf(
                                SimpleDialogFragment.ButtonConfig(
                                    R.id.yes,
                                    R.string.yes,
                                    R.style.SimpleDialogButton_Text_Danger_Outlined,
                                    2131099780,
                                    null
                                )
                            ),
                            isCancelable = true
                        )
                    }
                    is DismissAction -> {
                        // Dismiss closes the dialog through the same helper that showed it.
                        presenter.simpleDialogUtil.dismiss()
                    }
                    is ReferralButton -> {
                        // The referral failure dialog has no buttons and cannot be cancelled, so
                        // it stays until a later dismiss action closes it.
                        presenter.simpleDialogUtil.showDialog(
                            titleId = R.string.couldnt_share_referral_title,
                            message = presenter.resources
                                .getString(R.string.couldnt_share_referral_content),
                            buttons = emptyArray(),
                            isCancelable = false
                        )
                    }
                    is IdleAction -> {}

                    else -> {}
                }
            }
            else -> {
                val span = value as StatsLinkSpan
                // Link spans other than the missed-questions one are ignored.
                if (span == StatsLinkSpan.MISSED_QUESTIONS_LOGIC) {
                    presenter.urlOpener.open(
                        "https://help.studyguide.example/en/articles/how-do-you-define-a-missed-question"
                    )
                }
            }
        }
    }
}
