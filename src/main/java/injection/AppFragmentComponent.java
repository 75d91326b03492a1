package injection;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Fragment component: injects the themes and chat fragments.
 */
public abstract class AppFragmentComponent implements FragmentComponent, GeneratedComponent {
  public abstract void injectThemesFragment();

  public abstract void injectChatFragment();
}
