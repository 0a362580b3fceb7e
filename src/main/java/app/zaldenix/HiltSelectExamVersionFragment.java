/*
 * Hilt base for binding fragments. On attach it wraps the context for its component and injects
 * members once. The component manager is created lazily under double-checked locking. getContext
 * and onGetLayoutInflater hand out the Hilt context wrapper, and the view-model factory is wrapped
 * so that Hilt can supply view models. Both onAttach overloads run the same
 * ensureContext-then-injectMembers sequence, and their flags make repeated calls do nothing.
 */
package app.zaldenix;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import fragments.BindingFragment;

import util.FragmentUtils;

public abstract class HiltSelectExamVersionFragment<VM extends ViewModel, VB extends ViewBinding> extends BindingFragment<VM, VB> implements GeneratedComponentManager<Object> {
    /**
     * Declared volatile so that the unlocked null check in generatedComponent sees a fully built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper componentContext = null;
    /**
     * Set from the get-context fix flag. When it is true, getContext keeps returning the wrapper
     * even after super.getContext() becomes null.
     */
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
        ContextWrapper componentContextWrapper = this.componentContext;
        // A second attach is allowed only to the same activity, because a retained fragment
        // reattached elsewhere would keep a wrapper pointing at the old one.
        Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectMembers();
    }

    @Override
    public final Object generatedComponent() {
        // The outer check skips the lock once the manager exists, and the inner check stops two
        // threads that are waiting on the lock from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                try {
                    if (this.componentManager == null) {
                        this.componentManager = new FragmentComponentManager(this);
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
        // Before the first attach, or after detach when the fix is active, this returns null
        // instead of creating a wrapper around a null context.
        if (super.getContext() == null && !this.contextAttached) {
            return null;
        }
        ensureContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with the wrapper gives views inflated by this fragment the
        // Hilt-aware context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final void ensureContext() {
        // The wrapper is created only once, so later calls and the second onAttach overload reuse
        // it.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectMembers() {
        if (this.injected) {
            return;
        }
        // The flag is set before injecting, so the other onAttach overload, or any later call,
        // returns early and members are injected only once.
        this.injected = true;
        // The fragment component (app/inject) injects the presenter and the adapter of
        // SelectExamVersionFragment, the one subclass.
        FragmentUtils.injectFragment(this);
    }
}
