/*
 * The card's lines are always empty and binding a state changes nothing, so the card has no text
 * either way.
 */
package studyactivity

import android.content.Context
import android.util.AttributeSet
import common.CardWidget

/** The stats tab's study activity card (view type 4); the view model builds no such row yet. */
class StudyActivityWidget(context: Context, attrs: AttributeSet?) : CardWidget(context, attrs) {
    fun bindViewState(viewState: StudyActivityViewState) {}

    override fun lines(): List<CharSequence> = emptyList()
}

interface StudyActivityWidgetInjector

/** The study activity card's state (no member of it is read yet). */
class StudyActivityViewState
