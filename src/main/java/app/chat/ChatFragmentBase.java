/*
 * Base fragment that connects a chat screen to Hilt injection. It builds a component manager on
 * first use, wraps the superclass context, and supplies a view-model factory keyed to the chat and
 * theme view models. E and F both prepare the wrapped context and then run the injection block.
 * Whichever of them runs first sets injected, so the block runs once per instance. The inflater, m
 * and generatedComponent all share the componentContext and componentManager fields, each created
 * lazily.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.v_2;
import androidx.lifecycle.j1_2;

import app.component.GeneratedComponentManager;

import app.di.ActivityComponent;
import app.di.ViewModelComponent;

import app.factories.ViewModelComponentFactory;

import app.hilt.ActivityEntryPoint;
import app.hilt.HiltViewModelFactory;

import app.holders.ViewModelFactoryData;

import app.lookup.ListUtils;

import app.media.query.AppHelper;

import app.viewmodels.ViewModelFactoryArgs;

import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.internal.managers.g_2;
import dagger.hilt.android.internal.managers.j_2;

import java.util.Objects;
import java.util.Set;

public abstract class ChatFragmentBase extends v_2 implements GeneratedComponentManager {
    /**
     * Wrapper around the superclass context, created once by initContext and null until then.
     */
    public j_2 componentContext;
    /**
     * Result of AppHelper.isHiltContext on the superclass context, recorded when the wrapper is
     * created; m reads it to decide whether to return null.
     */
    public boolean contextInitialized;
    /**
     * Monitor guarding the single creation of componentManager in generatedComponent.
     */
    public final Object componentLock;
    /**
     * Volatile so the unlocked first read in generatedComponent sees a manager fully published by
     * another thread.
     */
    public volatile g_2 componentManager;
    /**
     * Set by whichever of E or F runs first, so the injection block never runs twice.
     */
    public boolean injected;

    /**
     * Compares any previously wrapped context with the activity now passed in; with no wrapped
     * context yet, the check passes. Example: a wrapper over activity A followed by a call with A
     * gives true, while a call with activity B hands false and the message to checkState.
     */
    @Override
    public final void E(Activity activity) {
        F = true;
        Context context = componentContext;
        boolean bl;
        if (context != null) {
            // Unwrap to the underlying Activity to compare with the one being attached
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Unwrapping stops at the first Activity or at a context that is not a wrapper; a
            // non-Activity base therefore compares false.
            bl = context == activity;
        } else {
            bl = true;
        }
        AppHelper.checkState(bl, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Runs after the check so that the comparison uses the wrapper that existed before this
        // call.
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) this.generatedComponent()).getClass();
            ((ChatFragment) (Object) this).getClass();
        }
    }

    @Override
    public final void F(Context context) {
        super.F(context);
        this.initContext();
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) this.generatedComponent()).getClass();
            ((ChatFragment) (Object) this).getClass();
        }
    }

    @Override
    public final LayoutInflater L(Bundle bundle) {
        LayoutInflater layoutInflater = super.L(bundle);
        // Returns a clone of the superclass inflater whose context is a new j_2 built from that
        // inflater and this fragment; the original inflater is not changed.
        return layoutInflater.cloneInContext(new dagger.hilt.android.internal.managers.j_2(layoutInflater, this));
    }

    /**
     * Double-checked locking creates the manager at most once, even with concurrent callers; each
     * call then returns whatever componentManager.f() gives.
     */
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            Object object = componentLock;
            synchronized (object) {
                if (componentManager == null) {
                    componentManager = new g_2(this);
                }
            }
        }
        return componentManager.f();
    }

    /**
     * Acts only while componentContext is null, so repeated calls from E, F and m keep the first
     * wrapper.
     */
    public final void initContext() {
        if (componentContext == null) {
            Context context = super.m();
            componentContext = new j_2(context, this);
            contextInitialized = AppHelper.isHiltContext(super.m());
        }
    }

    /**
     * Returns null only when the superclass has no context and no Hilt context was recorded;
     * otherwise it ensures the wrapper exists and returns it in place of the raw context.
     */
    @Override
    public final Context m() {
        if (super.m() == null && !contextInitialized) {
            return null;
        }
        initContext();
        return componentContext;
    }

    /**
     * Builds a HiltViewModelFactory from three parts: the superclass factory as delegate, the two
     * view-model class names as keys, and the activity component's singleton and retained
     * components as arguments.
     */
    @Override
    public final j1_2 n() {
        j1_2 delegate = super.n();

        ActivityComponent activityComponent = ((ViewModelComponent) ListUtils.entryPoint(ActivityEntryPoint.class, this)).activityComponent;
        activityComponent.getClass();

        // The leading 2 matches the number of class names that follow.
        ImmutableSet keys = ImmutableSet.s(2,
            "com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel",
            "com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel"
        );

        ViewModelFactoryArgs args = new ViewModelFactoryArgs(activityComponent.singletonComponent, activityComponent.activityRetainedComponent);
        ViewModelFactoryData data = new ViewModelFactoryData(keys, args);

        // Objects.requireNonNull throws NullPointerException if the superclass returned no
        // factory.
        return new HiltViewModelFactory((Set) data.classes, Objects.requireNonNull(delegate), (ViewModelComponentFactory) data.factory);
    }

    /**
     * The lock is created here, before any call can reach generatedComponent; injected starts
     * false, so the first E or F call injects.
     */
    public ChatFragmentBase() {
        super();
        componentLock = new Object();
        injected = false;
    }
}
