package app.theme;

/**
 * The fragment component as ThemeHostFragment sees it: injects the themes fragment.
 */
public interface ThemeComponent {
  void inject();
}
