/*
 * Feeds a RecyclerView list of settings rows. Each item reports its own view type, and
 * onCreateViewHolder turns types 4 through 8 into one of five layouts, wrapping the looked-up
 * child views in a binding inside a matching holder. onBindViewHolder then copies the item's
 * texts, visibility flags and click listeners into that holder. ListAdapter diffs each submitted
 * list with MetricsCollector.DIFF_CALLBACK before these calls run. Four item kinds share
 * ListItemViewHolder, the holder built for type 6, which carries four sections; binding one kind
 * shows its own section and hides the other three.
 */
package app.settings

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.ListAdapter

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.chooseplan.billing.setAccessibleText
import com.google.android.material.button.MaterialButton

import app.events.EventRelay
import layouts.FourViewBinding
import layouts.OneViewBinding
import layouts.TwoViewBinding
import panels.ThreeViewBinding
import sections.SixViewBinding
import views.EightViewBinding
import app.databinding.SingleViewBinding

/**
 * Holders are chosen twice: by view type when created and by item class when bound. Both mappings
 * must agree, or the require check in onBindViewHolder throws.
 */
class SettingsTabListAdapter : ListAdapter<MetricsCollector, SettingsTabViewHolder>(MetricsCollector.DIFF_CALLBACK) {

    val rowClicks = EventRelay<Int>()
    /**
     * Both properties point at the same relay instance, so anything reached through rowClickSource
     * sees the events sent to rowClicks.
     */
    val rowClickSource: EventRelay<Int> = rowClicks

