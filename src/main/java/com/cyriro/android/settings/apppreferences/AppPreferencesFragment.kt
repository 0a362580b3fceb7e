/*
 * Builds and drives a settings screen with four radio groups. createBinding inflates the layout
 * and looks up each required child, stopping with the missing child's resource name if one is
 * absent. applyBottomInset pads the root and applyTopInset pads the app bar. renderInitialState
 * checks one button in each group from the first value of the view model's states stream, then
 * calls render, which shows or hides the label and the submit-answers group from a view state.
 * setUpBackNavigation registers backCallback against the view's lifecycle.
 */
package com.cyriro.android.settings.apppreferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.updatePadding
import app.chooseplan.viewmodel.PlanBackPressCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.cyriro.android.widget.PPRadioButton
import app.databinding.RadioFormBinding
import fragments.FragmentUtils
import state.InsetState
import javax.inject.Inject
import app.base.BaseBinder
import app.settings2.AppPreferencesBindings
import app.settings2.MvpFragment
import app.settings2.SettingsViewModel
import androidx.core.graphics.Insets as e_2
import app.core.model.BackupMode
import app.core.model.ExplanationTiming
import app.core.model.SortOrder
import app.core.model.ThemeMode
import app.settings2.SettingsViewState
import com.cyriro.android.R
import androidx.viewbinding.ViewBindings

/**
 * providePresenter returns the lateinit presenter, so injection must finish before anything calls
 * it, or Kotlin throws UninitializedPropertyAccessException.
 */
internal class AppPreferencesFragment : MvpFragment<SettingsViewModel, RadioFormBinding>() {

    @Inject lateinit var presenter: AppPreferencesBindings

