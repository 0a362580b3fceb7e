package app.chooseplan.verificationfailed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.widgets.ViewBindingBottomSheetFragment;
import checks.Preconditions;
import di.FragmentComponentImpl;
import hilt.GeneratedComponentHolder;
import hiltfragment.ComponentContextWrapper;
import hiltfragment.ComponentManager2;
import viewbinding.ViewBinding;

/**
 * Holds the component for this fragment, wraps its context, and injects the dependency once on
 * first attach. It casts this to VerificationFailedFragment, so only that subclass can use it.
 */
public abstract class HiltFragment<VB extends ViewBinding> extends ViewBindingBottomSheetFragment<VB> implements GeneratedComponentHolder {
    public boolean contextInitialized;
    public ComponentContextWrapper hiltContext;
    public volatile ComponentManager2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets the lock be skipped once the manager is
        // set, and the second check keeps two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager2(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach there is no base context, so this returns null instead of building a
        // wrapper around null.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        initHiltContext();
        return hiltContext;
    }

    public final void initHiltContext() {
        // The wrapper is built only once; later calls keep the first base context.
        if (hiltContext == null) {
            Context context = super.getContext();
            hiltContext = new ComponentContextWrapper(context, this);
            contextInitialized = android.support.v4.media.session.b_2.x(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initHiltContext();
        // Inject only on the first attach
        if (!injected) {
            injected = true;
            VerificationFailedFragment_GeneratedInjector injector =
                    (VerificationFailedFragment_GeneratedInjector) generatedComponent();
            ((VerificationFailedFragment) this).dependency = (VerificationFailedDependency)
                    ((FragmentComponentImpl) injector).verificationFailedDependencyProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment reattached to a different activity would keep a wrapper bound to the old one,
        // so this fails at once instead.
        Preconditions.checkState(hiltContext == null ||
                ComponentManager2.findActivity(hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initHiltContext();
        // Inject only on the first attach
        if (!injected) {
            injected = true;
            VerificationFailedFragment_GeneratedInjector injector =
                    (VerificationFailedFragment_GeneratedInjector) generatedComponent();
            ((VerificationFailedFragment) this).dependency = (VerificationFailedDependency)
                    ((FragmentComponentImpl) injector).verificationFailedDependencyProvider.get();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater makes views inflated for this fragment see the component context.
        return layoutInflater.cloneInContext(new ComponentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return android.support.v4.media.session.b_2.p(this,
                super.getDefaultViewModelProviderFactory());
    }
}
