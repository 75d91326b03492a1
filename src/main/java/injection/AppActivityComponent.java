package injection;

import app.ui.handlers.ActionCallback;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Activity component: injects the activity (execute) and gives its view-model factory and fragment
 * components.
 */
public abstract class AppActivityComponent implements ActivityComponent, GeneratedComponent, ActionCallback,
    DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
}
