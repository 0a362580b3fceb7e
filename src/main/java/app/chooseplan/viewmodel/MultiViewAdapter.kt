/*
 * One RecyclerView ListAdapter serves three kinds of list, and the constructor's viewType picks
 * which one. Mode 0 is for plan items, mode 1 for settings rows, and any other value for the
 * question grid. The mode sets the DiffUtil callback, the item class that getItemViewType casts to
 * read layoutType, and the branch taken in onCreateViewHolder and onBindViewHolder, so the
 * submitted list must hold only that mode's item class or the casts fail. Each holder is built by
 * looking up its required child views by id, and a NullPointerException names the first one that
 * is absent. Taps on plan cards, settings rows and question cells are emitted through clicks as
 * the bound item.
 */
package app.chooseplan.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import quiz.state.CheckmarkBinding
import bindings.QuestionCellBinding
import cards.PlanCardBinding
import com.bumptech.glide.c_2
import com.google.android.gms.internal.measurement.C0_2
import com.cyriro.android.widget.BorderedCardView
import compat.ContextServices
import app.databinding.ConstraintBinding
import drawables.DrawableTint
import app.dispatch4.ListSectionHeaderBinding
import layouts.TwoLineBinding
import questiongrid.GridLinearViewHolder
import app.questiongrid.QuestionCell
import questiongrid.QuestionGridBaseViewHolder
import questiongrid.QuestionGridItem
import app.questiongrid.QuestionGridViewHolder
import relay.InsetState
import settings.SettingsBaseViewHolder
import settings.SettingsDetailRow
import settings.SettingsSingleRow
import settings.SettingsTextRow
import settings.SettingsTwoLineRow
import settings.SingleLineViewHolder
import settings.TextViewHolder
import settings.TwoLineViewHolder
import ui.ViewLookup
import views.ViewCompatTags

/**
 * The suppression covers the cast of the chosen item callback to DiffUtil.ItemCallback<Any>, which
 * the ListAdapter superclass needs because items are typed as Any.
 */
