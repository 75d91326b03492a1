/*
 * Handles "ShakeManager.ACTION" broadcasts that carry an int "COMMAND" extra, and drives one
 * ShakeManager kept in a static field. A start command creates the manager; after that, stop,
 * set-type, toggle and reset commands act on it. The manager and the first context received are
 * static, so they carry over between receiver instances. Commands other than start do nothing
 * until a start has succeeded.
 */
package com.cydaria.hotkeys.shake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BroadShakeCommander extends BroadcastReceiver {
	private static ShakeManager shakeManager;
	private static Context appContext;
	/**
	 * The counter starts at 1, so the constants below are 1 to 5 in declaration order; the -1 used
	 * for a missing extra matches none of them.
	 */
	private static int commandCounter = 1;
	public static final int COMMAND_START = commandCounter++;
	public static final int COMMAND_STOP = commandCounter++;
	public static final int COMMAND_RESET = commandCounter++;
	public static final int COMMAND_SET_TYPE = commandCounter++;
	public static final int COMMAND_TOGGLE = commandCounter++;

	@Override
	public void onReceive(Context context, Intent intent) {

		// After a failed start clears this flag (see the catch below), every later broadcast is
		// dropped here.
		if (!ShakeManager.enabled) {
			return;
		}

		if (!intent.getAction().equals(
				"ShakeManager.ACTION") || !intent.hasExtra("COMMAND")) {
			return;
		}
		// Only the first context is kept, and it is reused for every later start.
		if (appContext == null) appContext = context;
		final int command = intent.getIntExtra("COMMAND", -1);

		// A start while a manager already exists falls through to the block below, where no branch
		// matches, so it does nothing.
		if (command == COMMAND_START && shakeManager == null) {
			try {
				shakeManager = new ShakeManager(appContext);
			} catch (UnsupportedOperationException e) {
				Log.e("FMPLAYER", e.getMessage());
				ShakeManager.enabled = false;
			}
			return;
		}
		if (shakeManager != null) {
			if (command == COMMAND_STOP) {
				shakeManager.stop();
				// Clearing the field lets a later start command build a fresh manager.
				shakeManager = null;
			} else if (command == COMMAND_SET_TYPE
					&& !shakeManager.isActive()
					&& intent.hasExtra("SHAKE_TYPE")) {

				// The type changes only while the manager is inactive; a missing extra is filtered
				// out by the check above.
				shakeManager.setType(intent.getIntExtra(
						"SHAKE_TYPE", -1));
			} else if (command == COMMAND_TOGGLE
					&& shakeManager.isActive()) {
				shakeManager.toggle();
			} else if (command == COMMAND_RESET) {
				shakeManager.reset();
			}
		}

	}

}
