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

public abstract class HiltFragmentBase<VB extends F3.a_2> extends BaseViewBindingFragment<VB>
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

    // A retained fragment reattached to a different activity fails here instead of keeping a
    // wrapper bound to the old one.
    Checks.checkState(
        componentContext == null || ComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureContext();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on a volatile field creates the component manager once, even under
    // concurrent calls.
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
    // Returns null until the fragment is attached, unless a wrapped context was already recorded.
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
    // The inflater is rebound to a wrapper so that views it inflates see this fragment's
    // component.
    return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
  }

  public final void ensureContext() {
    if (componentContext == null) {
      this.componentContext = new ComponentContextWrapper(super.getContext(), this);
      this.hasWrappedContext = android.support.v4.media.session.b_2.x(super.getContext());
    }
  }

  /**
   * The injected flag makes repeated onAttach calls inject only once.
   */
  public final void inject() {
    if (injected) {
      return;
    }

    injected = true;
    HiltFragmentComponent hiltEntryPoint =
        (HiltFragmentComponent) generatedComponent();
    // This cast requires every subclass to be a MissedQuestionsConfigFragment; any other subclass
    // throws ClassCastException here.
    MissedQuestionsConfigFragment fragment = (MissedQuestionsConfigFragment) this;
    fragment.analytics = (AnalyticsTracker) ((ComponentHolder) hiltEntryPoint).singletonComponent.analyticsTrackerProvider.get();
  }
}
