package injection;

/**
 * Injects the application class.
 */
public interface AppInjector {
  void injectBlueBaseApplication();
}
