/*
 * Builds and drives the dashboard screen. createBinding inflates one layout and assembles nested
 * bindings from its views, failing as soon as any required view is absent. setupViews and
 * onInsetsChanged both read the binding with !!, so they need createBinding's result to be in
 * place first. setupViews loads the inset dimensions and attaches a transition listener to the
 * summary's two-line switch. onInsetsChanged pushes the top window inset into the root motion
 * layout's constraint set and into the footer title's padding. Each resume also posts the hosting
 * activity's intent data on intentDataRelay, and getBinder hands out the presenter.
 */
package app.home

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import app.databinding.DashboardBinding
import app.databinding.StudySummaryBinding
import app.databinding.SingleViewBinding
import insets.WindowInsetsState
import app.layouts.MultiLayoutBinding
import app.relay.EventRelay
import util.FragmentUtils
import app.views.ViewLookup
import com.cyriro.android.R
import com.google.android.material.card.MaterialCardView
import com.cyriro.android.widget.BorderedCardView
import com.cyriro.android.widget.CalendarView
import com.cyriro.android.widget.StateSavingMotionLayout

/**
 * getViewModelClass returns the same HomeReducer class given as the first type argument, and
 * createBinding produces the DashboardBinding named as the second.
 */
class HomeFragment : BaseFragment<HomeReducer, DashboardBinding>() {
    /**
     * This class never assigns the presenter, so it must be set from outside before getBinder is
     * called.
     */
    lateinit var presenter: StudyPresenter

    /**
     * Pixel sizes read from the inset_top and inset_bottom dimensions in setupViews; both stay 0
     * until setupViews runs.
     */
    var topInset = 0
    var bottomInset = 0

    /**
     * navigationEvents refers to this same EventRelay instance rather than a separate one, so both
     * names expose a single relay.
     */
    val navigationRelay = EventRelay()
    val navigationEvents = navigationRelay

    /**
     * intentDataEvents is the same instance as intentDataRelay, so whatever onResume posts here is
     * what intentDataEvents carries.
     */
    val intentDataRelay = EventRelay()
    val intentDataEvents = intentDataRelay

    override fun onResume() {
        super.onResume()
        FragmentUtils.onFragmentResumed(this)
        // The data is posted on every resume, not just the first one. Returning to the screen
        // while the activity still holds the same intent posts the same URI again. Nothing is
        // posted when there is no activity, no intent, or no data.
        activity?.intent?.data?.let { intentDataRelay.post(it) }
    }

