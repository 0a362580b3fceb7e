/*
 * Runs the plan-choice bottom sheet as the view side of a presenter. render copies each
 * ChoosePlanViewState into two list adapters and the sheet's views, and the click properties
 * expose user input as Rx observables over the current binding. The ChoosePlanViewModel goes to
 * the presenter in lifecycle pairs: onStateChanged on view creation with disposePending on view
 * destruction, and bindResume on resume with disposeResume on pause. The enabled flag is the state
 * that render and closeClicks share.
 */
package app.chooseplan.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import app.chooseplan.billing.ComparisonTableAdapter
import app.databinding.FragmentPaywallBinding
import app.di.FragmentUtils
import app.chooseplan.viewmodel.ScrollAware
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

class PaywallFragment : BindingBottomSheetFragment<FragmentPaywallBinding>(), ChoosePlanView,
        ScrollAware, GeneratedComponentManager<Any> {
    // The sheet's component, built by the host activity's component: its view-model factory makes
    // the ChoosePlanViewModel.
    private val componentManager by lazy { FragmentComponentManager(this) }

    /**
     * Delegates to the lazily built manager, so the manager is only created on the first call.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the superclass factory with Hilt's fragment factory; viewModels() below passes no
     * factory, so it uses this one.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    @Inject
    lateinit var presenter: PremiumPlanPresenter

    private val viewModel: ChoosePlanViewModel by viewModels()

    @Inject
    lateinit var comparisonTableAdapter: ComparisonTableAdapter

    @Inject
    lateinit var planAdapter: PlanAdapter
    /**
     * Starts false, so closeClicks drops every back press and close tap until render has run once
     * with isLoading false.
     */
    private var enabled = false

    /**
     * A PublishSubject keeps no history, so a back press emitted while nothing subscribes to
     * closeClicks is lost.
     */
    internal val backPresses = PublishSubject.create<Unit>()
    private val backPressedCallback = PlanBackPressCallback(this)

    override val viewEvents: Observable<ChoosePlanViewEvent>
        get() {
            return fallbackState
        }

    /**
     * Sets every field from the given state on each call. Example: with isOnboarding true and
     * isLoading true, the app bar and try-free button show, the upgrade group hides, try-free and
     * close are disabled, and enabled becomes false.
     */
    override fun render(viewState: ChoosePlanViewState) {
        comparisonTableAdapter.submitList(viewState.comparisonTableRows)
        planAdapter.submitList(viewState.planRows)
        val binding = requireBinding()
        binding.appBar.isVisible = viewState.isOnboarding
        binding.upgradeGroup.isVisible = !viewState.isOnboarding
        binding.questionCountCallout.text = viewState.questionCountCalloutText
        binding.toggleComparisonTable.isChecked = viewState.comparisonTableIsVisible
        binding.comparisonGroup.isVisible = viewState.comparisonTableIsVisible
        binding.purchasePremium.isEnabled = viewState.purchasePremiumIsEnabled
        val isLoading = viewState.isLoading
        binding.purchasePremium.isLoading = isLoading
        binding.tryFree.isVisible = viewState.isOnboarding
        binding.tryFree.isEnabled = !isLoading
        binding.tryFree.text = viewState.tryFreeText
        binding.close.isEnabled = !isLoading
        enabled = !isLoading
    }

    /**
     * Each access builds a new observable over the current binding's view. RxBinding's clicks()
     * sets the view's single click listener on subscribe, so a second subscription to the same
     * button replaces the first.
     */
    override val premiumClicks get() = requireBinding().purchasePremium.clicks()

    override val termsClicks get() = requireBinding().terms.clicks().map(PlanActionMapper.termsMapper)
    override val privacyPolicyClicks
        get() = requireBinding().privacyPolicy.clicks().map(PlanActionMapper.privacyPolicyMapper)

    // Back presses and close taps only count while no purchase is loading.
    override val closeClicks
        get() = Observable.merge(backPresses, requireBinding().close.clicks()).filter { enabled }

    override val comparisonToggleEvents get() = requireBinding().toggleComparisonTable.clicks()
    override val planSelections get() = planAdapter.selections

    override fun getTheme(): Int = 2132083089

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPaywallBinding = FragmentPaywallBinding.inflate(inflater, container, false)
    override val shouldAnimate: Boolean = false

    override fun onScrollChange(scrollView: NestedScrollView) {
        updateScrollShadow()
    }

    /**
     * Observable.empty() completes on subscription without emitting, and viewEvents returns this
     * same instance every time.
     */
    val fallbackState: Observable<ChoosePlanViewEvent> = Observable.empty()

    override fun onDestroyView() {
        presenter.disposePending(viewModel)
        super.onDestroyView()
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
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        // A size change can make the content fit or overflow, which changes canScrollVertically,
        // so the shadow is refreshed here as well as on scroll.
        updateScrollShadow()
    }

    override fun onPause() {
        // Mirrors onResume: disposeResume runs before super.onPause and bindResume runs after
        // super.onResume, so both presenter calls fall inside the resumed state.
        presenter.disposeResume(viewModel)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.bindResume(viewModel)
    }

    /**
     * Injection comes first because the presenter and both adapters are lateinit and are read
     * further down, where an uninitialized one would throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentUtils.inject(this)
        // Registered against the view lifecycle, so the callback is removed when the view is
        // destroyed and added again on the next onViewCreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        val binding = requireBinding()
        binding.root.setBackgroundResource(2131230858)
        binding.scrollView.setOnScrollChangeListener(this)

        val footerColor = ContextCompat.getColor(binding.root.context, 2131099801)
        binding.footer.setBackgroundColor(footerColor)
        with(binding.comparisonTable) {
            adapter = comparisonTableAdapter
            // A null item animator makes submitted list changes appear without add, remove or
            // change animations, and the plan list below does the same.
            itemAnimator = null
        }
        with(binding.planList) {
            adapter = planAdapter
            itemAnimator = null
        }
        presenter.onStateChanged(viewModel)
    }

    /**
     * Shows the shadow only while the buy button is visible and the content can still scroll down
     * (direction 1). Example: content shorter than the viewport gives canScrollVertically(1) false
     * and alpha 0. Only alpha changes, so the layout is untouched.
     */
    private fun updateScrollShadow() {
        val binding = requireBinding()
        val shadowVisible = binding.purchasePremium.isVisible && binding.scrollView.canScrollVertically(1)
        binding.scrollShadow.alpha = if (shadowVisible) 1f else 0f
    }
}
