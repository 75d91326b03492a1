/*
 * Base activity that creates the Hilt activity component on first use and routes view-model
 * creation through it. Injection is started by a listener added in the constructor.
 */
package com.cydaria;

import androidx.lifecycle.ViewModelProvider;

import app.ui.handlers.ActivityInjectionCallback;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_MainActivity extends BaseActionBarActivity implements GeneratedComponentManager<Object> {
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public Hilt_MainActivity() {
      // Added in the constructor, so the callback runs when the activity's context becomes
      // available during creation.
      this.addOnContextAvailableListener(new ActivityInjectionCallback(this));
   }

   public final Object generatedComponent() {
      // The field is checked on both sides of the lock and is volatile, so concurrent first calls
      // create only one ActivityComponentManager.
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new ActivityComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
      // The activity component's factory, with the default factory handed on as the fallback.
      return DefaultViewModelFactories.getActivityFactory(this, defaultFactory);
   }
}
