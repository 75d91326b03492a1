/*
 * Hilt plumbing for a fragment: it lazily creates one FragmentComponentManager, wraps the host
 * context so injection-aware lookups work, and injects once on the first onAttach. getContext,
 * onAttach and onGetLayoutInflater all go through the same kind of wrapper, and onAttach refuses a
 * later attach to a different activity. The injection step casts this to NewChatFragment, so any
 * other subclass would throw ClassCastException on attach.
 */
package chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import injection.AppFragmentComponent;

public abstract class HiltFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public boolean contextInjected;

    /**
     * Volatile so the unlocked null check in generatedComponent sees a fully built manager written
     * by another thread.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked: the lock is taken only while the manager is missing, and the second
        // check stops two threads from building two managers.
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
        // Returns null before attach, unless an earlier initContext found the get-context fix
        // disabled, in which case the stored wrapper is returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    public final void initContext() {
        // Created once; later calls keep the first wrapper even if the fragment is attached again.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        Context context = contextWrapper;
        boolean sameContext = true;
        if (context != null) {
            // Unwrap to the context the wrapper was created for
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            sameContext = context == activity;
        }
        // Throws IllegalStateException when a fragment keeps its wrapper and is attached to a
        // different activity.
        Preconditions.checkState(sameContext,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        // The flag limits injection to one run even though both onAttach overloads can be called.
        if (!injected) {
            injected = true;
            AppFragmentComponent generated = (AppFragmentComponent) generatedComponent();
            NewChatFragment fragment = ((NewChatFragment) this);
            generated.injectChatFragment();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();

        if (!injected) {
            injected = true;
            AppFragmentComponent generated = (AppFragmentComponent) generatedComponent();
            NewChatFragment fragment = ((NewChatFragment) this);
            generated.injectChatFragment();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses a Hilt-wrapped context so views inflated by this fragment can reach its
        // component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
