package app.di;

import app.hilt.ActivityRetainedLifecycle;
import app.inject.Provider;

/**
 * Provider whose every get call returns a new ActivityRetainedLifecycle.
 */
public final class ServiceProvider implements Provider {
   @Override
   public final Object get() {
      return new ActivityRetainedLifecycle();
   }
}
