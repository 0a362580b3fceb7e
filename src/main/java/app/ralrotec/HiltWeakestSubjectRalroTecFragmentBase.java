/*
 * Connects Hilt injection to the view-binding bottom sheet. On attach it wraps the host context
 * and injects the fragment, once each. The wrapper also backs getContext and the layout inflater,
 * and the component manager is built lazily under double-checked locking. Subclasses supply the
 * binding through createBinding, and isFullHeight decides whether the toolbar shows.
 */
package app.ralrotec;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import util.FragmentUtils;

public abstract class HiltWeakestSubjectRalroTecFragmentBase<VB extends ViewBinding> extends BaseViewBindingFragment<VB>
    implements GeneratedComponentManager<Object> {
  /**
   * Created once in ensureContext; later calls reuse it.
   */
  public ContextWrapper componentContext;
  /**
   * When true, getContext returns the wrapper even once super.getContext() is null.
   */
  public boolean hasWrappedContext;
  /**
   * volatile makes the unlocked first null check in generatedComponent safe to read across
   * threads.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Prevents a second injection when both onAttach overloads fire.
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

    // The wrapper is never rebuilt, so attaching to a new activity must fail rather than keep the
    // old context.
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
    // Returns null before attach unless the flag set in ensureContext says otherwise.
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
    // Inflated views get the component-aware wrapper as their context.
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
    // The fragment component (app/inject) injects WeakestSubjectRalroTecFragment's analytics.
    FragmentUtils.injectFragment(this);
  }

  /** The sheet's binding, made by the subclass. */
  public abstract ViewBinding createBinding(LayoutInflater inflater, ViewGroup container);

  @SuppressWarnings("unchecked")
  @Override
  public final VB inflateBinding(LayoutInflater inflater, ViewGroup group) {
    // The cast is unchecked because of erasure; a binding of the wrong type fails only where VB is
    // later used.
    return (VB) createBinding(inflater, group);
  }

  /** A full-height sheet opens expanded. */
  public boolean isFullHeight() {
    return true;
  }

  @Override
  public boolean getShowsToolbar() {
    // A subclass that overrides isFullHeight to return false also hides the toolbar.
    return isFullHeight();
  }
}
