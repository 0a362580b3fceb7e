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

public abstract class HiltWeakestSubjectRalroTecFragmentBase<VB extends F3.a_2> extends BaseViewBindingFragment<VB>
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

    // A retained fragment attached again to another activity fails this check instead of reusing
    // the old wrapper.
    Checks.checkState(
        componentContext == null || ComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureContext();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking; the volatile field keeps the single component manager visible to
    // other threads.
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
    // Before attach this is null unless the wrapped context was already recorded by ensureContext.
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
    // The cloned inflater carries a wrapper so inflated views can reach this fragment's component.
    return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
  }

  public final void ensureContext() {
    if (componentContext == null) {
      this.componentContext = new ComponentContextWrapper(super.getContext(), this);
      this.hasWrappedContext = android.support.v4.media.session.b_2.x(super.getContext());
    }
  }

  public final void inject() {
    // Only the first call injects, even though both onAttach overloads call it.
    if (injected) {
      return;
    }

    injected = true;
    WeakestSubjectRalroTecFragmentComponent hiltEntryPoint =
        (WeakestSubjectRalroTecFragmentComponent) generatedComponent();
    // Every subclass must be a WeakestSubjectRalroTecFragment, otherwise this cast throws
    // ClassCastException.
    WeakestSubjectRalroTecFragment fragment = (WeakestSubjectRalroTecFragment) this;
    fragment.analytics = (AnalyticsTracker) ((ComponentHolder) hiltEntryPoint).singletonComponent.analyticsTrackerProvider.get();
  }
}
