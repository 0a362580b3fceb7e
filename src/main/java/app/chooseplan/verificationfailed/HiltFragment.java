/*
 * Lazily creates one FragmentComponentManager per fragment, and sends context lookup, layout
 * inflation and view-model creation through Hilt wrappers built from it. Both onAttach overloads
 * call initHiltContext, which wraps super.getContext() once and stores the result in hiltContext.
 * getContext and the Activity overload's reattach check both read that stored wrapper. The
 * injected flag is shared by both overloads, so injection runs once even if both are called for
 * one attach.
 */
package app.chooseplan.verificationfailed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.widgets.ViewBindingBottomSheetFragment;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import util.FragmentUtils;

/**
 * Holds the component for this fragment, wraps its context, and injects the dependency once on
 * first attach (VerificationFailedFragment's base).
 */
public abstract class HiltFragment<VB extends ViewBinding> extends ViewBindingBottomSheetFragment<VB> implements GeneratedComponentManager<Object> {
    public boolean contextInitialized;
    public ContextWrapper hiltContext;
    /**
     * volatile lets the unlocked first null check in generatedComponent see a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Rechecked under the lock so two threads that both passed the first check still
                // create only one manager.
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach this returns null; once contextInitialized is true it keeps returning the
        // stored wrapper even when the base context is gone.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        initHiltContext();
        return hiltContext;
    }

    public final void initHiltContext() {
        // Built once; later attaches reuse this wrapper, which is why the Activity overload
        // requires the same activity.
        if (hiltContext == null) {
            Context context = super.getContext();
            hiltContext = FragmentComponentManager.createContextWrapper(context, this);
            contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initHiltContext();
        // Inject only on the first attach
        if (!injected) {
            injected = true;
            // The fragment component (app/inject) injects VerificationFailedFragment's presenter.
            FragmentUtils.injectFragment(this);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A null hiltContext means a first attach, so only a later attach is compared against the
        // wrapped activity.
        Preconditions.checkState(hiltContext == null ||
                FragmentComponentManager.findActivity(hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initHiltContext();
        // Inject only on the first attach
        if (!injected) {
            injected = true;
            // The fragment component (app/inject) injects VerificationFailedFragment's presenter.
            FragmentUtils.injectFragment(this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with a wrapper around the inflater makes views inflated from it see the Hilt
        // context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }
}
