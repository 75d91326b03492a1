package injection;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Set;

/**
 * Application-wide component: builds the activity-retained and service components and answers Hilt's
 * fragment getContext() flag.
 */
public abstract class AppSingletonComponent implements SingletonComponent, GeneratedComponent, AppInjector,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint {
  /** The flags that turn Hilt's fragment getContext() fix off (Hilt's FragmentGetContextFix entry point). */
  public abstract Set<Boolean> getEmptyModules();

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return getEmptyModules();
  }

  public abstract ServiceComponentBuilder serviceComponentBuilder();
}
