/*
 * Keeps the last bound quiz scores state: binding sets the chart's bars at once, and the card's
 * text lines are read from the stored state whenever the card asks for them.
 */
package quizscores

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.quiz2.QuizScoresViewState
import com.cyriro.android.widget.BarChartView
import common.CardWidget

/** The stats tab's quiz scores card: a bar per recent quiz, oldest first, between its first and last dates. */
class QuizScoresWidget(context: Context, attrs: AttributeSet?) : CardWidget(context, attrs) {
    private var viewState: QuizScoresViewState? = null
    private val chart = BarChartView(context, null)

    fun bindViewState(viewState: QuizScoresViewState) {
        this.viewState = viewState
        chart.setPercentages(viewState.scorePercentages)
    }

    /**
     * Before the first bind the card has no lines.
     */
    override fun lines(): List<CharSequence> = viewState?.let {
        listOf(it.textDescriptionText, "${it.startDateText} – ${it.endDateText}")
    } ?: emptyList()

    init {
        // Index 1 places the chart after the card's first child; its height is 120 dp in pixels,
        // e.g. 240 px at density 2.0.
        addView(chart, 1, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (120 * resources.displayMetrics.density).toInt()))
    }
}

interface QuizScoresWidgetInjector
