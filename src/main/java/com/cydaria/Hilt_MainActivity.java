package com.cydaria;

import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

import app.ui.handlers.ActivityInjectionCallback;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_MainActivity extends BaseActionBarActivity implements j7.b_2 {
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public Hilt_MainActivity() {
      // Registered in the constructor so the callback runs once the activity's context becomes
      // available.
      this.addOnContextAvailableListener(new ActivityInjectionCallback(this));
   }

   /**
    * Double-checked locking. componentManager is volatile, so only one manager is ever built and
    * other threads see it fully constructed.
    */
   public final Object b() {
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new ActivityComponentManager(this);
            }
         }
      }

      return this.componentManager.b();
   }

   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
      h7.b_2 factoryFactory = ((h7.a_2) c.c_2.j(this, h7.a_2.class)).a();
      // Fails immediately with NullPointerException if no factory is returned.
      Objects.requireNonNull(factoryFactory);
      // Extras are null when the activity has no intent. The default factory is handed on as the
      // fallback.
      return factoryFactory.a(this, this.getIntent() != null ? this.getIntent().getExtras() : null, defaultFactory);
   }
}
