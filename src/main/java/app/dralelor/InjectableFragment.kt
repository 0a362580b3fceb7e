/*
 * Wires a view-binding fragment into Hilt by hand. On attach, it creates a context wrapper and
 * injects once, creating the component manager lazily. getContext, the layout inflater and the
 * ViewModel factory all go through Hilt's wrapper and factory. Subclasses supply createBinding,
 * which inflateBinding forwards to, and can turn on showFooter to get the navigation bar's bottom
 * inset through setBottomPadding.
 */
package app.dralelor

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.inject.FragmentComponent
import app.ralrotec.BaseViewBindingFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

/**
 * Handles Hilt component creation and injection manually for DraleLorOnboardingFragment; the cast
 * in injectIfNeeded fails for any other subclass.
 */
abstract class InjectableFragment<VB : ViewBinding> : BaseViewBindingFragment<VB>(), GeneratedComponentManager<Any> {
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private var contextWrapper: ContextWrapper? = null
    private var disableGetContext = false
    private val componentLock = Any()
    /**
     * Set before injecting, so calling both onAttach overloads injects only once.
     */
    private var injected = false

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapperIfNeeded()
        injectIfNeeded()
    }

    /**
     * A wrapper left from an earlier attach must belong to this same activity; reattaching to a
     * different activity fails the check.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        contextWrapper?.apply {
            Preconditions.checkState(
                FragmentComponentManager.findActivity(this) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
        }
        initContextWrapperIfNeeded()
        injectIfNeeded()
    }

    /**
     * Views inflated through this inflater get a context wrapped around this fragment's component.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    /**
     * Returns null while detached unless the get-context fix is disabled; otherwise it returns the
     * Hilt wrapper rather than the raw context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContext) return null
        initContextWrapperIfNeeded()
        return contextWrapper
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /** Whether the sheet has a footer that is padded clear of the navigation bar (setBottomPadding). */
    open val showFooter: Boolean = false

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun setBottomPadding(paddingBottom: Int) {}

    final override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): VB = createBinding(inflater, group)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (showFooter) {
            // The insets are passed on unconsumed, so child views still see them.
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
                setBottomPadding(insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
                insets
            }
        }
    }

    private fun initContextWrapperIfNeeded() {
        if (contextWrapper == null) {
            // Created once from the first attached context. disableGetContext is read at the same
            // time and is not refreshed afterwards.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun injectIfNeeded() {
        if (!injected) {
            injected = true
            val inject: FragmentComponent = generatedComponent() as FragmentComponent
            inject.injectDraleLorOnboardingFragment(this as DraleLorOnboardingFragment)
        }
    }
}