@Suppress("UNCHECKED_CAST")
class MultiViewAdapter(
    val viewType: Int,
) : ListAdapter<Any, RecyclerView.ViewHolder>(
    when (viewType) {
        /**
         * The callback is chosen by mode when the superclass is constructed, so the mode cannot
         * change later. Mode 0 is not listed and falls to the else branch, which gives it the plan
         * callback.
         */
        1 -> SettingsDetailRow.DIFF_CALLBACK
        2 -> QuestionGridItem.DIFF_CALLBACK
        else -> PremiumPlanItem.DIFF_CALLBACK
    } as DiffUtil.ItemCallback<Any>,
) {
    // Click listeners set in onBindViewHolder emit the bound item here. Each bind replaces the
    // listener, so a tap always reports the item from the latest bind of that view.
    val clicks = InsetState<Any>()
    // This is the same InsetState instance as clicks, exposed under a second name.
    val clickEvents = clicks

    // The item's own layoutType becomes the RecyclerView view type. For example, in mode 0 an item
    // with layoutType 1 later gets a PlanCardViewHolder, and layoutType 0 gets a
    // PlanListViewHolder.
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            0 -> (getItem(position) as PremiumPlanItem).layoutType
            1 -> (getItem(position) as SettingsDetailRow).layoutType
            else -> (getItem(position) as QuestionGridItem).layoutType
        }
    }

    // The parameter viewType is the per-item layout type from getItemViewType, while this.viewType
    // is the adapter mode. The two are easy to confuse.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                // missingId always holds the id of the lookup in progress, so the exception names
                // the first child that came back null. Its starting value is the title id, which
                // is the id reported when the title lookup fails in the layout-type-0 branch.
                var missingId = 2131363135
                if (viewType != 0) {
                    if (viewType != 1) {
                        // In plan mode only layout types 0 and 1 are valid. Any other value fails
                        // here before anything else happens.
                        throw IllegalArgumentException(C0_2.i(viewType, "Invalid viewType for PlanAdapter: "))
                    }
                    // Layout type 1 builds a plan card. The lookups run in a fixed order, and each
                    // sets missingId first, so a missing discount view reports 2131362195 even
                    // when later children are also absent.
                    val view = C0_2.f(parent, 2131558643, parent, false)
                    missingId = 2131361995
                    val border = ViewLookup.findChildViewById(view, 2131361995)
                    if (border != null) {
                        missingId = 2131362047
                        val card = ViewLookup.findChildViewById(view, 2131362047) as BorderedCardView?
                        if (card != null) {
                            missingId = 2131362195
                            val discount = ViewLookup.findChildViewById(view, 2131362195) as TextView?
                            if (discount != null) {
                                missingId = 2131362744
                                val price = ViewLookup.findChildViewById(view, 2131362744) as TextView?
                                if (price != null) {
                                    missingId = 2131362746
                                    val pricePerMonth = ViewLookup.findChildViewById(view, 2131362746) as TextView?
                                    if (pricePerMonth != null) {
                                        missingId = 2131363135
                                        val title = ViewLookup.findChildViewById(view, 2131363135) as TextView?
                                        if (title != null) {
                                            // The root must be a ConstraintLayout. Otherwise this
                                            // cast throws ClassCastException instead of the
                                            // missing-view message.
                                            val root = view as ConstraintLayout
                                            val binding = PlanCardBinding(
                                                root, border, card, discount, price, pricePerMonth, title,
                                                4,
                                            )
                                            return PlanCardViewHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when one of the nested lookups returned null. The message is
                    // resolved from missingId through the view's resources.
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId),
                    )
                }
                // Layout type 0 is the section header, which needs only a subtitle and a title
                // under a LinearLayout root.
                val view = C0_2.f(parent, 2131558644, parent, false)
                val subtitle = ViewLookup.findChildViewById(view, 2131363064) as TextView?
                if (subtitle != null) {
                    val title = ViewLookup.findChildViewById(view, 2131363135) as TextView?
                    if (title != null) {
                        val root = view as LinearLayout
                        val binding = CheckmarkBinding(root, subtitle, title, 13)
                        return PlanListViewHolder(binding)
                    }
                } else {
                    // Only a failed subtitle lookup changes missingId. A failed title lookup falls
                    // through with the starting title id still set.
                    missingId = 2131363064
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId),
                )
            }
            // Settings mode maps layout type 0 to a two-line row, 1 to a single-line row and 2 to
            // a text row. Any other value throws IllegalArgumentException.
            1 -> {
                // The child 2131362202 is only checked for presence and is never stored in a
                // binding. Its id is the starting value, so a failed presence check reports that
                // id.
                var missingId = 2131362202
                if (viewType != 0) {
                    if (viewType != 1) {
                        if (viewType != 2) {
                            throw IllegalArgumentException(
                                C0_2.i(viewType, "Invalid viewType for SettingsDetailAdapter: "),
                            )
                        }
                        // Layout type 2 uses the same three lookups as type 1. Only the layout
                        // resource and the holder class built from the ConstraintBinding differ.
                        val view = C0_2.f(parent, 2131558657, parent, false)
                        val container = ViewLookup.findChildViewById(view, 2131362143)
                        if (container != null) {
                            // If this presence check fails, missingId keeps the starting
                            // 2131362202, and the label lookup is skipped.
                            if (ViewLookup.findChildViewById(view, 2131362202) != null) {
                                val label = ViewLookup.findChildViewById(view, 2131363108) as TextView?
                                if (label != null) {
                                    val root = view as ConstraintLayout
                                    val binding = ConstraintBinding(root, container, label, 1)
                                    return TextViewHolder(binding)
                                }
                                missingId = 2131363108
                            }
                        } else {
                            missingId = 2131362143
                        }
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(missingId),
                        )
                    }
                    // Layout type 1, the single-line row: the container, then the presence check,
                    // then the label.
                    val view = C0_2.f(parent, 2131558656, parent, false)
                    val container = ViewLookup.findChildViewById(view, 2131362143)
                    if (container != null) {
                        if (ViewLookup.findChildViewById(view, 2131362202) != null) {
                            val label = ViewLookup.findChildViewById(view, 2131363108) as TextView?
                            if (label != null) {
                                val root = view as ConstraintLayout
                                val binding = ConstraintBinding(root, container, label, 0)
                                return SingleLineViewHolder(binding)
                            }
                            missingId = 2131363108
                        }
                    } else {
                        missingId = 2131362143
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId),
                    )
                }
                // Layout type 0 needs a subtitle and a title after the container and the presence
                // check, and it is the only settings row with two text views.
                val view = C0_2.f(parent, 2131558655, parent, false)
                val container = ViewLookup.findChildViewById(view, 2131362143)
                if (container != null) {
                    if (ViewLookup.findChildViewById(view, 2131362202) != null) {
                        missingId = 2131363064
                        val subtitle = ViewLookup.findChildViewById(view, 2131363064) as TextView?
                        if (subtitle != null) {
                            missingId = 2131363135
                            val title = ViewLookup.findChildViewById(view, 2131363135) as TextView?
                            if (title != null) {
                                val root = view as ConstraintLayout
                                val binding = TwoLineBinding(root, container, subtitle, title, 5)
                                return TwoLineViewHolder(binding)
                            }
                        }
                    }
                } else {
                    missingId = 2131362143
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId),
                )
            }
            else -> {
                // In question-grid mode, layout type 0 is a question cell with two icons, a card
                // and a number. Types 1 to 3 get a plain LinearLayout holder with nothing to look
                // up.
                if (viewType == 0) {
                    val view = C0_2.f(parent, 2131558629, null, false)
                    // The lookup order here is answered icon, card, flagged icon, question number,
                    // and missingId follows each step.
                    var missingId = 2131361943
                    val answeredIcon = ViewLookup.findChildViewById(view, 2131361943) as ImageView?
                    if (answeredIcon != null) {
                        missingId = 2131362047
                        val card = ViewLookup.findChildViewById(view, 2131362047) as BorderedCardView?
                        if (card != null) {
                            missingId = 2131362346
                            val flaggedIcon = ViewLookup.findChildViewById(view, 2131362346) as ImageView?
                            if (flaggedIcon != null) {
                                missingId = 2131362777
                                val questionNumber = ViewLookup.findChildViewById(view, 2131362777) as TextView?
                                if (questionNumber != null) {
                                    val root = view as FrameLayout
                                    val binding = QuestionCellBinding(
                                        root, answeredIcon, card, flaggedIcon, questionNumber,
                                        3,
                                    )
                                    return QuestionGridViewHolder(binding)
                                }
                            }
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId),
                    )
                }
                // Types 1, 2 and 3 all yield GridLinearViewHolder. Type 1 comes from
                // ListSectionHeaderBinding, and types 2 and 3 come from two different layout
                // resources.
                val holder: QuestionGridBaseViewHolder
                if (viewType != 1) {
                    if (viewType != 2) {
                        if (viewType != 3) {
                            throw IllegalArgumentException(
                                C0_2.i(viewType, "Invalid viewType for Question Grid: "),
                            )
                        }
                        val view = C0_2.f(parent, 2131558453, null, false)
                            ?: throw NullPointerException("rootView")
                        holder = GridLinearViewHolder(view as LinearLayout)
                    } else {
                        val view = C0_2.f(parent, 2131558459, null, false)
                            ?: throw NullPointerException("rootView")
                        holder = GridLinearViewHolder(view as LinearLayout)
                    }
                } else {
                    val layout = ListSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), null).root
                        as LinearLayout
                    holder = GridLinearViewHolder(layout)
                }
                return holder
            }
        }
    }

    // In each mode the item's subclass decides what is bound, and require throws
    // IllegalArgumentException if the holder kind disagrees, which happens when an item's
    // layoutType does not match its subclass. Items of any other subclass are left unbound.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val v = holder as BasePlanViewHolder
                val item = getItem(position) as PremiumPlanItem
                // Section headers only get their two texts and no click listener.
                if (item is SectionHeader) {
                    require(v is PlanListViewHolder)
                    v.binding.run {
                        (title as TextView).setText(item.titleText)
                        (subtitle as TextView).setText(item.subtitleText)
                    }
                } else if (item is PremiumPlanPricePerMonthRow) {
                    require(v is PlanCardViewHolder)
                    v.binding.run {
                        val cardView = card as BorderedCardView
                        // The lambda captures this item, so a tap emits the
                        // PremiumPlanPricePerMonthRow itself, not its position.
                        cardView.setOnClickListener { clicks.emit(item) }
                        cardView.contentDescription = item.contentDescription
                        (title as TextView).setText(item.titleText)
                        (pricePerMonth as TextView).setText(item.pricePerMonthText)
                        (discount as TextView).run {
                            text = item.discountText
                            // GONE removes the discount badge from layout. Its background is
                            // tinted whether or not the badge is shown.
                            visibility = if (item.discountIsVisible) View.VISIBLE else View.GONE
                            // The color resource is resolved through the root's context before
                            // tinting, because discountBackgroundColor is passed to getColor as a
                            // resource, not as a final color.
                            val context = (root as ConstraintLayout).context
                            DrawableTint.setTint(
                                background,
                                ContextServices.getColor(context, item.discountBackgroundColor),
                            )
                        }
                        (price as TextView).setText(item.priceText)
                        // One flag drives two things. When true, the border is VISIBLE and the
                        // card gets selectedStyle. When false, the border is INVISIBLE, which
                        // keeps its space so the card does not shift, and the card gets
                        // defaultStyle.
                        val borderIsVisible = item.borderIsVisible
                        (border as View).run {
                            visibility = if (!borderIsVisible) View.INVISIBLE else View.VISIBLE
                        }
                        ViewCompatTags.applyStyle(
                            cardView,
                            if (borderIsVisible) v.selectedStyle else v.defaultStyle,
                        )
                    }
                }
            }
            1 -> {
                val v = holder as SettingsBaseViewHolder
                val item = getItem(position) as SettingsDetailRow
                if (item is SettingsTwoLineRow) {
                    require(v is TwoLineViewHolder)
                    v.binding.run {
                        val rowView = container as View
                        rowView.setOnClickListener { clicks.emit(item) }
                        val titleView = title as TextView
                        titleView.setText(item.titleRes)
                        val subtitleView = subtitle as TextView
                        subtitleView.setText(item.subtitleRes)
                        // The description is built after both setText calls, so it reads the
                        // resolved strings, for example "Title. Subtitle".
                        rowView.contentDescription = "${titleView.text}. ${subtitleView.text}"
                    }
                } else if (item is SettingsSingleRow) {
                    require(v is SingleLineViewHolder)
                    v.binding.run {
                        container.setOnClickListener { clicks.emit(item) }
                        label.setText(item.titleRes)
                        // The label text is read back after setText, so the description matches
                        // what is shown.
                        container.contentDescription = label.text
                    }
                } else if (item is SettingsTextRow) {
                    require(v is TextViewHolder)
                    v.binding.run {
                        // Text rows get a click listener but no contentDescription, unlike the
                        // other two settings rows.
                        label.setText(item.text)
                        container.setOnClickListener { clicks.emit(item) }
                    }
                }
            }
            else -> {
                val v = holder as QuestionGridBaseViewHolder
                val item = getItem(position) as QuestionGridItem
                // Only QuestionCell items are bound. Headers and other rows built as
                // GridLinearViewHolder get nothing here.
                if (item is QuestionCell) {
                    require(v is QuestionGridViewHolder)
                    v.binding.run {
                        val cardView = card as BorderedCardView
                        cardView.run {
                            // The card is tinted and its border set from resource ids on the item,
                            // so the same holder can show any cell state after a rebind.
                            setBackgroundTint(item.cardBackgroundTintRes)
                            setBorderColor(item.cardBorderColorRes)
                        }
                        c_2.W(questionNumber as TextView, item.questionNumberText)
                        (flaggedIcon as ImageView).visibility =
                            if (item.flaggedIconIsVisible) View.VISIBLE else View.GONE
                        (answeredIcon as ImageView).setImageResource(item.answeredIconRes)
                        cardView.setOnClickListener { clicks.emit(item) }
                    }
                }
            }
        }
    }
}
