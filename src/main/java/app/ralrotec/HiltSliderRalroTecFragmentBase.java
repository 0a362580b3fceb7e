package app.ralrotec;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.holders.GeneratedComponentHolder;

import app.managers.ComponentContextWrapper;
import app.managers.ComponentManager;

import app.inject.ComponentHolder;

import app.screens.AnalyticsTracker;

import app.shared.Checks;

public abstract class HiltSliderRalroTecFragmentBase<VB extends F3.a_2> extends BaseViewBindingFragment<VB>
    implements GeneratedComponentHolder {
  public ComponentContextWrapper componentContext;
  public boolean hasWrappedContext;
  public volatile ComponentManager componentManager;
  public final Object componentLock = new Object();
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

    // A second attach to a different activity is rejected, because the context wrapper is built
    // once and kept.
    Checks.checkState(
        componentContext == null || ComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureContext();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on the volatile field builds at most one component manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final Context getContext() {
    // Returns null before attach unless a wrapped context has already been recorded.
    if (super.getContext() == null && !hasWrappedContext) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return android.support.v4.media.session.b_2.p(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapper that exposes this fragment's component.
    return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
  }

  public final void ensureContext() {
    if (componentContext == null) {
      this.componentContext = new ComponentContextWrapper(super.getContext(), this);
      this.hasWrappedContext = android.support.v4.media.session.b_2.x(super.getContext());
    }
  }

  public final void inject() {
    // The guard keeps the two onAttach overloads from injecting twice.
    if (injected) {
      return;
    }

    injected = true;
    SliderRalroTecFragmentComponent hiltEntryPoint =
        (SliderRalroTecFragmentComponent) generatedComponent();
    // Every subclass must be a SliderRalroTecFragment, or this cast throws ClassCastException.
    SliderRalroTecFragment fragment = (SliderRalroTecFragment) this;
    fragment.analytics = (AnalyticsTracker) ((ComponentHolder) hiltEntryPoint).singletonComponent.analyticsTrackerProvider.get();
  }
}
