/*
 * Builds and fills an exam details screen. createBinding inflates the layout, requires each listed
 * child, and stops with the missing child's resource name. render copies text, visibility, an
 * optional icon and the enabled state from a CyleBexViewState into the bound views. The inset
 * callbacks pad the root at the bottom and the app bar at the top. setUpBackNavigation ties
 * backCallback to the view lifecycle, and backPresses exposes that callback's events.
 */
package com.cyriro.android.settings.cylebex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.updatePadding
import app.chooseplan.viewmodel.PlanBackPressCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import app.databinding.CyleBexBinding
import app.cylebex.CyleBexBinder
import app.cylebex.CyleBexMvpFragment
import app.cylebex.CyleBexViewModel
import fragments.FragmentUtils
import state.InsetState
import javax.inject.Inject
import app.base.BaseBinder
import androidx.core.graphics.Insets as e_2
import androidx.viewbinding.ViewBindings
import app.cylebex.CyleBexViewState

/**
 * presenter is lateinit, so it must be injected before providePresenter is called, or access
 * throws UninitializedPropertyAccessException.
 */
class CyleBexFragment : CyleBexMvpFragment<CyleBexViewModel, CyleBexBinding>() {

    @Inject lateinit var presenter: CyleBexBinder

    override val themeResId = 2132083229
    override fun providePresenter(): BaseBinder = presenter
    override fun getViewClass(): Class<CyleBexViewModel> = CyleBexViewModel::class.java
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CyleBexBinding {
        // attachToRoot is false, so the view comes back without a parent and the caller attaches
        // it.
        val view = inflater.inflate(2131558482, container, false)
        // Every required child is looked up in turn; id holds the one that was not found
        var id = 2131361922
        // A null lookup runs return@bind, which leaves this block with id still naming that child,
        // so control falls through to the throw below. A found view of the wrong class throws
        // ClassCastException at its cast instead.
        run bind@{
            val firstButton = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@bind
            id = 2131361953
            val appBar = ViewBindings.findChildViewById<View>(view, id) as AppBarLayout? ?: return@bind
            id = 2131361991
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@bind
            id = 2131362202
            // This cast is only to View, so any view class passes; only the id's presence is
            // checked.
            ViewBindings.findChildViewById<View>(view, id) as View? ?: return@bind
            id = 2131362221
            val secondButton = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@bind
            id = 2131362222
            val thirdButton = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@bind
            id = 2131362244
            val firstTextView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362248
            ViewBindings.findChildViewById<View>(view, id) as View? ?: return@bind
            id = 2131362249
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362251
            val secondTextView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362254
            val thirdTextView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362259
            ViewBindings.findChildViewById<View>(view, id) as View? ?: return@bind
            // The root cast sits between lookups. A root that is not a LinearLayout throws
            // ClassCastException here, before the remaining children are checked.
            val root = view as LinearLayout
            id = 2131362261
            val fourthTextView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362262
            val fifthTextView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362485
            val fourthButton = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@bind
            id = 2131362639
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362640
            // Group is a ConstraintLayout helper, so setting its visibility in render changes
            // every view it references.
            val group = ViewBindings.findChildViewById<View>(view, id) as Group? ?: return@bind
            id = 2131362641
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@bind
            id = 2131362688
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362689
            val sixthTextView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362717
            ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@bind
            id = 2131362739
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362740
            ViewBindings.findChildViewById<View>(view, id) as View? ?: return@bind
            id = 2131362831
            val fifthButton = ViewBindings.findChildViewById<View>(view, id) as MaterialButton? ?: return@bind
            id = 2131362832
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131362833
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131363046
            val seventhTextView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131363054
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131363056
            ViewBindings.findChildViewById<View>(view, id) as View? ?: return@bind
            id = 2131363146
            val toolbar = ViewBindings.findChildViewById<View>(view, id) as MaterialToolbar? ?: return@bind
            // The arguments are positional and must match the order of the CyleBexBinding
            // constructor. Lookups without a val are checked for presence but not passed on.
            return CyleBexBinding(
                root, firstButton, appBar, secondButton,
                thirdButton, firstTextView, secondTextView, thirdTextView, fourthTextView,
                fifthTextView, fourthButton, group, sixthTextView, fifthButton,
                seventhTextView, toolbar
            )
        }
        // getResourceName returns a package:type/entry name for the error, and it throws
        // Resources.NotFoundException if the id is unknown.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    val insetState: InsetState = InsetState()

    var transitionEnabled = true

    /**
     * This is private, so outside code reaches its events only through backPresses.
     */
    private val backCallback = PlanBackPressCallback(this, 4)

    override fun applyBottomInset(bottomInset: Int) {
        // binding!! throws if no view binding exists, so this is valid only while the view is
        // alive.
        binding!!.root.updatePadding(bottom = bottomInset)
    }

    override fun applyTopInset(insets: e_2) {
        // Only the top edge of insets is applied; the bottom comes through applyBottomInset.
        binding!!.appBar.updatePadding(top = insets.top)
    }

    override fun setUpBackNavigation() {
        FragmentUtils.setUpWindow(this)
        FragmentUtils.setUpView(this)
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed, so
        // it does not outlive the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    /** Back presses, which the binder takes as going back. */
    val backPresses get() = backCallback.events

    /** Shows the exam's name, date, subjects, organizations and version rows of [viewState]. */
    fun render(viewState: CyleBexViewState) {
        // binding!! throws outside the view's lifetime, so render must not run before the view is
        // created or after it is destroyed.
        with(binding!!) {
            examName.text = viewState.examNameText
            examDescription.text = viewState.examDescriptionText
            examDate.text = viewState.examDateText
            // GONE removes the date from the layout entirely; its text is still set above either
            // way.
            examDate.visibility = if (viewState.examDateIsVisible) View.VISIBLE else View.GONE
            editExamDate.setText(viewState.editExamDateText)
            subjectCount.text = viewState.subjectCountText
            organizationNames.text = viewState.organizationNamesText
            organizationNames.visibility = if (viewState.organizationNamesIsVisible) View.VISIBLE else View.GONE
            examVersion.text = viewState.examVersionText
            examVersionDescription.text = viewState.examVersionDescriptionText
            examVersionDescription.visibility = if (viewState.examVersionDescriptionIsVisible) View.VISIBLE else View.GONE
            newVersionGroup.visibility = if (viewState.newVersionAvailableIsVisible) View.VISIBLE else View.GONE
            // The text and the content description come from one learnMoreText value, so the
            // visible label and the one read by accessibility services stay in step.
            learnMore.text = viewState.learnMoreText.text
            learnMore.contentDescription = viewState.learnMoreText.contentDescription
            // A null icon resource skips the call, so the button keeps whatever icon it had
            // before; nothing here clears an icon.
            viewState.learnMoreIconRes?.let { learnMore.setIconResource(it) }
            // These five controls share one flag, so turning interaction off disables all of them
            // at once. Views not in this list keep their enabled state.
            listOf(activateCode, editExamDate, editSubjects, learnMore, resetProgress).forEach {
                it.isEnabled = viewState.userInteractionIsEnabled
            }
        }
    }
}
