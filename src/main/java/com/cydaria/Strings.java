/*
 * Returns the name unchanged when PRO is true, else appends " [PRO]".
 */
package com.cydaria;

public class Strings {

    public static String getResource(String name, boolean PRO) {
        return PRO ? name : name + " [PRO]";
    }
}
