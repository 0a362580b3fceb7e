/*
 * Shows a list of PlanRow items as a header row or selectable plan cards, and diffs updates by
 * plan id. Each row inflates its layout and looks up every child by id, throwing a
 * NullPointerException that names the first missing view. A bound card pushes its PlanOption to
 * selections when tapped, so the screen subscribes to planSelections. The border's visibility
 * shows the selected plan, and the discount label shows only for discounted plans.
 */
package app.chooseplan.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

/**
 * The plan list (header, then one card per plan): the plans branch (viewType 0) of the merged
 * MultiViewAdapter, moved here. Its items are PlanRow (the merged file's PremiumPlanItem, with
 * PlanHeader for its SectionHeader and PlanOption for its PremiumPlanPricePerMonthRow).
 */
class PlanAdapter @Inject constructor() : ListAdapter<PlanRow, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    // Every card's click listener emits its bound plan here.
    val selections = PublishSubject.create<PlanOption>()
    /**
     * Both names point at the same subject, so subscribers of either get every tap.
     */
    val planSelections = selections

    /**
     * Every row that is not a PlanHeader is laid out as a card, view type 1.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is PlanHeader) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // missingId holds the id looked up last, so the exception names the missing view;
                // it starts at the title's id, which is what a header missing only its title
                // reports.
                var missingId = 2131363135
                if (viewType != 0) {
                    if (viewType != 1) {
                        // Only types 0 and 1 exist, and getItemViewType never returns another.
                        throw IllegalArgumentException("Invalid viewType for PlanAdapter: $viewType")
                    }
                    // attachToRoot is false because RecyclerView adds the row itself.
                    val view = LayoutInflater.from(parent.context).inflate(2131558643, parent, false)
                    missingId = 2131361995
                    // Lookups run one at a time and stop at the first missing view, and missingId
                    // is set just before each one.
                    val border = ViewBindings.findChildViewById<View>(view, 2131361995)
                    if (border != null) {
                        missingId = 2131362047
                        val card = ViewBindings.findChildViewById<MaterialCardView>(view, 2131362047)
                        if (card != null) {
                            missingId = 2131362195
                            val discount = ViewBindings.findChildViewById<TextView>(view, 2131362195)
                            if (discount != null) {
                                missingId = 2131362744
                                val price = ViewBindings.findChildViewById<TextView>(view, 2131362744)
                                if (price != null) {
                                    missingId = 2131362746
                                    val pricePerMonth = ViewBindings.findChildViewById<TextView>(view, 2131362746)
                                    if (pricePerMonth != null) {
                                        missingId = 2131363135
                                        val title = ViewBindings.findChildViewById<TextView>(view, 2131363135)
                                        if (title != null) {
                                            // This cast throws if the layout's root is not a
                                            // ConstraintLayout.
                                            val root = view as ConstraintLayout
                                            val binding = PlanCardBinding(root, border, card, discount, price, pricePerMonth, title)
                                            return PlanCardViewHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // getResourceName turns the id into its full name, such as package:id/entry,
                    // for the message.
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId),
                    )
                }
                // Type 0 is the header layout, with only a subtitle and a title to find.
                val view = LayoutInflater.from(parent.context).inflate(2131558644, parent, false)
                val subtitle = ViewBindings.findChildViewById<TextView>(view, 2131363064)
                if (subtitle != null) {
                    val title = ViewBindings.findChildViewById<TextView>(view, 2131363135)
                    if (title != null) {
                        val root = view as LinearLayout
                        val binding = PlanHeaderBinding(root, subtitle, title)
                        return PlanListViewHolder(binding)
                    }
                } else {
                    // A missing subtitle sets its own id. A missing title keeps the initial value.
                    missingId = 2131363064
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId),
                )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val v = holder
                val item = getItem(position)
                if (item is PlanHeader) {
                    // require throws IllegalArgumentException when the holder type does not match
                    // the item, which happens only if view types and items disagree.
                    require(v is PlanListViewHolder)
                    v.binding.run {
                        title.text = item.title
                        subtitle.text = item.subtitle
                    }
                } else if (item is PlanOption) {
                    require(v is PlanCardViewHolder)
                    v.binding.run {
                        val cardView = card
                        // The listener is set on every bind, so a recycled holder emits the item
                        // now bound to it, not an earlier one.
                        cardView.setOnClickListener { selections.onNext(item) }
                        // Screen readers announce this description for the tappable card.
                        cardView.contentDescription = item.description
                        title.text = item.title
                        pricePerMonth.text = item.perMonthSubtitle
                        discount.run {
                            text = item.savingsText
                            // The discount label collapses when hidden, and the layout closes up
                            // around it.
                            visibility = if (item.isDiscounted) View.VISIBLE else View.GONE
                            val context = root.context
                            // item.colorRes is a color resource resolved against the row's
                            // context; when the label has no background, nothing is tinted.
                            background?.let { DrawableCompat.setTint(it, ContextCompat.getColor(context, item.colorRes)) }
                        }
                        price.text = item.formattedPrice
                        val borderIsVisible = item.selected
                        border.run {
                            // `INVISIBLE` keeps the border's space, so the card does not move when
                            // its selection changes.
                            visibility = if (!borderIsVisible) View.INVISIBLE else View.VISIBLE
                        }
                    }
                }
    }

    companion object {
        /**
         * Plans are the same item when their ids match, so a price or selection change animates as
         * an in-place update; headers compare by equality.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PlanRow>() {
            override fun areItemsTheSame(oldItem: PlanRow, newItem: PlanRow) =
                if (oldItem is PlanOption && newItem is PlanOption) oldItem.id == newItem.id else oldItem == newItem
            // Contents compare by equality, so a change to any field rebinds the row.
            override fun areContentsTheSame(oldItem: PlanRow, newItem: PlanRow) = oldItem == newItem
        }
    }
}

/** A plan card (layout item_plan_card). */
class PlanCardBinding(
    private val root: ConstraintLayout,
    val border: View,
    val card: MaterialCardView,
    val discount: TextView,
    val price: TextView,
    val pricePerMonth: TextView,
    val title: TextView,
) : ViewBinding {
    override fun getRoot() = root
}

/** The plan list's header (layout item_plan_header). */
class PlanHeaderBinding(private val root: LinearLayout, val subtitle: TextView, val title: TextView) : ViewBinding {
    override fun getRoot() = root
}

/**
 * Holds a plan card binding; onBindViewHolder requires this type for PlanOption rows.
 */
class PlanCardViewHolder(val binding: PlanCardBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * Holds the header binding, required for PlanHeader rows.
 */
class PlanListViewHolder(val binding: PlanHeaderBinding) : RecyclerView.ViewHolder(binding.root)
