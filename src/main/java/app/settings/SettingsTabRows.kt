/*
 * Models the rows of the More tab's list and tells RecyclerView's list differ how to match them
 * across updates. Each row carries a fixed view type, and the plan card, menu row and refer row
 * subclasses pin theirs. The aliases only give other names to these same types.
 */
package app.settings

import androidx.recyclerview.widget.DiffUtil
import com.cyriro.android.api.common.Subscription

/**
 * A row of the More tab's list; its view type picks the holder and the layout in
 * SettingsTabListAdapter (4 footer, 5 exam card, 6 plan card, 7 menu item, 8 referral item).
 */
abstract class SettingsTabRow(val viewType: Int) {
    companion object {
        /** Rows of one view type are the same row; menu items are told apart by their action. */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SettingsTabRow>() {
            // Example: an old footer and a new footer match as the same item. Two menu rows match
            // only when their eventId is equal. A menu row never matches the refer row, since
            // their view types differ.
            override fun areItemsTheSame(oldItem: SettingsTabRow, newItem: SettingsTabRow): Boolean =
                oldItem.viewType == newItem.viewType &&
                    (oldItem !is StateHolder || newItem !is StateHolder || oldItem.eventId == newItem.eventId)

            // Content equality is ==, which compares fields for data-class rows such as
            // StateHolder and identity for the others, so EmptyState always equals itself.
            @android.annotation.SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: SettingsTabRow, newItem: SettingsTabRow): Boolean = oldItem == newItem
        }
    }
}

/** The plan card (view type 6): one of its four sections shows, by the card's class. */
abstract class PrepCard : SettingsTabRow(6)

/** A menu row (view type 7): icon, title and the navigation action it leads to. */
data class StateHolder(val iconId: Int, val titleId: Int, val eventId: Int, val badgeVisible: Boolean) : SettingsTabRow(7)

/** The refer-a-friend row (view type 8), shown in place of the menu's refer row. */
object EmptyState : SettingsTabRow(8)

// The names the tab's files give these rows.
typealias MetricsCollector = SettingsTabRow
typealias AnswerResultList = PrepCard
typealias SettingsListItem = PrepCard
typealias SelectionTapCard = SettingsTabFooterRow
typealias DeckCard = SettingsTabExamCardRow
typealias PastExamCardRow = FreePrepCard
typealias ActiveExamCardRow = PremiumPrepCard
typealias TabletCard = OtherPurchaseCard
typealias CloseCardRow = SupportCard
typealias TotalCard = StateHolder
typealias ExamCard = StateHolder
typealias IosSubscription = Subscription
typealias SettingsViewModel = SettingsTabViewModel

/** A holder of the More tab's list, for rows of type T of the view model VM. */
abstract class BaseViewHolder<T : SettingsTabRow, VM : SettingsTabViewModel>(itemView: android.view.View) :
    androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

/**
 * The star projections let one name cover a holder of any row type and view model.
 */
typealias SettingsTabViewHolder = BaseViewHolder<*, *>
