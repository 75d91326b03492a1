/*
 * Builds lookup tables from action names to action classes and to readable hotkey descriptions.
 * registerActions empties every map, then reads each name in ActionContainer's button list. For
 * each name it reads a space-separated key string from the matching public field of Options. It
 * loads the nested class of ActionContainer with that name and files the class under each key by
 * its prefix. findActionClass and isActionInstantiable only read keyActionClasses, so they return
 * results only after registerActions has filled it.
 */
package com.cydaria.actions;

import android.content.Context;

import com.cydaria.ErrorLogger;
import com.cydaria.components.options.Options;
import com.cydaria.utils.StringUtils;
import com.cydaria.gui.options.hotkeys.HotkeyKeys;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ActionProcessor {

	public final static String containerClassPrefix = ActionContainer.class.getName() + "$";

	public final static HashMap<String, Class> buttonActionClasses = new HashMap<>();
	public final static HashMap<String, Class> keyActionClasses = new HashMap<>();

	public final static HashMap<String, String> buttonDescriptions = new HashMap<>();
	public final static HashMap<String, String> keyDescriptions = new HashMap<>();

	public final static HashMap<String, Class> allButtonActionClasses = new HashMap<>();

	/**
	 * True only when a class is registered for the key and function and its no-argument
	 * constructor succeeds; a lookup miss gives false, and any exception is logged and also gives
	 * false.
	 */
	public static boolean isActionInstantiable(Context context, HotkeyKeys.HotkeyKey key, String functionName) {
		try {
			Class actionClass = findActionClass(key, functionName);
			return actionClass != null && actionClass.newInstance() != null;
		} catch (Exception e) {
			ErrorLogger.log(e, true);
		}
		return false;
	}

	public static Class findActionClass(HotkeyKeys.HotkeyKey key, String functionName) {
		// The map key is the hotkey's string form followed directly by the function name, with no
		// separator.
		return keyActionClasses.get(key.toString() + functionName);
	}

	public static void registerActions() {
		String[] actionNames = ActionContainer.buttonActionNames;

		// Clearing first makes a repeated call rebuild the tables rather than add to stale
		// entries.
		clearMaps();

		for (String actionName : actionNames) {
			String[] keys;
			Class actionClass;
			try {
				// If reading the Options field or loading the class fails, the error is logged and
				// the action is skipped, so one bad name does not stop the others.
				keys = getOptionKeys(actionName);
				actionClass = loadActionClass(actionName);
			} catch (Exception e) {
				ErrorLogger.log(e);
				continue;
			}

			// Keys that start with neither "button" nor "key" are ignored, including the single
			// empty token that an empty option string produces after trim and split.
			for (String key : keys) {
                if (key.startsWith("button")) {
                    buttonActionClasses.put(key, actionClass);
                    allButtonActionClasses.put(key, actionClass);
                    appendDescription(buttonDescriptions, actionName, key);
                } else if(key.startsWith("key")){
                    keyActionClasses.put(key, actionClass);
                    appendDescription(keyDescriptions, actionName, key);
                }
			}
		}
	}

	private static void clearMaps() {
		buttonActionClasses.clear();
		keyActionClasses.clear();
		buttonDescriptions.clear();
		keyDescriptions.clear();
		allButtonActionClasses.clear();
	}

    private static String[] getOptionKeys(String actionName)
            throws IllegalAccessException, NoSuchFieldException {
        Field f = getOptionField(actionName);
        String keyString = (String) f.get(f);
        // Example: "buttonA keyB" becomes the two keys "buttonA" and "keyB"; two spaces in a row
        // would produce an empty key, which is then ignored.
        String[] keys = keyString.trim().split(" ");
        return keys;
    }

	private static Field getOptionField(String actionName) throws NoSuchFieldException {
		return Options.class.getField(StringUtils.toCamelCase(actionName));
	}

	public static Class loadActionClass(String actionName) throws ClassNotFoundException {
		// Action classes are nested in ActionContainer, so the binary name is the container name,
		// a '$', then the action name.
		return Class.forName(containerClassPrefix + actionName);
    }

    /**
     * Descriptions are collected per action name and joined with single spaces, so an action bound
     * to two keys shows both descriptions in registration order.
     */
    private static void appendDescription(HashMap<String, String> map, String actionName, String key) {
        String p = map.get(actionName);
        if (p == null) {
            map.put(actionName, HotkeyKeys.getDescription(key));
        } else {
            map.put(actionName, p + " " + HotkeyKeys.getDescription(key));
        }
    }

}
