/*
 * Reads theme colours into static fields once, when the class is first loaded. grey700Color comes
 * from the color resources. backgroundColor and textColor come from theme attributes, resolved
 * against the main activity when one exists and otherwise against the application context. Because
 * this runs in a static initializer, AppHolder must already hold its instance before ThemeColors
 * is first touched.
 */
package app.download;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import app.ui.handlers.AppHolder;

import com.cydaria.BaseApplication;

import freemusic.player.R;

public final class ThemeColors {
    public static final ThemeColors INSTANCE = new ThemeColors();

    public static int backgroundColor;
    public static final int grey700Color;
    public static int textColor;

    static {
        AppHolder.getInstance().getResources().getColor(R.color.primary);
        AppHolder.getInstance().getResources().getColor(R.color.grey_100);
        AppHolder.getInstance().getResources().getColor(R.color.grey_200);
        AppHolder.getInstance().getResources().getColor(R.color.grey_300);
        AppHolder.getInstance().getResources().getColor(R.color.grey_400);
        AppHolder.getInstance().getResources().getColor(R.color.grey_500);
        AppHolder.getInstance().getResources().getColor(R.color.grey_600);
        grey700Color = AppHolder.getInstance().getResources().getColor(R.color.grey_700);
        AppHolder.getInstance().getResources().getColor(R.color.grey_900);


        final TypedValue colorTypedValue = new TypedValue();

        // The main activity's theme is used when available, and the application context's theme is
        // the fallback.
        Context context = (BaseApplication.getMainActivity() != null) ? BaseApplication.getMainActivity() : AppHolder.getInstance().getApplicationContext();

        if (context != null) {
            Resources.Theme theme;
            if ((theme = context.getTheme()) != null) {
                theme.resolveAttribute(R.attr.colorBackground, colorTypedValue, true);
            }
        }

        // One TypedValue is reused, and each resolveAttribute overwrites its data. So
        // backgroundColor takes the value left after the colorTitle lookup, and textColor the
        // value left after the colorText lookup.
        if (context != null) {
            Resources.Theme theme;
            if ((theme = context.getTheme()) != null) {
                theme.resolveAttribute(R.attr.colorTitle, colorTypedValue, true);
            }
        }
        // With no context or no theme, nothing is resolved, and the field gets the TypedValue's
        // initial data.
        backgroundColor = colorTypedValue.data;

        if (context != null) {
            Resources.Theme theme;
            if ((theme = context.getTheme()) != null) {
                theme.resolveAttribute(R.attr.colorText, colorTypedValue, true);
            }
        }
        textColor = colorTypedValue.data;
    }


}
