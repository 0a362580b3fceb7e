/*
 * Redraws the search row's subject filter cards inside the holder's filtersContainer. When the
 * header row's list differs from shownFilters, it clears the container. It then adds a Flow
 * helper, the holder's title view and one inflated card per subject, each registered with the Flow
 * so ConstraintLayout wraps them into rows. All lasting state lives in the holder.
 */
package app.quiz

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

/**
 * Shows the search row's subject filters as cards: branch 3 of the merged
 * app/base/ScrollRunnable.kt, moved here (its FilterRowView and FilterRow are the search row's
 * holder and FilterHeaderRow; a card's tap, branch 6 of the merged ClickListener, removes it).
 */
class SubjectFiltersRunnable(private val target: ChoosePlanState, private val arg: FilterHeaderRow) : Runnable {
    override fun run() {
        val adapter = target
        val state = arg
        val filters = state.subjectNames
        // The comparison uses equals, so an equal new list leaves the current views
        // untouched.
        if (adapter.shownFilters != filters) {
            // This is recorded before drawing, so if a card fails to bind below, a later run with
            // the same list skips the redraw.
            adapter.shownFilters = filters
            val binding = adapter.binding
            // The holder's root supplies only the width and the Flow's context; all views go into
            // filtersContainer.
            val flowContainer: View = binding.root
            // Each card may use half the root width less one gap. For example, a width of
            // 600 and spacing of 16 give 284. Before layout the width is 0, so the limit
            // goes negative.
            val flowTargetWidth = flowContainer.width / 2
            val spacing = adapter.itemSpacing
            val maxWidth = flowTargetWidth - spacing
            // An empty list hides the container after clearing it below, so no stale cards
            // remain.
            val hasTags = !(filters as Collection<*>).isEmpty()
            val container = binding.filtersContainer
            // GONE rather than INVISIBLE, so an empty filter list takes no space in the row.
            container.visibility = if (hasTags) View.VISIBLE else View.GONE
            // Old cards and the old Flow are removed first so rebuilding never stacks
            // duplicates.
            container.removeAllViews()
            if (hasTags) {
                // The cards are left-aligned and packed, and wrap to new rows, with equal
                // horizontal and vertical gaps.
                val flow = Flow(flowContainer.context).apply {
                    setHorizontalBias(0f)
                    setHorizontalStyle(Flow.CHAIN_PACKED)
                    // WRAP_CHAIN starts a new row whenever the next view no longer fits.
                    setWrapMode(Flow.WRAP_CHAIN)
                    setHorizontalGap(spacing)
                    setVerticalGap(spacing)
                }
                container.addView(flow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // The same title view is reused on each rebuild; removeAllViews above detached it,
                // so adding it again does not hit the one-parent rule.
                val titleView = adapter.titleView
                // Each view joins the container first and is then referenced by the flow.
                // The title always comes before the cards.
                container.addView(titleView)
                flow.addView(titleView)
                
                // Cards follow the list order; duplicate names give cards with equal ids.
                for (text in filters as List<String>) {
                    // The required children are checked in order, and missingId keeps the
                    // first one not found, so the exception names it.
                    val cardView = LayoutInflater.from(container.context).inflate(2131558471, container, false)
                    var missingId = 2131362821
                    val clickTarget = ViewBindings.findChildViewById<View>(cardView, 2131362821)
                    if (clickTarget != null) {
                        missingId = 2131362822
                        if (ViewBindings.findChildViewById<ImageView>(cardView, 2131362822) != null) {
                            missingId = 2131362982
                            if (ViewBindings.findChildViewById<Space>(cardView, 2131362982) != null) {
                                missingId = 2131363108
                                val label = ViewBindings.findChildViewById<TextView>(cardView, 2131363108)
                                if (label != null) {
                                    // A card whose root is not a ConstraintLayout throws
                                    // ClassCastException here.
                                    val rootView = cardView as ConstraintLayout
                                    // Two capped cards and one gap span the root width minus one
                                    // gap, so a pair fits on a row as wide as the root.
                                    rootView.setMaxWidth(maxWidth)
                                    // The id comes from the text's hash code and gives the
                                    // flow a reference for this card.
                                    rootView.id = text.hashCode()
                                    label.text = text
                                    // Each lambda captures its own text, so a card removes exactly
                                    // its own subject.
                                    clickTarget.setOnClickListener { adapter.onSubjectClick(text) }
                                    clickTarget.contentDescription = "${adapter.filterDescription}: $text"
                                    container.addView(rootView)
                                    flow.addView(rootView)
                                    // A fully bound card skips the throw below.
                                    continue
                                }
                            }
                        }
                    }
                    // This is reached only when one of the required children is absent.
                    val resourceName = cardView.resources.getResourceName(missingId)
                    // The exception leaves run and reaches whatever executes this Runnable; cards
                    // added before this one stay in the container.
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
            }
        }
    }
}
