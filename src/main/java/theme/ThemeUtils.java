/*
 * Static helpers that read values from the current theme and derive colors from them. Each theme
 * lookup obtains a one-attribute TypedArray, reads index 0 and recycles the array in a finally
 * block, so it is released even when a read throws. The color helpers build on one another:
 * getScrimColor and createTextColorStateList read textColorPrimary through getThemeColor, and
 * resolveColorStateList hands raw color ints to createTextColorStateList.
 */
package theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;

import dialogs.TextAlignment;

public final class ThemeUtils {

    /**
     * Scales the color's existing alpha rather than replacing it; an opaque color (alpha 255) at
     * 0.4 becomes alpha round(102.0) = 102, and a color already at alpha 128 at 0.5 becomes 64.
     */
    public static int withAlpha(@ColorInt int color, float alpha) {
        int alphaComponent = Math.round(Color.alpha(color) * alpha);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alphaComponent, red, green, blue);
    }

    public static boolean isDarkColor(@ColorInt int color) {
        // Weights red, green and blue by 0.299, 0.587 and 0.114 to estimate luma. Pure red gives 1
        // - 76.245/255 = 0.701, so it counts as dark. Exactly 0.5 also counts as dark.
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 >= 0.5;
    }

    public static ColorStateList createTextColorStateList(Context context, int color) {
        int defaultColor = getThemeColor(context, android.R.attr.textColorPrimary, 0);
        // A color of 0 means no color was given, so the theme's primary text color is used; a real
        // fully transparent color is treated the same way.
        if (color == 0) {
            color = defaultColor;
        }
        // The first matching state set wins: a disabled view matches the first entry and gets 40%
        // alpha, and the empty set matches every other state.
        int[][] states = new int[][]{{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{withAlpha(color, 0.4f), color};
        return new ColorStateList(states, colors);
    }


    @ColorInt
    public static int getScrimColor(Context context) {
        int scrimColor = getThemeColor(context, android.R.attr.textColorPrimary, 0);
        int alpha;
        // A dark text color marks a light theme, so the scrim is black; otherwise it is white.
        if (isDarkColor(scrimColor)) {
            alpha = 0xFF000000;
        }
        else {
            alpha = 0xFFFFFFFF;
        }
        // 0.3 of alpha 255 is 76.5, which rounds to 77.
        return withAlpha(alpha, 0.3F);
    }

    public static ColorStateList resolveColorStateList(final Context context, @AttrRes int attribute, final ColorStateList defaultColor) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attribute});
        try  {
            TypedValue value = a.peekValue(0);
            // peekValue returns null when the theme does not define the attribute, so the default
            // is returned.
            if (value == null) return defaultColor;
            else if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                // A raw color int is turned into a list that dims to 40% when disabled, rather
                // than a single-color list.
                return createTextColorStateList(context, value.data);
            }
            else return a.getColorStateList(0) == null ? defaultColor : a.getColorStateList(0);
        }
        finally {
            a.recycle();
        }
    }


    public static boolean getThemeBoolean(final Context context, @AttrRes int id, boolean defaultValue) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {id});
        try  {
            // defaultValue is returned when the theme does not define the attribute.
            return a.getBoolean(0, defaultValue);
        }
        finally {
            a.recycle();
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static int getThemeColor(final Context context, @AttrRes int id, int defaultValue) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {id});
        try  {
            // defaultValue is returned when the attribute is missing.
            return a.getColor(0, defaultValue);
        }
        finally {
            a.recycle();
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static Drawable getThemeDrawable(final Context context, @AttrRes int id) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {id});
        try {
            // Returns null when the attribute is missing or not a drawable.
            return a.getDrawable(0);
        }
        finally {
            a.recycle();
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static TextAlignment getThemeAlignment(final Context context, @AttrRes int id, TextAlignment defaultValue) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {id});
        try {
            int enumValue = 0;
            // defaultValue must be non-null, since switching on a null enum throws; START, CENTER
            // and END map to 0, 1 and 2.
            switch (defaultValue) {
                case START:
                    enumValue = 0;
                    break;
                case CENTER:
                    enumValue = 1;
                    break;
                case END:
                    enumValue = 2;
                    break;
            }
            int value = a.getInt(0, enumValue);
            // 1 and 2 map to CENTER and END; any other stored int, negative or out of range,
            // becomes START.
            switch (value) {
                case 1:
                    return TextAlignment.CENTER;
                case 2:
                    return TextAlignment.END;
                default:
                    return TextAlignment.START;
            }
        }
        finally {
            a.recycle();
        }
    }
}
