package app.zaldenix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.inject.ComponentHolder;
import app.shared.ViewUtils;

import binding.ViewBinding;

import com.cyriro.android.authentication.selectexamversion.SelectExamVersionFragment;

import fragments.BindingFragment;

import generated.GeneratedComponentHolder;

import injection.ComponentContextWrapper;
import injection.ComponentManager2;

/**
 * Lazily builds its component and a wrapped context; injection runs only once per instance.
 */
public abstract class HiltSelectExamVersionFragment<VM extends ViewModel, VB extends ViewBinding> extends BindingFragment<VM, VB> implements GeneratedComponentHolder {
    public volatile ComponentManager2 componentManager;
    public ComponentContextWrapper componentContext = null;
    public boolean contextAttached = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectMembers();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper componentContextWrapper = this.componentContext;
        // A retained fragment that is reattached to a different activity would keep a stale
        // component, so this fails fast.
        ViewUtils.checkState(componentContextWrapper == null || ComponentManager2.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectMembers();
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking; componentManager is volatile, so the unlocked read is valid.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                try {
                    if (this.componentManager == null) {
                        this.componentManager = new ComponentManager2(this);
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null before the fragment is attached, matching the base getContext contract.
        if (super.getContext() == null && !this.contextAttached) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return android.support.v4.media.session.b_2.p(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get the component-aware wrapper as their context.
        return onGetLayoutInflater.cloneInContext(new ComponentContextWrapper(onGetLayoutInflater, this));
    }

    public final void ensureContext() {
        // The wrapper is created once and reused, even across later attach calls.
        if (this.componentContext == null) {
            this.componentContext = new ComponentContextWrapper(super.getContext(), this);
            this.contextAttached = android.support.v4.media.session.b_2.x(super.getContext());
        }
    }

    public final void injectMembers() {
        // The flag is set before resolving providers, so a reentrant call skips injection.
        if (this.injected) {
            return;
        }
        this.injected = true;
        HiltFragmentComponentN hiltFragmentComponentN = (HiltFragmentComponentN) generatedComponent();
        // This cast fails if any subclass other than SelectExamVersionFragment extends this class.
        SelectExamVersionFragment selectExamVersionFragment = (SelectExamVersionFragment) this;
        ComponentHolder componentHolder = (ComponentHolder) hiltFragmentComponentN;
        selectExamVersionFragment.presenter = (PlanStatus) componentHolder.planStatusProvider.get();
        selectExamVersionFragment.adapter = (ReferralButton) componentHolder.referralButtonProvider.get();
    }
}
