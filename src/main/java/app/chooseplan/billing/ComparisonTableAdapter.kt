/*
 * Shows a comparison table in a RecyclerView built from five row classes, each passing a fixed
 * number to ComparisonRow that selects its layout. getItemViewType reads the row's viewType.
 * onCreateViewHolder inflates the matching layout, confirms its required children exist, and wraps
 * them in a binding and holder. onBindViewHolder copies the row's text, content description, icon
 * or visibility into that binding. Holders are recycled, so each bind rewrites every padding and
 * visibility it touches instead of relying on layout defaults.
 */
package app.chooseplan.billing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings as ViewFinder

class ComparisonTableAdapter :
    ListAdapter<ComparisonRow, ViewHolder>(ComparisonRow.DIFF_CALLBACK) {

    /**
     * Rows choose their own type, so a row and the holder its bind branch requires stay paired
     * only if that number matches the onCreateViewHolder branch that builds that holder; a value
     * outside 0 to 4 makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int =
        getItem(position).viewType

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val row = getItem(position)) {
            is SectionHeader -> {
                // Throws IllegalArgumentException when the holder is not the kind built for type
                // 0, which means the row's type number and its class disagree.
                require(holder is CardViewHolder)
                with(holder.binding) {
                    val layout = sectionHeaderLayout as ConstraintLayout
                    layout.apply {
                        // The layout carries the spoken description while the inner TextView shows
                        // the visible text, so the two can differ.
                        contentDescription = row.text.contentDescription
                        (sectionHeaderText as TextView).text = row.text.text
                    }
                    // Both branches set a value because a recycled holder keeps its old padding;
                    // for example, a header with includeSectionSpacing false must reset top to 0
                    // after the holder last showed one padded with holder.padding.
                    val topPadding = if (row.includeSectionSpacing) {
                        holder.padding
                    } else {
                        0
                    }
                    layout.updatePadding(top = topPadding)
                }
            }
            is CheckmarkRow -> {
                require(holder is PaddedLayoutViewHolder)
                with(holder.binding) {
                    val checkmarkTextView = checkmarkText as TextView
                    (checkmarkLayout as ConstraintLayout).apply {
                        contentDescription = row.text.contentDescription
                        checkmarkTextView.text = row.text.text
                        (freeCheckmark as ImageView).isVisible = row.freeCheckmarkIsVisible
                    }
                    // Multi-line labels get holder.verticalPadding above and below, single-line
                    // ones get holder.horizontalPadding; for example, a label that lineCountOf
                    // measures at 2 lines takes the vertical value, and one at 1 line takes the
                    // horizontal one. This is recomputed on each bind because recycled holders
                    // receive new text.
                    val paddingVertical = if (lineCountOf(checkmarkTextView, row.text.text) > 1) {
                        holder.verticalPadding
                    } else {
                        holder.horizontalPadding
                    }
                    checkmarkTextView.updatePadding(
                        top = paddingVertical,
                        bottom = paddingVertical
                    )
                }
            }
            is NumberRow -> {
                require(holder is PaddedCardViewHolder)
                with(holder.binding) {
                    // This local shadows the binding property of the same name for the rest of the
                    // with block.
                    val numberRowText = numberRowText as TextView
                    (numberRowLayout as ConstraintLayout).apply {
                        contentDescription = row.text.contentDescription
                        numberRowText.text = row.text.text
                        (freeNumberText as TextView).text = row.freeNumberText
                        (premiumNumberText as TextView).text = row.premiumNumberText
                    }
                    // Same line-count rule as CheckmarkRow: more than one line uses
                    // verticalPadding top and bottom, otherwise horizontalPadding.
                    val paddingVertical = if (lineCountOf(numberRowText, row.text.text) > 1) {
                        holder.verticalPadding
                    } else {
                        holder.horizontalPadding
                    }
                    numberRowText.updatePadding(
                        top = paddingVertical,
                        bottom = paddingVertical
                    )
                }
            }
            is ListSectionHeader -> {
                require(holder is TextViewHolder)
                with(holder.binding) {
                    (listSectionHeaderText as TextView).apply {
                        // The header's root is the TextView itself, so text and description both
                        // go through setAccessibleText instead of being split between a layout and
                        // a child.
                        setAccessibleText(row.text)
                        // Top spacing follows the SectionHeader rule and is set on every bind, so
                        // recycled headers do not keep stale padding.
                        val topPadding = if (row.includeSectionSpacing) {
                            holder.padding
                        } else {
                            0
                        }
                        updatePadding(top = topPadding)
                    }
                }
            }
            is ListFeature -> {
                require(holder is LayoutViewHolder)
                with(holder.binding) {
                    val listFeatureTextView = listFeatureText as TextView
                    (listFeatureLayout as ConstraintLayout).apply {
                        contentDescription = row.text.contentDescription
                        listFeatureTextView.text = row.text.text
                        // Puts iconRes on the start side, which is the right side in right-to-left
                        // layouts; the zeros leave top, end and bottom without a drawable, and an
                        // iconRes of 0 would show no icon either.
                        listFeatureTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            row.iconRes,
                            0,
                            0,
                            0
                        )
                    }
                }
            }
        }
    }

    /**
     * Each branch inflates with attachToRoot false because RecyclerView attaches the item view
     * itself. It then looks up the required children in a fixed order and throws
     * NullPointerException naming the first one missing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558638, parent, false)
                // Holds the id of the first required child that is not in the inflated layout
                var missingId = 2131361997
                // This first child is only checked for presence; the lookup result is not kept in
                // the binding.
                if (ViewFinder.findChildViewById<View>(view, 2131361997) != null) {
                    missingId = 2131362358
                    if (ViewFinder.findChildViewById<TextView>(view, 2131362358) != null) {
                        missingId = 2131362729
                        if (ViewFinder.findChildViewById<TextView>(view, 2131362729) != null) {
                            missingId = 2131363108
                            val sectionHeaderText = ViewFinder.findChildViewById<TextView>(view, 2131363108)
                            if (sectionHeaderText != null) {
                                // The root must be a ConstraintLayout; any other root type fails
                                // this cast with ClassCastException.
                                val binding = SectionHeaderBinding(view as ConstraintLayout, sectionHeaderText)
                                return CardViewHolder(binding)
                            }
                        }
                    }
                }
                // getResourceName turns the recorded id into a readable resource name for the
                // message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558636, parent, false)
                var missingId = 2131361997
                // Six children are checked, but only freeCheckmark and checkmarkText are passed to
                // CheckmarkRowBinding along with the root.
                if (ViewFinder.findChildViewById<View>(view, 2131361997) != null) {
                    missingId = 2131362358
                    if (ViewFinder.findChildViewById<TextView>(view, 2131362358) != null) {
                        missingId = 2131362359
                        val freeCheckmark = ViewFinder.findChildViewById<ImageView>(view, 2131362359)
                        if (freeCheckmark != null) {
                            missingId = 2131362729
                            if (ViewFinder.findChildViewById<TextView>(view, 2131362729) != null) {
                                missingId = 2131362732
                                if (ViewFinder.findChildViewById<ImageView>(view, 2131362732) != null) {
                                    missingId = 2131363108
                                    val checkmarkText = ViewFinder.findChildViewById<TextView>(view, 2131363108)
                                    if (checkmarkText != null) {
                                        val binding = CheckmarkRowBinding(
                                            view as ConstraintLayout,
                                            freeCheckmark,
                                            checkmarkText
                                        )
                                        return PaddedLayoutViewHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558637, parent, false)
                var missingId = 2131361997
                // Six children are checked here too; the binding keeps only the two number views
                // and the row label.
                if (ViewFinder.findChildViewById<View>(view, 2131361997) != null) {
                    missingId = 2131362358
                    if (ViewFinder.findChildViewById<TextView>(view, 2131362358) != null) {
                        missingId = 2131362361
                        val freeNumberText = ViewFinder.findChildViewById<TextView>(view, 2131362361)
                        if (freeNumberText != null) {
                            missingId = 2131362729
                            if (ViewFinder.findChildViewById<TextView>(view, 2131362729) != null) {
                                missingId = 2131362736
                                val premiumNumberText = ViewFinder.findChildViewById<TextView>(view, 2131362736)
                                if (premiumNumberText != null) {
                                    missingId = 2131363108
                                    val numberRowText = ViewFinder.findChildViewById<TextView>(view, 2131363108)
                                    if (numberRowText != null) {
                                        val binding = NumberRowBinding(
                                            view as ConstraintLayout,
                                            freeNumberText,
                                            premiumNumberText,
                                            numberRowText
                                        )
                                        return PaddedCardViewHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            3 -> {
                // The inflated root is itself the header TextView, so no children are checked; the
                // elvis fires only on a null root.
                val view = LayoutInflater.from(parent.context).inflate(2131558640, parent, false)
                    ?: throw NullPointerException("rootView")
                val binding = ListSectionHeaderBinding(view as TextView)
                return TextViewHolder(binding)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558639, parent, false)
                var missingId = 2131361997
                // Only two children are required here, and only the text view goes into
                // ListFeatureBinding.
                if (ViewFinder.findChildViewById<View>(view, 2131361997) != null) {
                    missingId = 2131363108
                    val listFeatureText = ViewFinder.findChildViewById<TextView>(view, 2131363108)
                    if (listFeatureText != null) {
                        val binding = ListFeatureBinding(view as ConstraintLayout, listFeatureText)
                        return LayoutViewHolder(binding)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> throw IllegalArgumentException("Invalid viewType for ComparisonTableAdapter: $viewType")
        }
    }
}
