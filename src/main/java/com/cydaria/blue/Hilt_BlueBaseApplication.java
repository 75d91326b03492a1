/*
 * Base class that owns the application's component: componentManager creates it through
 * DaggerAppComponent from this application's context the first time generatedComponent is called,
 * and returns that same instance afterwards. onCreate requests the component and runs injection
 * once, guarded by injected, before the base class's own onCreate.
 */
package com.cydaria.blue;

import com.cydaria.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_BlueBaseApplication extends BaseApplication implements GeneratedComponentManager<Object> {
  public boolean injected = false;

  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public final Object get() {
      return DaggerAppComponent.builder().setAppModule(new ApplicationContextModule(Hilt_BlueBaseApplication.this)).build();
    }
  });

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public final void onCreate() {
    // The flag keeps injection to a single run even if onCreate is reached again.
    if (!injected) {
      injected = true;
      injection.AppInjector injector = (injection.AppInjector) componentManager.generatedComponent();
      BlueBaseApplication application = (BlueBaseApplication) this;
      injector.injectBlueBaseApplication();
    }
    // Called after injection so BaseApplication starts with the component already built.
    super.onCreate();
  }
}