    /**
     * The type comes from the item itself. onCreateViewHolder accepts only 4 to 8, so an item
     * reporting any other value throws IllegalArgumentException when its holder is created.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType

    /**
     * Every layout is inflated against parent with attachToRoot false, because RecyclerView
     * attaches holder views itself. Every listed child id is looked up here, so a layout lacking
     * any of them fails at creation with the missing id's resource name.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SettingsTabViewHolder {
        // Finds a child view that the inflated layout must contain, or fails naming the missing id
        fun requireChild(root: View, id: Int): View =
            ViewBindings.findChildViewById<View>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Each branch inflates its layout, checks the required children and casts the ones it
        // keeps to their widget classes before wrapping them in a binding. A view of a different
        // class at one of those ids throws ClassCastException here.
        return when (viewType) {
            4 -> {
                val root = LayoutInflater.from(parent.context).inflate(2131558658, parent, false)
                val button = requireChild(root, 2131362532) as MaterialButton
                // The result is dropped. The call only asserts that the child exists, and the same
                // holds wherever requireChild stands alone below.
                requireChild(root, 2131362922)
                val title = requireChild(root, 2131362923) as TextView
                HeaderViewHolder(TwoViewBinding(root as ConstraintLayout, button, title, 14))
            }
            // The content row keeps eight views. onBindViewHolder reads them back as first to
            // eighth in the order they are passed to EightViewBinding.
            5 -> {
                val root = LayoutInflater.from(parent.context).inflate(2131558670, parent, false)
                requireChild(root, 2131362047)
                val totalCardCount = requireChild(root, 2131362244) as TextView
                val description = requireChild(root, 2131362251) as TextView
                val summary = requireChild(root, 2131362254) as TextView
                val secondaryButton = requireChild(root, 2131362256) as Button
                requireChild(root, 2131362257)
                requireChild(root, 2131362487)
                requireChild(root, 2131362639)
                val newExamVersionAvailableGroup = requireChild(root, 2131362640) as Group
                requireChild(root, 2131362641)
                // The premium label is wrapped in its own binding. Bind toggles it through that
                // binding's root rather than through a bare TextView.
                val premiumLabel = SingleViewBinding(requireChild(root, 2131362735) as TextView, 0)
                requireChild(root, 2131362851)
                val studyProgress = requireChild(root, 2131363033) as TextView
                val primaryButton = requireChild(root, 2131363071) as Button
                requireChild(root, 2131363072)
                requireChild(root, 2131363135)
                ContentViewHolder(
                    EightViewBinding(
                        root as ConstraintLayout, totalCardCount, description, summary, secondaryButton,
                        newExamVersionAvailableGroup, premiumLabel, studyProgress, primaryButton, 2
                    )
                )
            }
            6 -> {
                val root = LayoutInflater.from(parent.context).inflate(2131558671, parent, false)
                requireChild(root, 2131362047)

                // From here each section's children are looked up under the section view, not
                // under root. So an id that appears in several sections, such as 2131362771,
                // resolves to the copy inside the section being built.
                val pastSection = requireChild(root, 2131362360)
                val otherPurchase = requireChild(pastSection, 2131362691) as TextView
                val pastSourceText = requireChild(pastSection, 2131362709) as TextView
                val pastSubscriptionGroup = requireChild(pastSection, 2131362710) as Group
                val pastQuestionBank = requireChild(pastSection, 2131362771) as TextView
                requireChild(pastSection, 2131362754)
                requireChild(pastSection, 2131362765)
                requireChild(pastSection, 2131362770)
                val pastExpiration = requireChild(pastSection, 2131362711) as TextView
                requireChild(pastSection, 2131362794)
                requireChild(pastSection, 2131362795)
                requireChild(pastSection, 2131363135)
                val visitWebsite = requireChild(pastSection, 2131363180) as Button
                requireChild(pastSection, 2131363181)
                // The past section's binding holds the section view itself as its root, so bind
                // can show or hide the whole section with one visibility change.
                val pastBinding = SixViewBinding(
                    pastSection as ConstraintLayout, otherPurchase, pastSubscriptionGroup, pastSourceText,
                    pastQuestionBank, visitWebsite, pastExpiration, 6
                )

                requireChild(root, 2131362379)
                requireChild(root, 2131362487)

                val detailSection = requireChild(root, 2131362690)
                requireChild(detailSection, 2131362770)
                val detailQuestionBank = requireChild(detailSection, 2131362771) as TextView
                requireChild(detailSection, 2131362794)
                requireChild(detailSection, 2131362795)
                val detailSubtitle = requireChild(detailSection, 2131363064) as TextView
                val detailTitle = requireChild(detailSection, 2131363135) as TextView
                val detailBinding = ThreeViewBinding(
                    detailSection as ConstraintLayout, detailQuestionBank, detailSubtitle, detailTitle, 5
                )

                val pricingSection = requireChild(root, 2131362733)
                val editSubscription = requireChild(pricingSection, 2131362223) as Button
                requireChild(pricingSection, 2131362224)
                requireChild(pricingSection, 2131362705)
                requireChild(pricingSection, 2131362706)
                val priceAmount = requireChild(pricingSection, 2131362744) as TextView
                requireChild(pricingSection, 2131362745)
                requireChild(pricingSection, 2131362770)
                requireChild(pricingSection, 2131362771)
                requireChild(pricingSection, 2131362794)
                requireChild(pricingSection, 2131362795)
                val renewalDateText = requireChild(pricingSection, 2131362823) as TextView
                val priceDuration = requireChild(pricingSection, 2131362980) as TextView
                requireChild(pricingSection, 2131363135)
                val pricingBinding = FourViewBinding(
                    pricingSection as ConstraintLayout, editSubscription, priceAmount, renewalDateText, priceDuration, 9
                )

                requireChild(root, 2131362851)

                val renewalSection = requireChild(root, 2131363067)
                requireChild(renewalSection, 2131362358)
                requireChild(renewalSection, 2131362770)
                val renewalQuestionBank = requireChild(renewalSection, 2131362771) as TextView
                requireChild(renewalSection, 2131362794)
                requireChild(renewalSection, 2131362795)
                val renewalDate = requireChild(renewalSection, 2131362823) as TextView
                requireChild(renewalSection, 2131362824)
                val renewalDateGroup = requireChild(renewalSection, 2131362825) as Group
                requireChild(renewalSection, 2131363135)
                val renewalBinding = ThreeViewBinding(
                    renewalSection as ConstraintLayout, renewalQuestionBank, renewalDate, renewalDateGroup, 5
                )

                // The outer binding holds the four section bindings in the order past, detail,
                // pricing and renewal. onBindViewHolder reads them back as first, second, third
                // and fourth.
                ListItemViewHolder(
                    FourViewBinding(root as ConstraintLayout, pastBinding, detailBinding, pricingBinding, renewalBinding, 8)
                )
            }
            // All four kept views (button, icon, space and title) are used when a TotalCard is
            // bound.
            7 -> {
                val root = LayoutInflater.from(parent.context).inflate(2131558659, parent, false)
                val button = requireChild(root, 2131362143) as Button
                requireChild(root, 2131362202)
                val icon = requireChild(root, 2131362409) as ImageView
                val space = requireChild(root, 2131362982) as Space
                val title = requireChild(root, 2131363108) as TextView
                FooterViewHolder(FourViewBinding(root as ConstraintLayout, button, icon, space, title, 6))
            }
            // Only the button is kept. The other five children are checked for presence only, and
            // EmptyState binding touches nothing but the button.
            8 -> {
                val root = LayoutInflater.from(parent.context).inflate(2131558660, parent, false)
                val button = requireChild(root, 2131362143) as Button
                requireChild(root, 2131362202)
                requireChild(root, 2131362409)
                requireChild(root, 2131362817)
                requireChild(root, 2131362982)
                requireChild(root, 2131363108)
                SummaryViewHolder(OneViewBinding(root as ConstraintLayout, button, 7))
            }
            else -> throw IllegalArgumentException("Invalid viewType for SettingsTabListAdapter: " + viewType)
        }
    }

    override fun onBindViewHolder(holder: SettingsTabViewHolder, position: Int) {
        // The branch is chosen by the item's concrete class. EmptyState is matched by equality as
        // an object value rather than with is. Items of any other class leave the holder as it
        // was.
        when (val item = getItem(position)) {
            is SelectionTapCard -> {
                // require throws IllegalArgumentException before any view is touched if this item
                // reached a holder of another class.
                require(holder is HeaderViewHolder)
                // Each listener gets this adapter and a fixed number: 0 here, 1 and 2 for the
                // deck's two buttons, 3 for the past row and 4 for the empty state. Rows whose
                // click needs the item itself use SettingsTabRowClickListener instead.
                val lambdaClickListener = SettingsTabClickListener(this, 0)
                val binding = holder.binding
                (binding.second as TextView).text = item.versionText
                (binding.first as MaterialButton).setOnClickListener(lambdaClickListener)
            }
            is DeckCard -> {
                require(holder is ContentViewHolder)
                val primaryClickListener = SettingsTabClickListener(this, 1)
                val secondaryClickListener = SettingsTabClickListener(this, 2)
                val binding = holder.binding
                (binding.sixth as SingleViewBinding).root.visibility = when (item.premiumLabelIsVisible) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                (binding.third as TextView).text = item.examNameText
                (binding.second as TextView).text = item.examDescriptionText
                (binding.seventh as TextView).setAccessibleText(item.studyProgressText)
                // The view kept under this name shows examDateText. It is hidden when
                // examDateIsVisible is false.
                val totalCardCount = binding.first as TextView
                totalCardCount.text = item.examDateText
                totalCardCount.visibility = when (item.examDateIsVisible) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                (binding.fifth as Group).visibility = when (item.newExamVersionAvailableIsVisible) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                (binding.eighth as Button).setOnClickListener(primaryClickListener)
                (binding.fourth as Button).setOnClickListener(secondaryClickListener)
            }
            is PastExamCardRow -> {
                // Type-6 holders are reused across the four row kinds. Each branch therefore hides
                // the three other sections first; without that, a section filled for a previous
                // item would stay on screen beside this one.
                require(holder is ListItemViewHolder)
                val lambdaClickListener = SettingsTabClickListener(this, 3)
                val binding = holder.binding
                ((binding.third as FourViewBinding).root as ConstraintLayout).visibility = View.GONE
                ((binding.second as ThreeViewBinding).root as ConstraintLayout).visibility = View.GONE
                ((binding.fourth as ThreeViewBinding).root as ConstraintLayout).visibility = View.GONE
                // Only the past section is filled. Its fields first to sixth are other purchase,
                // expiration group, source text, question bank, website button and expiration
                // date, in that order.
                val section = binding.first as SixViewBinding
                (section.root as ConstraintLayout).visibility = View.VISIBLE
                (section.sixth as TextView).text = item.pastSubscriptionExpirationDateText
                (section.third as TextView).setText(item.pastSubscriptionSourceTextRes)
                (section.second as Group).visibility = when (item.pastSubscriptionExpirationDateIsVisible) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                (section.fourth as TextView).text = item.questionBankText
                val otherPurchase = section.first as TextView
                otherPurchase.text = item.otherPurchaseText
                otherPurchase.visibility = when (item.otherPurchaseIsVisible) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                (section.fifth as Button).setOnClickListener(lambdaClickListener)
            }
            is ActiveExamCardRow -> {
                require(holder is ListItemViewHolder)
                // The listener here also receives the item, with 0 here and 1 for TotalCard, so a
                // click can carry this row's data.
                val editSubscriptionLambdaClickListener = SettingsTabRowClickListener(this, item, 0)
                val binding = holder.binding
                ((binding.first as SixViewBinding).root as ConstraintLayout).visibility = View.GONE
                ((binding.second as ThreeViewBinding).root as ConstraintLayout).visibility = View.GONE
                ((binding.fourth as ThreeViewBinding).root as ConstraintLayout).visibility = View.GONE
                // The pricing binding's fields are the edit button, price, renewal date and
                // duration, in that order. The last of these takes its text from a string resource
                // id.
                val pricing = binding.third as FourViewBinding
                (pricing.root as ConstraintLayout).visibility = View.VISIBLE
                (pricing.second as TextView).text = item.priceText
                val renewalDate = pricing.third as TextView
                renewalDate.text = item.renewalDateText
                // renewalDateTextColorRes is a color resource id, resolved against the view's own
                // context on every bind. The color is therefore reset on recycled holders too.
                renewalDate.setTextColor(ContextCompat.getColor(renewalDate.context, item.renewalDateTextColorRes))
                (pricing.fourth as TextView).setText(item.sourceTextRes)
                val editSubscription = pricing.first as Button
                editSubscription.setOnClickListener(editSubscriptionLambdaClickListener)
                // The listener stays attached when the button is disabled. A disabled button does
                // not deliver clicks, so the flag alone decides whether edits are possible.
                editSubscription.isEnabled = item.editSubscriptionIsEnabled
            }
            is TabletCard -> {
                // Same reuse rule as above: every section but detail is hidden before detail is
                // shown.
                require(holder is ListItemViewHolder)
                val binding = holder.binding
                ((binding.first as SixViewBinding).root as ConstraintLayout).visibility = View.GONE
                ((binding.third as FourViewBinding).root as ConstraintLayout).visibility = View.GONE
                ((binding.fourth as ThreeViewBinding).root as ConstraintLayout).visibility = View.GONE
                // The detail title comes from a string resource id, while the subtitle and
                // question bank are set as plain text.
                val detail = binding.second as ThreeViewBinding
                (detail.root as ConstraintLayout).visibility = View.VISIBLE
                (detail.third as TextView).setText(item.titleTextRes)
                (detail.second as TextView).text = item.subtitleText
                (detail.first as TextView).text = item.questionBankText
            }
            is CloseCardRow -> {
                // Same reuse rule: every section but renewal is hidden before renewal is shown.
                require(holder is ListItemViewHolder)
                val binding = holder.binding
                ((binding.first as SixViewBinding).root as ConstraintLayout).visibility = View.GONE
                ((binding.third as FourViewBinding).root as ConstraintLayout).visibility = View.GONE
                ((binding.second as ThreeViewBinding).root as ConstraintLayout).visibility = View.GONE
                // The renewal binding's third field is a Group. With renewalDateIsVisible false,
                // the date and any views grouped with it are removed from the layout, while the
                // question bank still shows.
                val renewal = binding.fourth as ThreeViewBinding
                (renewal.root as ConstraintLayout).visibility = View.VISIBLE
                (renewal.second as TextView).text = item.renewalDateText
                (renewal.third as Group).visibility = when (item.renewalDateIsVisible) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                (renewal.first as TextView).text = item.questionBankText
            }
            is TotalCard -> {
                // TotalCard expects the type-7 holder, whose binding keeps button, icon, space and
                // title as first to fourth.
                require(holder is FooterViewHolder)
                val lambdaClickListener = SettingsTabRowClickListener(this, item, 1)
                val binding = holder.binding
                (binding.second as ImageView).setImageResource(item.iconId)
                // The title is set from a resource id before it is read back for the button's
                // description. Reversing these steps would label a recycled button with the
                // previous row's title.
                val title = binding.fourth as TextView
                title.setText(item.titleId)
                (binding.third as Space).visibility = when (item.badgeVisible) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                // contentDescription copies the resolved title text, so accessibility services
                // announce the button by the row's title. For example, a title resource resolving
                // to a word like "Help" makes the button read as "Help".
                val button = binding.first as Button
                button.contentDescription = title.text
                button.setOnClickListener(lambdaClickListener)
            }
            // The object EmptyState carries no data, so binding only wires the button to listener
            // number 4.
            EmptyState -> {
                require(holder is SummaryViewHolder)
                val lambdaClickListener = SettingsTabClickListener(this, 4)
                (holder.binding.first as Button).setOnClickListener(lambdaClickListener)
            }
            else -> Unit
        }
    }
}
