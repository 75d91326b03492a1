package injection;

import app.theme.ThemeComponent;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Fragment component: injects the themes and chat fragments and gives their view-model factory.
 */
public abstract class AppFragmentComponent implements FragmentComponent, GeneratedComponent, ThemeComponent,
    DefaultViewModelFactories.FragmentEntryPoint {
  public abstract void injectThemesFragment();

  public abstract void injectChatFragment();

  @Override
  public void inject() {
    injectThemesFragment();
  }
}
