/*
 * A Hilt-aware fragment base for the choose-plan screen. onCreateView inflates and keeps the
 * binding. onViewCreated installs the insets listener, runs bindViews (which must call inject) and
 * then starts the presenter. The presenter's resume bindings follow onResume and onPause, and its
 * pending work is disposed in onDestroyView before the binding is cleared. The abstract click
 * functions feed the ChoosePlanView properties that the presenter subscribes to.
 */
package plans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.chooseplan.viewmodel.ChoosePlanView
import app.chooseplan.viewmodel.ChoosePlanViewEvent
import app.chooseplan.viewmodel.ChoosePlanViewModel
import app.chooseplan.viewmodel.PlanOption
import app.chooseplan.viewmodel.PremiumPlanPresenter
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import insets.WindowInsetsState
import io.reactivex.rxjava3.core.Observable

/**
 * Base of the onboarding choose-plan screen (OnboardingChoosePlanFragment): inflates its binding,
 * hands it the system-bar insets, sets its view model ([inject]) and joins its PremiumPlanPresenter
 * to the view model while the view exists and while the screen is resumed. The screen's click
 * streams are functions; the presenter reads them as a [ChoosePlanView].
 */
abstract class QuizSettingsViewModel<VM : ViewModel, VB : ViewBinding> : Fragment(), GeneratedComponentManager<Any>,
    ChoosePlanView {

    // The fragment's component, built by the host activity's component on first use.
    private val componentManager by lazy { FragmentComponentManager(this) }

    /**
     * Lets Hilt find this fragment's component for field injection.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory so view models injected by Hilt can be built from this fragment's
     * store.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    abstract var presenter: PremiumPlanPresenter

    abstract val viewModelClass: Class<VM>

    /**
     * Set only by inject; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    private var _binding: VB? = null

    /**
     * A non-null view of _binding that throws outside the view's lifetime, so views from a
     * destroyed hierarchy are never touched.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("binding is only valid between onCreateView and onDestroyView")

    /**
     * Returns ViewBinding rather than VB; onCreateView casts the result unchecked, so it must
     * really be a VB.
     */
    protected abstract fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding

    /** Runs once the view exists; injection happens here. */
    abstract fun bindViews()

    open fun applyWindowInsets(insets: WindowInsetsState) {}

    abstract fun planSelectionSubject(): Observable<PlanOption>

    abstract fun tryFreeClicks(): Observable<Unit>

    abstract fun purchasePremiumClicks(): Observable<Unit>

    abstract fun comparisonToggleClicks(): Observable<Unit>

    abstract fun privacyPolicyClicks(): Observable<ChoosePlanViewEvent>

    abstract fun termsClicks(): Observable<ChoosePlanViewEvent>

    abstract fun toolbarNavigationEvents(): Observable<*>

    override val premiumClicks get() = purchasePremiumClicks()
    /**
     * Maps each navigation event, whatever its type, to Unit.
     */
    override val closeClicks: Observable<Unit> get() = toolbarNavigationEvents().map { }
    override val planSelections get() = planSelectionSubject()
    /**
     * The property calls the abstract function of the same name, not itself, because Kotlin tells
     * them apart by the parentheses.
     */
    override val tryFreeClicks get() = tryFreeClicks()
    override val comparisonToggleEvents get() = comparisonToggleClicks()
    override val termsClicks get() = termsClicks()
    override val privacyPolicyClicks get() = privacyPolicyClicks()

    /** Sets the screen's view model from the fragment's view model store. */
    fun inject() {
        // Gives back the same instance for this fragment's store, across configuration changes,
        // until the store is cleared.
        viewModel = ViewModelProvider(this)[viewModelClass]
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = createBinding(inflater, container) as VB
        _binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports the system-bar insets on every dispatch and passes them on unconsumed, so child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            applyWindowInsets(WindowInsetsState(bars.left, bars.top, bars.right, bars.bottom))
            windowInsets
        }
        // bindViews must have called inject before this point, or reading viewModel on the next
        // line throws.
        bindViews()
        // The view model must be a ChoosePlanViewModel; the cast throws otherwise.
        presenter.onStateChanged(viewModel as ChoosePlanViewModel)
    }

    override fun onResume() {
        super.onResume()
        presenter.bindResume(viewModel as ChoosePlanViewModel)
    }

    override fun onPause() {
        // Resume bindings are dropped before the fragment leaves the resumed state, mirroring
        // bindResume after super.onResume.
        presenter.disposeResume(viewModel as ChoosePlanViewModel)
        super.onPause()
    }

    override fun onDestroyView() {
        // The presenter is released before the binding is cleared, so it never sees a missing
        // binding.
        presenter.disposePending(viewModel as ChoosePlanViewModel)
        _binding = null
        super.onDestroyView()
    }
}
