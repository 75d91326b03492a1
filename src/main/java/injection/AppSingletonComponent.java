package injection;

import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Set;

/**
 * Application-wide component: builds the activity-retained components.
 */
public abstract class AppSingletonComponent implements SingletonComponent, GeneratedComponent, AppInjector,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
  public abstract Set<Boolean> getEmptyModules();

  public abstract ServiceComponentBuilder serviceComponentBuilder();
}
