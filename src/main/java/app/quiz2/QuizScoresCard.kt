/*
 * Collapsible card that inflates its quiz-scores layout into the given ConstraintLayout, requires
 * every listed child view to exist, and keeps a QuizScoresBinding for later updates. The toggle
 * button calls updateVisibility, which switches between the description text and the chart group.
 * bindViewState copies a QuizScoresViewState into the chart and text views. createContentView must
 * run before either method, because both read the lateinit binding. The card also acts as a Hilt
 * component manager through a lazily created ViewComponentManager.
 */
package app.quiz2

import app.ui.widgets.CollapsibleCardView
import com.cyriro.android.widget.BarChartView
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import android.view.accessibility.AccessibilityEvent
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import databinding.QuizScoresBinding

class QuizScoresCard(
    context: Context,
    attrs: AttributeSet?
) : CollapsibleCardView(context, attrs), GeneratedComponentManager<Any> {

    private var contentProvider: ViewComponentManager? = null

    var injected = false

    private lateinit var binding: QuizScoresBinding


    /**
     * Creates the ViewComponentManager on the first call and reuses it afterwards, so every call
     * asks the same manager for its component.
     */
    override fun generatedComponent(): Any {
        if (contentProvider == null) {
            contentProvider = ViewComponentManager(this, false)
        }
        return contentProvider!!.generatedComponent()
    }

    override fun createContentView(constraintLayout: ConstraintLayout): View {
        val view = LayoutInflater.from(context).inflate(2131558690, constraintLayout, false)
        // Holds the ID currently being looked up, so an early exit still names the missing view.
        // For example, if the chart lookup returns null, id has just been set to the chart's ID
        // and the exception reports that resource name.
        var id = 2131362059
        // Binds the inflated layout; leaves the block at the first missing view.
        run missing@{
            val centerDate = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missing
            id = 2131362066
            val chart = ViewBindings.findChildViewById<BarChartView>(view, id) ?: return@missing
            id = 2131362067
            // Lookups whose result is discarded still make the layout fail fast if that view is
            // absent.
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@missing
            id = 2131362068
            ViewBindings.findChildViewById<View>(view, id) ?: return@missing
            id = 2131362069
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@missing
            id = 2131362070
            ViewBindings.findChildViewById<View>(view, id) ?: return@missing
            id = 2131362071
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@missing
            id = 2131362072
            ViewBindings.findChildViewById<View>(view, id) ?: return@missing
            id = 2131362073
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@missing
            id = 2131362074
            ViewBindings.findChildViewById<View>(view, id) ?: return@missing
            id = 2131362075
            val chartGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return@missing
            id = 2131362236
            val endDate = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missing
            id = 2131362402
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@missing
            id = 2131362487
            ViewBindings.findChildViewById<Guideline>(view, id) ?: return@missing
            id = 2131362534
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@missing
            id = 2131362565
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@missing
            id = 2131362851
            ViewBindings.findChildViewById<Guideline>(view, id) ?: return@missing
            id = 2131362997
            val startDate = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missing
            id = 2131363110
            val textDescription = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missing
            id = 2131363145
            val showVisualization = ViewBindings.findChildViewById<ToggleButton>(view, id) ?: return@missing

            // The cast assumes the layout's top-level view is a ConstraintLayout; otherwise a
            // ClassCastException is thrown.
            val newBinding = QuizScoresBinding(
                view as ConstraintLayout,
                centerDate,
                chart,
                chartGroup,
                endDate,
                startDate,
                textDescription,
                showVisualization
            )
            showVisualization.setOnCheckedChangeListener { _, isChecked -> updateVisibility(isChecked) }
            binding = newBinding

            // Runs only after binding is assigned, because updateVisibility reads the lateinit
            // binding. It matches the views to the toggle's initial state, which the listener
            // would not do until the first change.
            updateVisibility(showVisualization.isChecked)
            return binding.root
        }
        // Reached only through return@missing, that is, when some required view was not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override val key: String get() {
        return "QuizScores"
    }

    override val iconResId: Int get() {
        return 2131231002
    }

    fun bindViewState(viewState: Any) {
        // A state of any other type throws ClassCastException here.
        viewState as QuizScoresViewState
        (binding.chart as BarChartView).setPercentages(viewState.scorePercentages)
        (binding.startDate as TextView).text = viewState.startDateText
        (binding.endDate as TextView).text = viewState.endDateText
        (binding.centerDate as TextView).text = viewState.centerDateText
        (binding.textDescription as TextView).text = viewState.textDescriptionText
    }

    fun updateVisibility(showVisualization: Boolean) {
        val textDescription = binding.textDescription
        textDescription.visibility = if (showVisualization) View.VISIBLE else View.GONE
        binding.chartGroup.visibility = if (showVisualization) View.INVISIBLE else View.VISIBLE
        // The focus event is sent only when showVisualization is true.
        if (showVisualization) {
            textDescription.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }
}
