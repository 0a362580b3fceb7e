/*
 * render only stores the state; the card's text comes from lines(), which reads the stored state
 * whenever it is asked.
 */
package studyprogress

import android.content.Context
import android.util.AttributeSet
import app.ui.studyprogress.StudyProgressViewState
import com.cyriro.android.R
import common.CardWidget

/** The stats tab's study progress card: the share of the question bank answered, and the counts. */
class StudyProgressWidget(context: Context, attrs: AttributeSet?) : CardWidget(context, attrs) {
    private var viewState: StudyProgressViewState? = null

    fun render(viewState: StudyProgressViewState) {
        this.viewState = viewState
    }

    /**
     * Before the first render there are no lines.
     */
    override fun lines(): List<CharSequence> = viewState?.let {
        // listOfNotNull drops the premium line when its flag is off, so a state with
        // premiumAnsweredQuestionsIsVisible false yields four lines: percent, bank, answered and
        // unanswered.
        listOfNotNull(
            resources.getString(R.string.stats_percent, it.progressBarProgress),
            "${it.questionBankLabelText}: ${it.questionBankValueText}",
            resources.getString(R.string.stats_answered, it.answeredQuestionsValueText),
            resources.getString(R.string.stats_unanswered, it.unansweredQuestionsValueText),
            if (it.premiumAnsweredQuestionsIsVisible) resources.getString(R.string.stats_premium_answered, it.premiumAnsweredQuestionsValueText) else null
        )
    } ?: emptyList()
}

interface StudyProgressWidgetInjector
