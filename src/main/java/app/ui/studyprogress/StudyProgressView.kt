/*
 * A collapsible card that shows study progress. When the card builds its content,
 * createContentView inflates the layout, checks that each expected child exists and keeps the ones
 * render needs in a binding. Later, render copies the fields of a StudyProgressViewState into
 * those views. The view also provides a Hilt component through a lazily created
 * ViewComponentManager. createContentView must run before render, because the binding is lateinit.
 */
package app.ui.studyprogress

import app.databinding.StudyProgressBinding as ExamState
import app.ui.widgets.CollapsibleCardView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import com.cyriro.android.R
import com.cyriro.android.widget.PPProgressBar
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

class StudyProgressView : CollapsibleCardView, GeneratedComponentManager<Any> {
    /**
     * Null until the first generatedComponent call, then reused for every later call.
     */
    var componentManager: ViewComponentManager? = null
    var injected: Boolean = false
    /**
     * Set only by createContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ExamState

    override val iconResId: Int
        @DrawableRes get() = 2131231001

    override val key: String
        get() = "StudyProgress"

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun createContentView(parent: ConstraintLayout): View {
        // Inflates without attaching to the parent; the caller adds the returned root.
        val view = LayoutInflater.from(context).inflate(2131558692, parent, false)

        // Returns Nothing, so it can end an elvis expression. The exception names the resource,
        // not just the numeric id.
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // Some children are only checked for presence and are not stored in the binding; a missing
        // one still fails fast here.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.view_study_progress__chart_icon) == null) {
            missingView(R.id.view_study_progress__chart_icon)
        }
        if (ViewBindings.findChildViewById<TextView>(view, R.id.view_study_progress__direct_access_label) == null) {
            missingView(R.id.view_study_progress__direct_access_label)
        }
        val premiumAnsweredQuestionsValue =
            ViewBindings.findChildViewById<TextView>(view, R.id.view_study_progress__direct_access_value)
                ?: missingView(R.id.view_study_progress__direct_access_value)
        if (ViewBindings.findChildViewById<TextView>(view, R.id.view_study_progress__percentage_label) == null) {
            missingView(R.id.view_study_progress__percentage_label)
        }
        val answeredQuestionsValue =
            ViewBindings.findChildViewById<TextView>(view, R.id.view_study_progress__percentage_value)
                ?: missingView(R.id.view_study_progress__percentage_value)
        if (ViewBindings.findChildViewById<View>(view, R.id.view_study_progress__premium_favorites) == null) {
            missingView(R.id.view_study_progress__premium_favorites)
        }
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.view_study_progress__premium_guide_line) == null) {
            missingView(R.id.view_study_progress__premium_guide_line)
        }
        val premiumQuestionsViews =
            ViewBindings.findChildViewById<Group>(view, R.id.view_study_progress__premium_group)
                ?: missingView(R.id.view_study_progress__premium_group)
        val progressBar =
            ViewBindings.findChildViewById<PPProgressBar>(view, R.id.view_study_progress__progress_bar)
                ?: missingView(R.id.view_study_progress__progress_bar)
        val questionBankLabel =
            ViewBindings.findChildViewById<TextView>(view, R.id.view_study_progress__questions_answered)
                ?: missingView(R.id.view_study_progress__questions_answered)
        val questionBankValue =
            ViewBindings.findChildViewById<TextView>(view, R.id.view_study_progress__questions_total)
                ?: missingView(R.id.view_study_progress__questions_total)
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.view_study_progress__question_bank_guide_line) == null) {
            missingView(R.id.view_study_progress__question_bank_guide_line)
        }
        if (ViewBindings.findChildViewById<TextView>(view, R.id.view_study_progress__questions_answered_label) == null) {
            missingView(R.id.view_study_progress__questions_answered_label)
        }
        val unansweredQuestionsValue =
            ViewBindings.findChildViewById<TextView>(view, R.id.view_study_progress__questions_unanswered_label)
                ?: missingView(R.id.view_study_progress__questions_unanswered_label)
        // Assumes the inflated root is a ConstraintLayout; any other root type throws here.
        val root = view as ConstraintLayout
        binding = ExamState(
            root, premiumAnsweredQuestionsValue, answeredQuestionsValue, premiumQuestionsViews, progressBar,
            questionBankLabel, questionBankValue, unansweredQuestionsValue
        )
        return root
    }

    override fun generatedComponent(): Any {
        // Creates the manager once on first use, then asks it for the component on every call.
        if (componentManager == null) {
            componentManager = ViewComponentManager(this, false)
        }
        val component = componentManager!!.generatedComponent()
        return component
    }

    /**
     * The state must be a StudyProgressViewState, or the cast throws.
     */
    override fun render(viewState: Any) {
        val studyProgressViewState = viewState as StudyProgressViewState
        val examState = binding
        (examState.progressBar as PPProgressBar).progress = studyProgressViewState.progressBarProgress
        (examState.questionBankLabel as TextView).text = studyProgressViewState.questionBankLabelText
        (examState.questionBankValue as TextView).text = studyProgressViewState.questionBankValueText
        (examState.answeredQuestionsValue as TextView).text = studyProgressViewState.answeredQuestionsValueText
        (examState.unansweredQuestionsValue as TextView).text = studyProgressViewState.unansweredQuestionsValueText
        (examState.premiumQuestionsViews as Group).visibility = when {
            // A GONE group hides every view it references, not just a single child.
            studyProgressViewState.premiumAnsweredQuestionsIsVisible -> View.VISIBLE
            else -> View.GONE
        }
        (examState.premiumAnsweredQuestionsValue as TextView).text =
            studyProgressViewState.premiumAnsweredQuestionsValueText
    }
}
