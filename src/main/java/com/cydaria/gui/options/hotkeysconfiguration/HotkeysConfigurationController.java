/*
 * Lets the user bind the action type at a tapped list row to a click variant: single-click-only
 * actions are assigned at once, and the rest first show a click type dialog whose chosen index
 * reaches onClick. assignHotkey builds the hotkey key from the action's enum name plus a click
 * suffix and hands it to saveHotkey. saveHotkey checks for a conflict, drops the old binding and
 * updates both the description map and the hotkey-to-class map. selectedPosition is the state
 * shared between the row tap and the later assignHotkey call, so it must be set first. On a
 * successful save the activity finishes.
 */
package com.cydaria.gui.options.hotkeysconfiguration;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cydaria.BaseActivity;
import com.cydaria.ErrorLogger;
import com.cydaria.actions.Action;
import com.cydaria.actions.ActionProcessor;
import com.cydaria.components.MessageToaster;
import com.cydaria.components.options.Options;
import com.cydaria.gui.options.hotkeys.HotkeyActionHolder;
import com.cydaria.utils.StringChecks;
import com.cydaria.utils.UiUtils;
import com.google.android.gms.analytics.GoogleAnalytics;

import freemusic.player.R;

import java.util.HashMap;

public class HotkeysConfigurationController extends BaseActivity implements DialogInterface.OnClickListener, HotkeyAssigner {

	HotkeysListView listView;
	HotkeyActions model;
	int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.hotkeys_and_actions);

		model = new HotkeyActions();
		listView = new HotkeysListView(this, model);
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedPosition = position;
				// The row position is used as an enum ordinal, so the list must show the
				// ActionType values in declaration order.
				if (HotkeyActions.isSingleClickOnly(HotkeyActions.ActionType.values()[selectedPosition])) {
					assignHotkey("", false);
				} else {
					// Let the user pick the click type; the choice arrives in onClick
					UiUtils.showDialog(listView.createClickTypeDialog());
				}
			}
		});
	}

	@Override
	public void assignHotkey(String hotkeyString, boolean skipConfirmation) {
		// The key is the enum name followed by the suffix, e.g. a constant named NAME with suffix
		// "Long" gives "NAMELong". When skipConfirmation is true the caller passes the full key
		// from the conflict path, so the string is used unchanged.
		String action = HotkeyActions.ActionType.values()[selectedPosition].name();
		if (saveHotkey(skipConfirmation, skipConfirmation ? hotkeyString : action + hotkeyString,
				ActionProcessor.actionHotkeyDescriptions, ActionProcessor.hotkeyActionClasses, this)) {
			finish();
		}
	}

	/**
	 * Returns true only when the binding was written. It returns false when a conflict is pending
	 * or refused, or when the last hotkey of ActionUnlock would be overwritten.
	 */
	public static boolean saveHotkey(boolean skipConfirmation, String hotkeyString, HashMap<String, String> hotkeyActionMap,
	                                 HashMap<String, Class> classMap, Context context) {
		if (skipConfirmation || confirmHotkeyConflict(hotkeyString, context, classMap)) {

			String actionName = HotkeyActionHolder.getActionForHotkey(hotkeyString);

			// Reassigning the only hotkey bound to ActionUnlock is refused, so at least one such
			// binding stays in place.
			if (actionName.equals("ActionUnlock") && HotkeyActionHolder.getHotkeyCount(actionName) <= 1) {
				MessageToaster.showToast(R.string.can_not_remove_current, context);
			} else {
				HotkeyActionHolder.removeHotkey(context, hotkeyString);

				String humanReadableHotkeyDescription = HotkeyActions.describe(hotkeyString);

				// Assign action to a hotkey
				String actionClass = HotkeyActionHolder.selectedActionClass;

				String action = hotkeyActionMap.get(actionClass);
				// New descriptions are put in front of any existing text, e.g. existing "A" and
				// new description "B" give "B A". An empty or null entry gets just the new
				// description.
				hotkeyActionMap.put(actionClass,
						!StringChecks.isEmpty(action) ? humanReadableHotkeyDescription + " " + action.trim() : humanReadableHotkeyDescription);

				// A missing action class is only logged, and true is still returned, so the
				// description map may change without a class map entry.
				try {
					classMap.put(hotkeyString, ActionProcessor.getActionClass(actionClass));
				} catch (ClassNotFoundException e1) {
					ErrorLogger.log(e1);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if hotkey already has action assigned and ask user what to do
	 *
	 * @return true if hotkey is free to assign
	 */
	private static boolean confirmHotkeyConflict(final String hotkeyString, final Context context,
	                                             final HashMap<String, Class> classMap) {
		boolean hotkeyIsFree = true;
		// Any existing class entry counts as a conflict. The method returns false even when it
		// reassigns at once, because the nested assignHotkey(…, true) call does the save and the
		// outer call must not repeat it.
		if (classMap.get(hotkeyString) != null) {
			if (Options.skipHotkeyConflictConfirmation) {
				((HotkeyAssigner) context).assignHotkey(hotkeyString, true);
			} else {
				MessageToaster.createConfirmDialog(context,
						context.getString(R.string.hotkey_in_use),
						context.getString(R.string.hotkey_in_use_description) + ":\n" + Action.getDisplayName(classMap.get(hotkeyString)),
						context.getString(R.string.dont_ask_again),
						Options.skipHotkeyConflictConfirmation,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								((HotkeyAssigner) context).assignHotkey(hotkeyString, true);
							}
						}, "skipHotkeyConflictConfirmation").show();
			}
			hotkeyIsFree = false;
		}
		return hotkeyIsFree;
	}

	@Override
	public void onClick(DialogInterface arg0, int whichButton) {
		// Button indexes must match the item order of the click type dialog. Any other index is
		// ignored and assigns nothing.
		switch (whichButton) {
			case 0: //double click
				assignHotkey("Double", false);
				break;
			case 1: //long click
				assignHotkey("Long", false);
				break;
			case 2: // single click
				assignHotkey("", false);
				break;
			case 3: //triple click
				assignHotkey("Triple", false);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
