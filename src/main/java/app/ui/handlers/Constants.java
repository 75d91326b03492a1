/*
 * Holds one static string, provider, fixed to "github" when the class loads.
 */
package app.ui.handlers;

public final class Constants {
    public static final Constants INSTANCE = new Constants();
    public static final String provider;

    static {
        provider = "github";
    }
}
