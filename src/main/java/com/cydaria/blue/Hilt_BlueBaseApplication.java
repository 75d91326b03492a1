package com.cydaria.blue;

import com.cydaria.BaseApplication;

import dagger.hilt.android.internal.managers.d_2;
import dagger.hilt.android.internal.managers.e_2;

import j7.b_2;

public abstract class Hilt_BlueBaseApplication extends BaseApplication implements b_2 {
  public boolean injected = false;

  public final d_2 componentManager = new d_2(new e_2() {
    @Override
    public final Object a() {
      return DaggerAppComponent.builder().setAppModule(new i7.a_2(Hilt_BlueBaseApplication.this)).build();
    }
  });

  @Override
  public final Object b() {
    return componentManager.b();
  }

  @Override
  public final void onCreate() {
    if (!injected) {
      injected = true;
      injection.AppInjector injector = (injection.AppInjector) componentManager.b();
      BlueBaseApplication application = (BlueBaseApplication) this;
      injector.injectBlueBaseApplication();
    }
    super.onCreate();
  }
}
