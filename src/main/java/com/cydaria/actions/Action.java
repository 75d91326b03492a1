package com.cydaria.actions;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/*
 * Base abstract action class
 */
public abstract class Action {

    /*
     * Keeps the first character, upper-cases the rest and puts an underscore before each capital
     * Example:  "toConstantCase" becomes "tO_CONSTANT_CASE"
     */
    private static String toConstantCase(String s) {
        StringBuilder stringBuilder = new StringBuilder();

        for(int i = 0; i < s.length(); ++i) {
            char nextChar = s.charAt(i);
            // Only the first character skips the underscore and the upper-casing.
            if (Character.isUpperCase(nextChar) || i == 0) {
                if (i != 0) {
                    stringBuilder.append('_');
                }
            } else {
                nextChar = Character.toUpperCase(nextChar);
            }
            stringBuilder.append(nextChar);
        }

        return stringBuilder.toString();
    }

    /*
     * Returns the string resource named after the action
     * Returns null if string not found
     */
    public static String getLocalizedString(String actionName, Context context) {
        try {
            // Logs the looked-up identifier; 0 means no string resource exists under the converted
            // name.
            Log.v("FMPLAYER","ResStrings: " + actionName + " " + context.getResources().getIdentifier(toConstantCase(actionName), "string", context.getPackageName()));
            // getIdentifier returns 0 when nothing matches, and getString(0) then throws
            // Resources.NotFoundException, which turns into null.
            return context.getString(context.getResources().getIdentifier(toConstantCase(actionName), "string", context.getPackageName()));
        } catch (Resources.NotFoundException ex) {
            return null;
        }

    }
}