    /**
     * Inflation uses attachToRoot false, so root only supplies layout parameters and the inflated
     * view is not added to it here. Views are resolved in nesting order: summary views under
     * calendarCard, the switch's children under switchLayout, and everything else under the
     * inflated root. A missing view throws NullPointerException, and getResourceName puts the
     * resource name in the message. Casts to a specific widget type throw ClassCastException when
     * the view has a different type.
     */
    override fun createBinding(inflater: LayoutInflater, root: ViewGroup?): DashboardBinding {
        val view = inflater.inflate(2131558504, root, false)
        // Every lookup from here until summaryBinding is assembled passes calendarCard, not the
        // root, as the parent to search.
        val calendarCard = ViewLookup.findChildViewById(view, 2131362016)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362016))
        val calendarView = ViewLookup.findChildViewById(calendarCard, 2131362015) as CalendarView?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362015))
        // The ID that located calendarCard is looked up again inside it as a FrameLayout. The
        // result is discarded, so this line only insists that such a child exists.
        if (ViewLookup.findChildViewById(calendarCard, 2131362016) as FrameLayout? == null) {
            throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362016))
        }
        // This is a presence-only check: the Guideline is required but is not kept in any binding.
        // The same ID is checked again on the root view further down.
        if (ViewLookup.findChildViewById(calendarCard, 2131362487) as Guideline? == null) {
            throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362487))
        }
        val firstGroup = ViewLookup.findChildViewById(calendarCard, 2131362492) as Group?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362492))
        val firstView = ViewLookup.findChildViewById(calendarCard, 2131362495)
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362495))
        val firstText = ViewLookup.findChildViewById(calendarCard, 2131362496) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362496))
        val secondText = ViewLookup.findChildViewById(calendarCard, 2131362497) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362497))
        val secondView = ViewLookup.findChildViewById(calendarCard, 2131362498)
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362498))
        val thirdView = ViewLookup.findChildViewById(calendarCard, 2131362501)
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362501))
        val thirdText = ViewLookup.findChildViewById(calendarCard, 2131362502) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362502))
        val fourthText = ViewLookup.findChildViewById(calendarCard, 2131362503) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362503))
        val secondGroup = ViewLookup.findChildViewById(calendarCard, 2131362504) as Group?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362504))
        val fourthView = ViewLookup.findChildViewById(calendarCard, 2131362505)
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362505))
        val fifthText = ViewLookup.findChildViewById(calendarCard, 2131362506) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362506))
        val fifthView = ViewLookup.findChildViewById(calendarCard, 2131362508)
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362508))
        // Another presence-only Guideline check. Its ID is also checked again at root level
        // further down.
        if (ViewLookup.findChildViewById(calendarCard, 2131362851) as Guideline? == null) {
            throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131362851))
        }
        val sixthText = ViewLookup.findChildViewById(calendarCard, 2131363020) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131363020))
        val icon = ViewLookup.findChildViewById(calendarCard, 2131363021) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131363021))
        // The switch's three children are searched under switchLayout rather than under
        // calendarCard.
        val switchLayout = ViewLookup.findChildViewById(calendarCard, 2131363077)
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131363077))
        val switchFirstText = ViewLookup.findChildViewById(switchLayout, 2131361934) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + switchLayout.resources.getResourceName(2131361934))
        val switchSecondText = ViewLookup.findChildViewById(switchLayout, 2131362768) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + switchLayout.resources.getResourceName(2131362768))
        val switchIndicator = ViewLookup.findChildViewById(switchLayout, 2131363076)
            ?: throw NullPointerException("Missing required view with ID: " + switchLayout.resources.getResourceName(2131363076))
        // Groups the switch layout with its two texts and its indicator. The cast throws if the
        // switch view is not a StateSavingMotionLayout. setupViews later reads this same layout
        // back through summaryBinding to attach its transition listener.
        val twoLineSwitch = MultiLayoutBinding(
            switchLayout as StateSavingMotionLayout,
            switchFirstText, switchSecondText, switchIndicator, 6
        )
        val seventhText = ViewLookup.findChildViewById(calendarCard, 2131363110) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131363110))
        val toggleButton = ViewLookup.findChildViewById(calendarCard, 2131363145) as ToggleButton?
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131363145))
        val sixthView = ViewLookup.findChildViewById(calendarCard, 2131363151)
            ?: throw NullPointerException("Missing required view with ID: " + calendarCard.resources.getResourceName(2131363151))
        // The arguments are positional, and many share a type (TextView, View, Group). Reordering
        // them still compiles but binds the wrong views. calendarCard must be a ConstraintLayout,
        // or the cast throws.
        val summaryBinding = StudySummaryBinding(
            calendarCard as ConstraintLayout,
            calendarView, firstGroup, firstView, firstText, secondText,
            secondView, thirdView, thirdText, fourthText, secondGroup,
            fourthView, fifthText, fifthView, sixthText, icon,
            twoLineSwitch, seventhText, toggleButton, sixthView
        )
        // From here on, lookups search the inflated root again instead of calendarCard.
        val topView = ViewLookup.findChildViewById(view, 2131362381)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362381))
        // Root-level counterpart of the Guideline check made inside calendarCard; again only
        // presence is enforced.
        if (ViewLookup.findChildViewById(view, 2131362487) as Guideline? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362487))
        }
        val firstCard = ViewLookup.findChildViewById(view, 2131362512) as BorderedCardView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362512))
        val firstBadge = ViewLookup.findChildViewById(view, 2131362513)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362513))
        // Badges are cast with a non-null "as TextView". A badge of another view type therefore
        // throws ClassCastException instead of the NullPointerException used for missing views.
        // The same pattern repeats for each card badge below.
        val firstCardBadge = SingleViewBinding(firstBadge as TextView, 0)
        val secondCard = ViewLookup.findChildViewById(view, 2131362581) as BorderedCardView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362581))
        val secondBadge = ViewLookup.findChildViewById(view, 2131362582)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362582))
        val secondCardBadge = SingleViewBinding(secondBadge as TextView, 0)
        val thirdCard = ViewLookup.findChildViewById(view, 2131362755) as BorderedCardView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362755))
        val thirdCardTitle = ViewLookup.findChildViewById(view, 2131362756) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362756))
        val thirdCardIcon = ViewLookup.findChildViewById(view, 2131362757) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362757))
        val thirdCardImage = ViewLookup.findChildViewById(view, 2131362758) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362758))
        val thirdCardText = ViewLookup.findChildViewById(view, 2131362759) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362759))
        // Root-level counterpart of the second Guideline check inside calendarCard; the result is
        // not kept.
        if (ViewLookup.findChildViewById(view, 2131362851) as Guideline? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362851))
        }
        // The NestedScrollView must exist, but it is not part of the binding.
        if (ViewLookup.findChildViewById(view, 2131362879) as NestedScrollView? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362879))
        }
        val fourthCard = ViewLookup.findChildViewById(view, 2131363023) as BorderedCardView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363023))
        val fourthBadge = ViewLookup.findChildViewById(view, 2131363024)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363024))
        val fourthCardBadge = SingleViewBinding(fourthBadge as TextView, 0)
        val footerView = ViewLookup.findChildViewById(view, 2131363025)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363025))
        val footerIcon = ViewLookup.findChildViewById(view, 2131363026) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363026))
        val footerLabel = ViewLookup.findChildViewById(view, 2131363027) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363027))
        val footerCaption = ViewLookup.findChildViewById(view, 2131363028) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363028))
        val footerTitle = ViewLookup.findChildViewById(view, 2131363029) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363029))
        val topAnchor = ViewLookup.findChildViewById(view, 2131363030)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363030))
        val fifthCard = ViewLookup.findChildViewById(view, 2131363031) as BorderedCardView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363031))
        val fifthBadge = ViewLookup.findChildViewById(view, 2131363032)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363032))
        val fifthCardBadge = SingleViewBinding(fifthBadge as TextView, 0)
        val sixthCard = ViewLookup.findChildViewById(view, 2131363034) as BorderedCardView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363034))
        // Presence-only check: this TextView is required but never passed to DashboardBinding.
        if (ViewLookup.findChildViewById(view, 2131363035) as TextView? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363035))
        }
        // The inflated root must itself be a StateSavingMotionLayout. It is passed first to
        // DashboardBinding, and onInsetsChanged later asks the binding's root for a constraint
        // set.
        val rootLayout = view as StateSavingMotionLayout
        val seventhCard = ViewLookup.findChildViewById(view, 2131363041) as BorderedCardView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363041))
        val materialCard = ViewLookup.findChildViewById(view, 2131363042) as MaterialCardView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363042))
        val eighthCard = ViewLookup.findChildViewById(view, 2131363043) as BorderedCardView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363043))
        val eighthBadge = ViewLookup.findChildViewById(view, 2131363044)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363044))
        val eighthCardBadge = SingleViewBinding(eighthBadge as TextView, 0)
        // The order of these 27 positional arguments must match DashboardBinding's constructor.
        // Swapping same-typed neighbours, such as the BorderedCardView cards or the badge
        // wrappers, would compile silently and bind the wrong views.
        return DashboardBinding(
            rootLayout, summaryBinding, topView, firstCard,
            firstCardBadge, secondCard, secondCardBadge, thirdCard, thirdCardTitle, thirdCardIcon,
            thirdCardImage, thirdCardText, fourthCard, fourthCardBadge, footerView,
            footerIcon, footerLabel, footerCaption, footerTitle, topAnchor,
            fifthCard, fifthCardBadge, sixthCard, seventhCard, materialCard,
            eighthCard, eighthCardBadge
        )
    }

    /**
     * When the root has a dashboard_layout constraint set, two margins are updated:
     * dashboard_top_anchor gets the action bar height plus the inset, and footer_title gets the
     * inset alone. When getConstraintSet returns null, both margin updates are skipped and only
     * the footer padding changes.
     */
    override fun onInsetsChanged(insets: WindowInsetsState) {
        val dashboardBinding = binding!! as DashboardBinding
        val layout = dashboardBinding.root

        val constraintSet = layout.getConstraintSet(R.id.dashboard_layout)
        val insetTop = insets.top
        if (constraintSet != null) {
            val value = TypedValue()
            // Because resolveRefs is false, value.data holds the referenced resource ID rather
            // than a size when the attribute is a reference. The next line converts that ID to
            // pixels, so the theme has to point actionBarSize at a dimension resource.
            layout.context.theme.resolveAttribute(R.attr.actionBarSize, value, false)
            // Action bar height plus the top inset
            val anchorMargin = resources.getDimensionPixelSize(value.data) + insetTop

            // For example, an action bar dimension of 168 px and a top inset of 72 px give a top
            // margin of 240 px. The margin is written straight into the constraint's layout data.
            constraintSet.getConstraint(R.id.dashboard_top_anchor).layout.topMargin = anchorMargin

            // footer_title's margin gets only the inset, without the action bar height that the
            // anchor gets.
            constraintSet.setMarginTop(R.id.footer_title, insetTop)
        }

        // This runs whether or not the constraint set was found. It also resets left, right and
        // bottom padding to 0 each time, overwriting any padding the layout gave the footer title.
        dashboardBinding.footerTitle.setPadding(0, insetTop, 0, 0)
    }

    /**
     * Reaches through summaryBinding to the motion layout that createBinding wrapped in
     * MultiLayoutBinding. A QuizHomeBinder created for this fragment becomes its transition
     * listener; setTransitionListener replaces any listener set on that layout before.
     */
    override fun setupViews() {
        topInset = resources.getDimensionPixelSize(R.dimen.inset_top)
        bottomInset = resources.getDimensionPixelSize(R.dimen.inset_bottom)

        val dashboardBinding = binding!! as DashboardBinding
        ((dashboardBinding.summaryBinding.twoLineSwitch as MultiLayoutBinding).layout as StateSavingMotionLayout)
            .setTransitionListener(QuizHomeBinder(this))
    }

    /**
     * Because presenter is lateinit, calling this before presenter is assigned throws
     * UninitializedPropertyAccessException.
     */
    override fun getBinder() = presenter

    /**
     * Matches the HomeReducer type argument given to BaseFragment.
     */
    override fun getViewModelClass() = HomeReducer::class.java
}
