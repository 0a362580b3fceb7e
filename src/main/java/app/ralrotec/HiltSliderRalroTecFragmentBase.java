/*
 * Connects Hilt injection to the view-binding bottom sheet. On attach it wraps the host context
 * once and injects the fragment once. getContext and the layout inflater expose that wrapped
 * context to lookups and inflated views. The component manager is created lazily under
 * double-checked locking.
 */
package app.ralrotec;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import android.content.ContextWrapper;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import util.FragmentUtils;

public abstract class HiltSliderRalroTecFragmentBase<VB extends ViewBinding> extends BaseViewBindingFragment<VB>
    implements GeneratedComponentManager<Object> {
  /**
   * Set by the first ensureContext call and never replaced afterwards.
   */
  public ContextWrapper componentContext;
  /**
   * If true, getContext keeps returning the wrapper after super.getContext() turns null.
   */
  public boolean hasWrappedContext;
  /**
   * volatile is required so that threads skipping the lock in generatedComponent still see a fully
   * constructed manager.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Either onAttach overload may run; this flag stops a second injection.
   */
  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);

    ensureContext();
    inject();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);

    // Fails if the fragment attaches to another activity, because the one-time wrapper would still
    // point at the first activity.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureContext();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Returns null while unattached, unless the flag set in ensureContext keeps the wrapper
    // available.
    if (super.getContext() == null && !hasWrappedContext) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with the wrapper makes inflated views resolve through the fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final void ensureContext() {
    if (componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.hasWrappedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final void inject() {
    if (injected) {
      return;
    }

    injected = true;
    // The fragment component (app/inject) injects SliderRalroTecFragment's analytics.
    FragmentUtils.injectFragment(this);
  }
}
