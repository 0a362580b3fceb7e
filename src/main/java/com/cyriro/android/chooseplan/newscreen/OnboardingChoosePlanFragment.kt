/*
 * Shows the plan-choice screen from a ChoosePlanViewState and exposes the user's taps as Rx
 * Observables for the injected presenter. bindViews registers the back-press callback, the layout
 * and scroll listeners and both recycler adapters, and render then pushes row lists into those
 * adapters and sets visibility and enabled flags on every state. The field tryFreeEnabled links
 * the two paths: render sets it false while a state is loading, and toolbarNavigationEvents drops
 * navigation events while it stays false. Both layout changes and scroll changes recompute the
 * bottom shadow.
 */
package com.cyriro.android.chooseplan.newscreen

import app.chooseplan.billing.ComparisonTableAdapter
import app.chooseplan.viewmodel.PlanActionMapper
import app.chooseplan.viewmodel.PlanBackPressCallback
import app.chooseplan.viewmodel.PremiumPlanPresenter
import plans.QuizSettingsViewModel
import app.chooseplan.viewmodel.ScrollAware
import app.chooseplan.viewmodel.ChoosePlanViewModel
import app.chooseplan.viewmodel.ChoosePlanViewState
import app.chooseplan.viewmodel.PlanAdapter as LevelUpResult
import app.chooseplan.viewmodel.ChoosePlanViewEvent
import databinding.HiltFragmentComponent
import fragments.injectDependencies
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.appcompat.navigationClicks
import com.jakewharton.rxbinding4.view.clicks
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import app.chooseplan.viewmodel.PlanOption
import state.InsetState
import insets.WindowInsetsState
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject

class OnboardingChoosePlanFragment :
    QuizSettingsViewModel<ChoosePlanViewModel, HiltFragmentComponent>(), ScrollAware,
    View.OnLayoutChangeListener, NestedScrollView.OnScrollChangeListener {

    @Inject
    override lateinit var presenter: PremiumPlanPresenter

    @Inject
    lateinit var comparisonTableAdapter: ComparisonTableAdapter

    @Inject
    lateinit var planAdapter: LevelUpResult

    private var tryFreeEnabled = false
    /**
     * Lazy, so the activity is only read after the fragment is attached; when the hosting activity
     * is the task root, bindViews removes the toolbar's navigation icon.
     */
    private val hideNavigationIcon: Boolean by lazy { requireActivity().isTaskRoot }
    val navigationSubject = InsetState()
    /**
     * Registered in bindViews against viewLifecycleOwner, so the dispatcher drops it when the view
     * is destroyed and it is not added twice across view recreations.
     */
    private val onBackPressedCallback = PlanBackPressCallback(this, 1)

    override val viewModelClass: Class<ChoosePlanViewModel>
        get() = ChoosePlanViewModel::class.java

    public override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): HiltFragmentComponent = HiltFragmentComponent.inflate(inflater, group)

    override fun bindViews() {
        // Both calls run before the adapters below are read; the @Inject lateinit fields must be
        // set by then, or reading them throws.
        inject()
        injectDependencies()

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        binding.apply {
            if (hideNavigationIcon) {
                toolbar.navigationIcon = null
            }
            // The layout listener and the scroll listener both lead to updateScrollShadow, so the
            // shadow is right after the first layout and after every scroll.
            root.addOnLayoutChangeListener(this@OnboardingChoosePlanFragment)
            scrollView.setOnScrollChangeListener(this@OnboardingChoosePlanFragment)
            comparisonRecycler.apply {
                adapter = comparisonTableAdapter
                // With no item animator, the frequent submitList calls from render update rows in
                // place without change animations.
                itemAnimator = null
            }
            planRecycler.apply {
                adapter = planAdapter
                itemAnimator = null
            }
        }
    }

    override fun applyWindowInsets(insets: WindowInsetsState) {
        with(binding) {
            appBar.updatePadding(top = insets.top)
        }
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        updateScrollShadow()
    }

    override fun render(viewState: ChoosePlanViewState) {
        comparisonTableAdapter.submitList(viewState.comparisonTableRows)
        planAdapter.submitList(viewState.planRows)

        with(binding) {
            // During onboarding the app bar is shown and the upgrade group is hidden; outside
            // onboarding it is the reverse.
            appBar.isVisible = viewState.isOnboarding
            upgradeGroup.isGone = viewState.isOnboarding

            questionCountCalloutText.text = viewState.questionCountCalloutText

            toggleComparisonTable.isExpanded = viewState.comparisonTableIsVisible
            comparisonGroup.isVisible = viewState.comparisonTableIsVisible

            purchasePremium.isEnabled = viewState.purchasePremiumIsEnabled
            purchasePremium.isLoading = viewState.isLoading

            tryFree.isVisible = viewState.isOnboarding
            tryFree.isEnabled = !viewState.isLoading
            tryFree.text = viewState.tryFreeText

            // Read by the filter in toolbarNavigationEvents: while isLoading is true, navigation
            // events are dropped.
            tryFreeEnabled = !viewState.isLoading
        }
    }

    override fun onDestroyView() {
        with(binding) {
            // Detached before super so that layout passes during teardown no longer call
            // updateScrollShadow on this fragment.
            root.removeOnLayoutChangeListener(this@OnboardingChoosePlanFragment)
        }
        super.onDestroyView()
    }

    override fun planSelectionSubject(): Observable<PlanOption> = planAdapter.planSelections

    override fun tryFreeClicks(): Observable<Unit> = binding.tryFree.clicks()

    override fun purchasePremiumClicks(): Observable<Unit> = binding.purchasePremium.clicks()

    override fun comparisonToggleClicks(): Observable<Unit> = binding.toggleComparisonTable.clicks()

    override fun privacyPolicyClicks(): Observable<ChoosePlanViewEvent> = binding.privacyPolicy.clicks().map(PlanActionMapper.privacyPolicyMapper)

    override fun termsClicks(): Observable<ChoosePlanViewEvent> = binding.terms.clicks().map(PlanActionMapper.termsMapper)

    /**
     * The filter checks tryFreeEnabled when each event arrives, not when subscribing, so a toolbar
     * tap during loading is dropped and a later tap after loading ends passes through.
     */
    override fun toolbarNavigationEvents(): Observable<Any> {
        return Observable.merge(navigationSubject, binding.toolbar.navigationClicks())
            .filter { tryFreeEnabled }
    }

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        updateScrollShadow()
    }

    /**
     * Direction 1 means downward, so the shadow is fully opaque only while the purchase button is
     * visible and more content lies below; at the bottom, or with the button hidden, alpha is 0.
     */
    private fun updateScrollShadow() {
        val showShadow = with(binding) {
            purchasePremium.isVisible && scrollView.canScrollVertically(1)
        }
        binding.shadow.alpha = if (showShadow) 1f else 0f
    }
}
