package app.ui.handlers;

/**
 * The app's flavour: its look and the features it shows.
 */
public enum AppTheme {
    Blue,
    Moon
}
