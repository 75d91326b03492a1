/*
 * Hosts one child fragment of fragmentClass inside the R.id.hosted_fragment container of its own
 * layout. onCreateView creates the child through its no-argument constructor, and setFragment
 * swaps it in. ensureFragment later restores a child of the right class when another fragment
 * replaced it, after first letting visible nested hosts do the same.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import freemusic.player.R;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentHost<T extends Fragment> extends Fragment {
    /**
     * Must be set before onCreateView runs; when null, the host inflates an empty container.
     */
    public volatile Class<T> fragmentClass;
    public LinkedHashMap viewCache = new LinkedHashMap();
    public static final Companion companion = new Companion();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.host_fragment, container, false);
        if (this.fragmentClass != null) {
            try {
                Class<T> cls = this.fragmentClass;
                Intrinsics.checkNotNull(cls);
                // Requires an accessible no-argument constructor; access or instantiation failures
                // leave the container empty instead of crashing.
                T newInstance = cls.newInstance();
                setFragment(newInstance);
            } catch (IllegalAccessException | java.lang.InstantiationException ignored) {
            }
        }
        return view;
    }

    /**
     * The pager shows the menu of its current page only; the hosted fragment follows its host, or
     * it would receive the menu items chosen on whichever page is on screen.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getHost() != null) {
            for (Fragment child : getChildFragmentManager().getFragments()) child.setMenuVisibility(menuVisible);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    // Lets visible nested hosts handle it first, else puts a fresh hosted fragment back if another one replaced it
    public final boolean ensureFragment() {
        FragmentManager manager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(manager, "childFragmentManager");
        // Nested hosts are checked first, and the first visible one that acts stops the search, so
        // at most one host is repaired per call.
        if (Companion.handleVisibleHosts(manager)) {
            return true;
        }
        if (isAdded() && hasWrongFragment()) {
            try {
                Class<T> cls = this.fragmentClass;
                Intrinsics.checkNotNull(cls);
                setFragment(cls.newInstance());
            } catch (Exception ignored) {
            }
            // Returns true even when creating or committing the fragment failed, because those
            // errors are swallowed.
            return true;
        }
        return false;
    }

    public final boolean setFragment(Fragment fragment) {
        try {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            Intrinsics.checkNotNull(fragment);
            // Copying the host's menu visibility first keeps a fragment placed on an off-screen
            // page from showing menu items.
            fragment.setMenuVisibility(isMenuVisible());
            fragmentTransaction.replace(R.id.hosted_fragment, fragment, null);
            // commit is asynchronous, so the new child is not yet in the child manager when this
            // returns. A failure, such as committing after state is saved, returns false.
            fragmentTransaction.commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean hasWrongFragment() {
        // Only the child at index 0 is compared, and an empty host is never wrong. For example,
        // fragmentClass HomeFragment with another class at index 0 gives true.
        return getChildFragmentManager().getFragments().size() > 0 && !Intrinsics.areEqual(getChildFragmentManager().getFragments().get(0).getClass(), this.fragmentClass);
    }

    public static final class Companion {
        public static final boolean handleVisibleHosts(FragmentManager manager) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != null && fragment.isVisible() && (fragment instanceof FragmentHost) && ((FragmentHost) fragment).ensureFragment()) {
                    return true;
                }
            }
            return false;
        }
    }
}
