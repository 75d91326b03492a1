/*
 * Holds the singleton and retained components that an activity-level scope draws from, with self
 * pointing back at this instance. ChatFragmentBase.n reads both components to build its view-model
 * factory arguments.
 */
package app.di;

import app.component.ComponentLifecycle;
import app.hilt.ActivityScopedComponent;
import app.ui2.GeneratedComponent;

public final class ActivityComponent implements GeneratedComponent, ActivityScopedComponent,
      dagger.hilt.android.internal.managers.h_2, ComponentLifecycle {
   public final SingletonComponent singletonComponent;
   public final ApplicationComponent activityRetainedComponent;
   public final ActivityComponent self;

   public ActivityComponent(SingletonComponent singletonComponent, ApplicationComponent activityRetainedComponent) {
      this.self = this;
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
   }

}
