/*
 * Builds each row of the comparison table and of the plan list the way a RecyclerView would: it
 * asks the adapter for the row's view type, creates the holder in a themed parent and binds the
 * item. It then checks the holder class and the views its binding exposes. The plan list's adapter
 * publishes tapped plan cards on its selections stream, which the second test subscribes to before
 * clicking.
 */
package app.chooseplan

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.chooseplan.billing.CardViewHolder
import app.chooseplan.billing.CheckmarkRow
import app.chooseplan.billing.ComparisonRow
import app.chooseplan.billing.ComparisonTableAdapter
import app.chooseplan.billing.LayoutViewHolder
import app.chooseplan.billing.ListFeature
import app.chooseplan.billing.ListSectionHeader
import app.chooseplan.billing.NumberRow
import app.chooseplan.billing.PaddedCardViewHolder
import app.chooseplan.billing.PaddedLayoutViewHolder
import app.chooseplan.billing.SectionHeader
import app.chooseplan.billing.TextViewHolder
import app.chooseplan.viewmodel.PlanAdapter
import app.chooseplan.viewmodel.PlanCardViewHolder
import app.chooseplan.viewmodel.PlanHeader
import app.chooseplan.viewmodel.PlanOption
import app.chooseplan.viewmodel.PlanOptionId
import com.cyriro.android.R
import com.cyriro.android.util.AccessibleText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The paywall's two lists build each row from its layout (the views their ids name) and pass plan taps on. */
@RunWith(RobolectricTestRunner::class)
class PaywallListsTest {
    /**
     * The app theme is set before setup so that the inflated row layouts resolve their themed
     * attributes.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.Base_Theme_CyriRoAndroid_NoActionBar) }.setup().get()
    /**
     * An unattached parent, used only to inflate the row layouts.
     */
    private val parent = FrameLayout(activity)

    @Test
    fun everyComparisonRowGetsItsLayoutAndText() {
        val text = AccessibleText("Mock exams", "Mock exams, not included")
        // One row of each of the five kinds, all sharing the same text, so the holder list below
        // matches them by index.
        val rows = listOf<ComparisonRow>(SectionHeader(text, true), CheckmarkRow(text, false), NumberRow(text, "120", "40"),
            ListSectionHeader(text, false), ListFeature(text, R.drawable.ic_feature_checkmark))
        val adapter = ComparisonTableAdapter()
        adapter.submitList(rows)
        // Each holder is created for its row's view type and bound at the same position.
        val holders = rows.indices.map { i ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(i)).also { adapter.onBindViewHolder(it, i) }
        }
        // The expected classes follow the row order: section header, checkmark, number, list
        // header, list feature.
        assertEquals(listOf(CardViewHolder::class, PaddedLayoutViewHolder::class, PaddedCardViewHolder::class,
            TextViewHolder::class, LayoutViewHolder::class), holders.map { it::class })
        // the number row shows both counts, the checkmark row hides the free checkmark, the header reads its spoken text
        val numbers = (holders[2] as PaddedCardViewHolder).binding
        assertEquals("120" to "40", numbers.freeNumberText.text.toString() to numbers.premiumNumberText.text.toString())
        // The checkmark row was built with false, and its free checkmark is GONE.
        assertEquals(View.GONE, (holders[1] as PaddedLayoutViewHolder).binding.freeCheckmark.visibility)
        // The list header takes its content description from the second, spoken string of the
        // AccessibleText.
        assertEquals("Mock exams, not included", (holders[3] as TextViewHolder).binding.listSectionHeaderText.contentDescription)
    }

    @Test
    fun aTapOnAPlanCardSelectsThatPlan() {
        val annual = PlanOption("Annual", "$5.00 a month", "Save 50%", true, R.color.choose_plan_option_selected, "$59.99",
            "Annual, Save 50%", false, PlanOptionId("premium_yearly"))
        val adapter = PlanAdapter()
        adapter.submitList(listOf(PlanHeader("Choose your plan", "Cancel any time"), annual))
        val header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).also { adapter.onBindViewHolder(it, 0) }
        // The cast fails if the second row's view type doesn't give a PlanCardViewHolder.
        val card = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)).also { adapter.onBindViewHolder(it, 1) } as PlanCardViewHolder
        assertEquals("Choose your plan", header.itemView.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("$59.99", card.binding.price.text.toString())
        // not selected: the border keeps its place but doesn't show
        assertEquals(View.INVISIBLE, card.binding.border.visibility)

        // Subscribed before the click so that the emission the click causes is recorded.
        val selected = adapter.selections.test()
        // performClick returns true only when a click listener is set, so this also checks that
        // the card is wired.
        assertTrue(card.binding.card.performClick())
        // assertValue requires exactly one emission, equal to the bound option.
        selected.assertValue(annual)
    }
}
