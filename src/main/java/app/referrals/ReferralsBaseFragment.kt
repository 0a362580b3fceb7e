/*
 * Base for the referrals fragment that wires Hilt injection by hand. On attach, it wraps the host
 * context in a component-aware ContextWrapper. It then injects the fragment once through a lazily
 * created FragmentComponentManager. getContext, the layout inflater and the default ViewModel
 * factory all go through that wrapper or Hilt's factories, so child views and view models reach
 * the fragment component. Injection casts this to ReferralsFragment, so a subclass of any other
 * type fails at attach.
 */
package app.referrals

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.cyriro.android.settings.referrals.ReferralsFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions.checkState

abstract class ReferralsBaseFragment<VM : ViewModel, VB : ViewBinding> : BaseBindingFragment<VM, VB>(),
    GeneratedComponentManager<Any> {

  private var componentManager: ContextWrapper? = null

  /**
   * Holds the FragmentGetContextFix setting. When the fix is disabled, getContext keeps returning
   * the wrapper even after the fragment detaches.
   */
  private var contextInjected = false

  private var injected = false

  @Volatile
  private var generatedComponentManager: FragmentComponentManager? = null

  private val componentLock = Any()

  override fun onAttach(context: Context) {
    super.onAttach(context)
    ensureContext()
    injectFragment()
  }

  @CallSuper
  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val wrappedContext = componentManager
    // Rejects a later attach to a different activity, because the cached wrapper is bound to the
    // first one. A reattach to the same activity passes.
    checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) === activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    )
    ensureContext()
    injectFragment()
  }

  /**
   * Both onAttach overloads call this, and on an activity host the Context overload's super call
   * runs the Activity overload first, so the flag matters.
   */
  private fun injectFragment() {
    // Inject only once.
    if (injected) {
      return
    }

    injected = true

    val ensureInject = generatedComponent() as ReferralsFragment_GeneratedInjector
    ensureInject.injectReferralsFragment(this as ReferralsFragment)
  }

  override fun generatedComponent(): Any {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the re-check
    // inside the lock stops two threads from each building a manager.
    if (generatedComponentManager == null) {
      synchronized(componentLock) {
        if (generatedComponentManager == null) {
          generatedComponentManager = FragmentComponentManager(this)
        }
      }
    }
    return generatedComponentManager!!.generatedComponent()
  }

  override fun getContext(): Context? {
    return if (super.getContext() == null && !contextInjected) {
      null
    } else {
      ensureContext()
      componentManager
    }
  }

  override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = DefaultViewModelFactories.getFragmentFactory(
        this,
        super.defaultViewModelProviderFactory
    )

  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val inflater = super.onGetLayoutInflater(savedInstanceState)
    // Cloning the inflater with the component wrapper lets views inflated here reach the
    // fragment's Hilt component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
  }

  private fun ensureContext() {
    if (componentManager == null) {
      componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this)
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }
}
