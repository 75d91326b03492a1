/*
 * Reads a fixed set of colors once, when the class is first used: an accent color from the app's
 * resources, and a background and a foreground value resolved from the current theme. Because the
 * fields are static finals, later theme changes are not reflected in them.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import app.util.AppUtils;
import com.cydaria.BaseApplication;

public abstract class ThemeColors {
    public static final int accentColor;

    public static final int themeBackground;
    public static final int themeForeground;

    static {
        // The application object must be reachable when the class initializes, since every lookup
        // goes through AppUtils.getApp().
        AppUtils.getApp().getResources().getColor(2131100492);
        AppUtils.getApp().getResources().getColor(2131099814);
        AppUtils.getApp().getResources().getColor(2131099815);
        AppUtils.getApp().getResources().getColor(2131099817);
        AppUtils.getApp().getResources().getColor(2131099818);
        AppUtils.getApp().getResources().getColor(2131099819);
        AppUtils.getApp().getResources().getColor(2131099820);
        accentColor = AppUtils.getApp().getResources().getColor(2131099821);
        AppUtils.getApp().getResources().getColor(2131099823);

        TypedValue dimenValue = new TypedValue();
        // Prefers the main activity and falls back to the application context; if both are null,
        // no attribute is resolved and both theme fields keep the TypedValue default of 0.
        Context context = BaseApplication.mainActivity;
        if (context == null) {
            context = AppUtils.getApp().getApplicationContext();
        }

        Resources.Theme theme = null;
        if (context != null) {
            theme = context.getTheme();
            if (theme != null) {
                theme.resolveAttribute(2130968883, dimenValue, true);
            }
        }

        // The same TypedValue is reused, so what the first lookup wrote is overwritten here before
        // any read; themeBackground takes this second attribute's data.
        if (context != null) {
            theme = context.getTheme();
            if (theme != null) {
                theme.resolveAttribute(2130968952, dimenValue, true);
            }
        }
        themeBackground = dimenValue.data;

        if (context != null) {
            theme = context.getTheme();
            if (theme != null) {
                theme.resolveAttribute(2130968951, dimenValue, true);
            }
        }
        themeForeground = dimenValue.data;
    }
}
