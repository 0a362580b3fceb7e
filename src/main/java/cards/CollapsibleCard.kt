/*
 * Builds a vertical card from a title and a rows container; a title tap flips isCollapsed, which
 * hides or shows the rows and, once cardStateStore is set, writes the new value under key. Scores
 * arrive in two steps: setScores only stores the state and refresh rebuilds every row from it, so
 * callers must call refresh after setScores to see a change. Subclasses supply key and may
 * override injectDependencies to fill cardStateStore.
 */
package cards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.common2.CollapsibleCardStateStore
import com.cyriro.android.R
import dagger.hilt.internal.GeneratedComponentManager
import di.ApplicationComponent
import di.ViewComponentImpl
import subjectscores.SubjectScoresViewState

/**
 * A card of subject scores with a title that collapses and expands it. Whether it is collapsed is
 * kept under key in the card state store (the "CollapsibleCardState" preferences) once a subclass
 * has injected it; setScores and refresh draw one row per subject (name and percent correct).
 */
abstract class CollapsibleCard(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    /**
     * Left unset until a subclass injects it; before that, collapsing only changes the view and
     * nothing is saved.
     */
    lateinit var cardStateStore: CollapsibleCardStateStore

    /**
     * Preference key for the collapsed flag; cards that share a key share one saved value.
     */
    abstract val key: String

    private val title: TextView
    private val rows: LinearLayout
    private var scores: SubjectScoresViewState? = null

    init {
        orientation = VERTICAL
        // The layout's views are attached into this card, which is why the findViewById calls
        // below find them.
        inflate(context, R.layout.view_collapsible_card, this)
        title = findViewById(R.id.card_title)
        rows = findViewById(R.id.card_rows)
        // Taps go through the isCollapsed setter, so each toggle is also saved.
        title.setOnClickListener { isCollapsed = !isCollapsed }
    }

    /** The view's component, made from the application's singleton component. */
    val component: Any
        get() = ViewComponentImpl(ViewComponentImpl.Singletons(
            (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent))

    open fun injectDependencies() {}

    /**
     * Derived from the rows' visibility rather than stored, so an INVISIBLE rows container also
     * reads as collapsed.
     */
    var isCollapsed: Boolean
        get() = rows.visibility != View.VISIBLE
        set(value) {
            rows.visibility = if (value) View.GONE else View.VISIBLE
            if (::cardStateStore.isInitialized) cardStateStore.preferences.edit().putBoolean(key, value).apply()
        }

    fun setTitleText(text: CharSequence) {
        title.text = text
    }

    fun setScores(scores: SubjectScoresViewState) {
        this.scores = scores
    }

    fun refresh() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows; a null scores
        // leaves the card with no rows.
        rows.removeAllViews()
        scores?.subjects?.forEach { score ->
            val row = inflate(context, R.layout.row_subject_score, null)
            row.findViewById<TextView>(R.id.subject_name).text = score.subjectName
            row.findViewById<TextView>(R.id.subject_percent).text = context.getString(R.string.subject_score_percent, score.percentCorrect)
            rows.addView(row)
        }
    }
}
