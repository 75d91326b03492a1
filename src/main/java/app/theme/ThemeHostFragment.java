/*
 * Hilt plumbing for ThemeFragment. It wraps the fragment's context in a Hilt context wrapper,
 * builds the fragment component lazily and injects the fragment once on its first attach. Layout
 * inflaters and view model factories handed out by the fragment are routed through the same
 * component. Any subclass must be a ThemeFragment, since injection casts this to that type. On a
 * reattach with an Activity, the wrapper built earlier is checked against the new Activity before
 * anything else happens.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.support.MenuHelper;

import com.cydaria.gui.mediabrowser.tabs.themes.ThemeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class ThemeHostFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Built once by injectContext, then reused by every getContext call and by the reattach check.
     */
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public boolean contextInjected;
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards the one-time creation of componentManager together with that field's volatile read.
     */
    public final Object componentLock = new Object();
    /**
     * Set on the first attach so the component's inject runs once per instance, even when both
     * onAttach overloads run for the same attach.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameContext;

        // On the first attach there is no wrapper yet, so the check passes without unwrapping.
        Context rootContext = componentContext;

        if (rootContext == null) {
            sameContext = true;
        } else {
            // Unwraps context wrappers down to the first Activity, for example wrapper then
            // wrapper then the old Activity, which must then be the same object as the new one.
            while (rootContext instanceof ContextWrapper &&
                    !(rootContext instanceof Activity)) {
                rootContext = ((ContextWrapper) rootContext).getBaseContext();
            }

            sameContext = rootContext == activity;
        }

        // sameContext is false only when a fragment whose wrapper was built on one Activity is
        // attached to a different Activity.
        MenuHelper.check(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectContext();
        if (!injected) {
            injected = true;
            ThemeComponent component = (ThemeComponent) generatedComponent();
            ThemeFragment fragment = (ThemeFragment) this;
            component.inject();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        injectContext();
        if (!injected) {
            injected = true;
            ThemeComponent component = (ThemeComponent) generatedComponent();
            ThemeFragment fragment = (ThemeFragment) this;
            component.inject();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflating through a wrapper context lets views created for this fragment reach its
        // component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The fragment component's factory makes the Hilt view models; the default one the rest.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null test stops two threads from each building a manager.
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
        // Before attach the base context is null, and unless contextInjected was set by the fix
        // flag, null is returned rather than a wrapper around no context.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }

        injectContext();

        return componentContext;
    }

    public final void injectContext() {
        if (componentContext == null) {
            // Runs only while componentContext is null, so the wrapper and the flag are fixed by
            // the first call that has a context.
            componentContext =
                    (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
