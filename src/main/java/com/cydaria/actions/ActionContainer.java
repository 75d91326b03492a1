/*
 * Static action-name lists, with the button and key lists sorted once at class load;
 * ActionProcessor registers actions from the button list.
 */
package com.cydaria.actions;

import java.util.Arrays;

@Deprecated
public class ActionContainer {
	
	public static String[] buttonActionNames = new String[] {};
	public static String[] keyActionNames = new String[] {};
	public static String[] defaultActionNames = new String[] {
			};

	static {
		Arrays.sort(buttonActionNames);
		Arrays.sort(keyActionNames);
	}
	
	public static String[] getDefaultActionNames() {
		return defaultActionNames;
	}
}