    override val themeResId = 2132083229
    override fun providePresenter(): BaseBinder = presenter
    override fun getViewClass(): Class<SettingsViewModel> = SettingsViewModel::class.java
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RadioFormBinding {
        // attachToRoot is false, so the inflated view is returned detached and the caller adds it
        // to a parent.
        val view = inflater.inflate(2131558474, container, false)
        // Every required child is looked up in turn; id holds the one that was not found
        var id = 2131361953
        // return@bind only leaves this run block. When every lookup succeeds, the return inside
        // the block leaves the whole function, so the throw below is reached only after a miss. A
        // found view of the wrong class fails its cast with ClassCastException, not with the
        // missing-view error.
        run bind@{
            val appBar = ViewBindings.findChildViewById<View>(view, id) as AppBarLayout? ?: return@bind
            id = 2131362198
            // Lookups with no val are not passed to the binding, but they must still be present or
            // creation fails.
            ViewBindings.findChildViewById<View>(view, id) as PPRadioButton? ?: return@bind
            id = 2131362199
            ViewBindings.findChildViewById<View>(view, id) as PPRadioButton? ?: return@bind
            id = 2131362200
            ViewBindings.findChildViewById<View>(view, id) as PPRadioButton? ?: return@bind
            id = 2131362201
            val firstRadioGroup = ViewBindings.findChildViewById<View>(view, id) as RadioGroup? ?: return@bind
            id = 2131362202
            // This cast is only to View, so any view class passes as long as the id is found.
            ViewBindings.findChildViewById<View>(view, id) as View? ?: return@bind
            id = 2131362879
            ViewBindings.findChildViewById<View>(view, id) as ScrollView? ?: return@bind
            id = 2131362954
            ViewBindings.findChildViewById<View>(view, id) as PPRadioButton? ?: return@bind
            id = 2131362955
            ViewBindings.findChildViewById<View>(view, id) as PPRadioButton? ?: return@bind
            id = 2131362957
            val secondRadioGroup = ViewBindings.findChildViewById<View>(view, id) as RadioGroup? ?: return@bind
            id = 2131363049
            ViewBindings.findChildViewById<View>(view, id) as PPRadioButton? ?: return@bind
            id = 2131363050
            ViewBindings.findChildViewById<View>(view, id) as PPRadioButton? ?: return@bind
            id = 2131363051
            ViewBindings.findChildViewById<View>(view, id) as PPRadioButton? ?: return@bind
            id = 2131363052
            val thirdRadioGroup = ViewBindings.findChildViewById<View>(view, id) as RadioGroup? ?: return@bind
            id = 2131363059
            ViewBindings.findChildViewById<View>(view, id) as PPRadioButton? ?: return@bind
            id = 2131363060
            val textView = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = 2131363061
            ViewBindings.findChildViewById<View>(view, id) as PPRadioButton? ?: return@bind
            id = 2131363062
            val fourthRadioGroup = ViewBindings.findChildViewById<View>(view, id) as RadioGroup? ?: return@bind
            id = 2131363146
            val toolbar = ViewBindings.findChildViewById<View>(view, id) as MaterialToolbar? ?: return@bind
            // The root must be a LinearLayout, or this cast throws. The arguments are positional
            // and must keep the order of the RadioFormBinding constructor.
            return RadioFormBinding(
                view as LinearLayout, appBar,
                firstRadioGroup, secondRadioGroup, thirdRadioGroup, textView, fourthRadioGroup,
                toolbar
            )
        }
        // getResourceName gives a readable name in the form package:type/entry, and it throws
        // Resources.NotFoundException for an id it does not know.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    val insetState: InsetState = InsetState()

    val backCallback = PlanBackPressCallback(this, 3)

    override fun applyBottomInset(bottomInset: Int) {
        // binding!! throws when no view binding exists, so this works only while the view is
        // alive.
        binding!!.root.updatePadding(bottom = bottomInset)
    }

    override fun applyTopInset(insets: e_2) {
        // Only insets.top is used here; the bottom inset arrives separately through
        // applyBottomInset.
        binding!!.appBar.updatePadding(top = insets.top)
    }

    /** Checks the stored choices once, then shows the rest of the view state. */
    fun renderInitialState(viewState: SettingsViewState) {
        // blockingFirst holds the calling thread until the stream emits once. The checks use that
        // first value, not the viewState argument.
        val state = viewModel.states.blockingFirst()
        with(binding) {
            // Any mode other than AUTO or LIGHT_MODE checks the dark button.
            displayPreferenceRadioGroup.check(
                when (state.displayPreference) {
                    ThemeMode.AUTO -> R.id.autoDisplayPrefRadioButton
                    ThemeMode.LIGHT_MODE -> R.id.lightDisplayPrefRadioButton
                    else -> R.id.darkDisplayPrefRadioButton
                }
            )
            // Only AS_I_GO selects the as-I-go button; every other timing checks at-the-end.
            showAnswersRadioGroup.check(
                if (state.showAnswersMode == ExplanationTiming.AS_I_GO) R.id.asIGoShowAnswersRadioButton
                else R.id.atTheEndShowAnswersRadioButton
            )
            // Any order other than ALPHABETICAL or HIGHEST_TO_LOWEST_SCORE checks
            // lowest-to-highest.
            subjectOrderRadioGroup.check(
                when (state.subjectOrder) {
                    SortOrder.ALPHABETICAL -> R.id.alphabeticalSubjectOrderRadioButton
                    SortOrder.HIGHEST_TO_LOWEST_SCORE -> R.id.highestToLowestSubjectOrderRadioButton
                    else -> R.id.lowestToHighestSubjectOrderRadioButton
                }
            )
            // Only AUTOMATIC selects the automatic button; any other mode checks manual.
            submitAnswersRadioGroup.check(
                if (state.submitAnswersMode == BackupMode.AUTOMATIC) R.id.automaticSubmitAnswersRadioButton
                else R.id.manualSubmitAnswersRadioButton
            )
        }
        render(viewState)
    }

    /** Submitting answers is chosen only while answers show as the user goes. */
    fun render(viewState: SettingsViewState) {
        with(binding) {
            // The label and the submit group read one flag, so they always appear or hide
            // together. GONE also frees their space in the layout.
            label.visibility = if (viewState.isShowAnswersAsIGo) View.VISIBLE else View.GONE
            submitAnswersRadioGroup.visibility = if (viewState.isShowAnswersAsIGo) View.VISIBLE else View.GONE
        }
    }

    override fun setUpBackNavigation() {
        FragmentUtils.setUpWindow(this)
        FragmentUtils.setUpView(this)
        // Because the callback is tied to viewLifecycleOwner, it is removed when the view is
        // destroyed, so a new view registers it afresh.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }
}
