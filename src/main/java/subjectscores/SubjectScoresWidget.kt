/*
 * render stores the state and lines() formats it, one line per subject.
 */
package subjectscores

import android.content.Context
import android.util.AttributeSet
import com.cyriro.android.stats.subjectscores.SubjectScoresViewState
import common.CardWidget

/** The stats tab's subject scores card: per subject, the questions answered correctly and the score. */
class SubjectScoresWidget(context: Context, attrs: AttributeSet?) : CardWidget(context, attrs) {
    private var viewState: SubjectScoresViewState? = null

    fun render(viewState: SubjectScoresViewState) {
        this.viewState = viewState
    }

    override fun lines(): List<CharSequence> =
        viewState?.subjectScores?.map { "${it.subjectNameText}  ${it.correctCountText.text}  ${it.scoreText.text}" } ?: emptyList()
}
