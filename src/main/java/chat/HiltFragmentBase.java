package chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import app.support.c_2;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

/**
 * Fragment base that creates its component lazily and injects only once, from whichever attach
 * callback runs first.
 */
public abstract class HiltFragmentBase extends Fragment implements j7.b_2 {
    public ViewComponentManager$FragmentContextWrapper contextWrapper;
    public boolean contextInjected;

    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object b() {
        // Double-checked creation. The field is volatile so a second thread never sees a
        // half-built manager, and componentLock serialises creation.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return componentManager.b();
    }

    @Override
    public final Context n() {
        // Returns null only when there is no base context and the wrapper was never marked
        // injected. Otherwise it returns the wrapper, creating it if needed.
        if (super.n() == null && !contextInjected) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    public final void initContext() {
        // The wrapper is built once; later calls keep the first base context and injection flag.
        if (contextWrapper == null) {
            contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.n(), this);
            contextInjected = f7.a_2.a(super.n());
        }
    }

    @Override
    public final void I(Activity activity) {
        H = true;

        Context context = contextWrapper;
        boolean sameContext = true;
        if (context != null) {
            // Unwrap to the context the wrapper was created for
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Fails the check below when the wrapper was made for a different Activity, for
            // example when a retained fragment is reattached.
            sameContext = context == activity;
        }
        c_2.c(sameContext,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        // Both attach overloads can run. The flag keeps injection to a single call.
        if (!injected) {
            injected = true;
            // The cast assumes the subclass is NewChatFragment; any other subclass throws here.
            ChatFragmentInjector generated = (ChatFragmentInjector) b();
            NewChatFragment fragment = ((NewChatFragment) this);
            generated.inject();
        }
    }

    @Override
    public final void J(Context context) {
        super.J(context);
        initContext();

        if (!injected) {
            injected = true;
            ChatFragmentInjector generated = (ChatFragmentInjector) b();
            NewChatFragment fragment = ((NewChatFragment) this);
            generated.inject();
        }
    }

    @Override
    public final LayoutInflater P(Bundle savedInstanceState) {
        LayoutInflater inflater = super.P(savedInstanceState);
        // Views inflated through this inflater get a context wrapped around this fragment.
        return inflater.cloneInContext(
                new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }
}
