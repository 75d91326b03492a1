/*
 * A preference screen that assigns app actions to headset and Bluetooth media buttons (headset,
 * play/pause, next, previous) pressed once, twice or three times. On creation it builds one shared
 * choice list, a "not assigned" entry with value "_clear" followed by every default action, and a
 * map from stored hotkey names to actions read through OptionsLoader; each of the twelve list
 * preferences is then filled from both. A change updates that preference's value and summary,
 * sends an analytics event, and removes or replaces the stored binding before saving options. A
 * binding is identified by the HotkeyKey name plus a suffix of "", "Double" or "Triple".
 */
package com.cydaria.gui.options.headset;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.cydaria.Analytics;
import com.cydaria.BaseApplication;
import com.cydaria.BasePreferenceActivity;
import com.cydaria.ErrorLogger;
import com.cydaria.actions.Action;
import com.cydaria.actions.ActionContainer;
import com.cydaria.components.options.OptionsLoader;
import com.cydaria.gui.options.hotkeys.HotkeyKeys;
import com.google.android.gms.analytics.HitBuilders;

import freemusic.player.R;

import java.util.HashMap;
import java.util.Map;

public class HeadsetHotkeysPreferenceActivity extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener {

    HotkeyPreferences preferences;

    private String[] actionEntries;
    private String[] actionEntryValues;
    private Map<String, String> actionByHotkey; // <HotkeyKeys.HotkeyKey name + suffix, name of the action>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new HotkeyPreferences(this, getPreferenceManager());

        setPreferenceScreen(preferences.screen);

        setTitle(R.string.headset_hotkeys_title);

        // setupHotkeyPreference reads actionEntries, actionEntryValues and actionByHotkey, so both
        // of these calls have to come before the setup calls.
        loadActionEntries();
        mapKeysToActions();

        // A single press uses an empty suffix, so its lookup name is the bare key name; double and
        // triple presses append "Double" or "Triple".
        setupHotkeyPreference(preferences.headsetSingle, HotkeyKeys.HotkeyKey.keyHeadset, "");
        setupHotkeyPreference(preferences.headsetDouble, HotkeyKeys.HotkeyKey.keyHeadset, "Double");
        setupHotkeyPreference(preferences.headsetTriple, HotkeyKeys.HotkeyKey.keyHeadset, "Triple");

        setupHotkeyPreference(preferences.playPauseSingle, HotkeyKeys.HotkeyKey.keyBluetoothPlayPause, "");
        setupHotkeyPreference(preferences.playPauseDouble, HotkeyKeys.HotkeyKey.keyBluetoothPlayPause, "Double");
        setupHotkeyPreference(preferences.playPauseTriple, HotkeyKeys.HotkeyKey.keyBluetoothPlayPause, "Triple");

        setupHotkeyPreference(preferences.nextSingle, HotkeyKeys.HotkeyKey.keyBluetoothNext, "");
        setupHotkeyPreference(preferences.nextDouble, HotkeyKeys.HotkeyKey.keyBluetoothNext, "Double");
        setupHotkeyPreference(preferences.nextTriple, HotkeyKeys.HotkeyKey.keyBluetoothNext, "Triple");

        setupHotkeyPreference(preferences.previousSingle, HotkeyKeys.HotkeyKey.keyBluetoothPrevious, "");
        setupHotkeyPreference(preferences.previousDouble, HotkeyKeys.HotkeyKey.keyBluetoothPrevious, "Double");
        setupHotkeyPreference(preferences.previousTriple, HotkeyKeys.HotkeyKey.keyBluetoothPrevious, "Triple");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Every entry value comes from actionEntryValues, so the new value is always a String.
        String action = (String) newValue;
        // Preferences are checked in order against the twelve fields; each one maps to its own key
        // and suffix.
        if (preference.equals(preferences.headsetSingle)) {
            updateHotkeyPreference(preferences.headsetSingle, HotkeyKeys.HotkeyKey.keyHeadset, "", action);
        } else if (preference.equals(preferences.headsetDouble)) {
            updateHotkeyPreference(preferences.headsetDouble, HotkeyKeys.HotkeyKey.keyHeadset, "Double", action);
        } else if (preference.equals(preferences.headsetTriple)) {
            updateHotkeyPreference(preferences.headsetTriple, HotkeyKeys.HotkeyKey.keyHeadset, "Triple", action);

            // play pause
        } else if (preference.equals(preferences.playPauseSingle)) {
            updateHotkeyPreference(preferences.playPauseSingle, HotkeyKeys.HotkeyKey.keyBluetoothPlayPause, "", action);
        } else if (preference.equals(preferences.playPauseDouble)) {
            updateHotkeyPreference(preferences.playPauseDouble, HotkeyKeys.HotkeyKey.keyBluetoothPlayPause, "Double", action);
        } else if (preference.equals(preferences.playPauseTriple)) {
            updateHotkeyPreference(preferences.playPauseTriple, HotkeyKeys.HotkeyKey.keyBluetoothPlayPause, "Triple", action);

            // next
        } else if (preference.equals(preferences.nextSingle)) {
            updateHotkeyPreference(preferences.nextSingle, HotkeyKeys.HotkeyKey.keyBluetoothNext, "", action);
        } else if (preference.equals(preferences.nextDouble)) {
            updateHotkeyPreference(preferences.nextDouble, HotkeyKeys.HotkeyKey.keyBluetoothNext, "Double", action);
        } else if (preference.equals(preferences.nextTriple)) {
            updateHotkeyPreference(preferences.nextTriple, HotkeyKeys.HotkeyKey.keyBluetoothNext, "Triple", action);

            // previous
        } else if (preference.equals(preferences.previousSingle)) {
            updateHotkeyPreference(preferences.previousSingle, HotkeyKeys.HotkeyKey.keyBluetoothPrevious, "", action);
        } else if (preference.equals(preferences.previousDouble)) {
            updateHotkeyPreference(preferences.previousDouble, HotkeyKeys.HotkeyKey.keyBluetoothPrevious, "Double", action);
        } else if (preference.equals(preferences.previousTriple)) {
            updateHotkeyPreference(preferences.previousTriple, HotkeyKeys.HotkeyKey.keyBluetoothPrevious, "Triple", action);
        } else {
            // An unknown preference returns false, which tells the framework not to store the new
            // value.
            return false;
        }

        // Returning true lets the ListPreference persist the value too, after the options have
        // already been saved.
        return true;
    }

    private void updateHotkeyPreference(ListPreference listPref, HotkeyKeys.HotkeyKey hotkeyKey, String suffix, String action) {
        listPref.setSummary(Action.getLocalizedString(action, this));
        listPref.setValue(action);
        if (action.equals("_clear")) {
            // The label is hotkeyKey.toString() plus ": " and the suffix, with an empty suffix
            // shown as "Single"; a cleared binding reports the CLEAR_ACTION_FOR_HOT_KEY event
            // action instead of "_clear".
            trackHotkeyEvent(hotkeyKey.toString() + ": " + (suffix.equals("") ? "Single" : suffix), Analytics.EventAction.CLEAR_ACTION_FOR_HOT_KEY.toString());
            clearHotkey(hotkeyKey, suffix);
        } else {
            trackHotkeyEvent(hotkeyKey.toString() + ": " + (suffix.equals("") ? "Single" : suffix), action);
            saveHotkey(hotkeyKey, suffix, action);
        }
    }

    private void trackHotkeyEvent(String label, String action) {
        BaseApplication application = (BaseApplication) getApplication();
        application.getTracker().a(
                new HitBuilders.EventBuilder()
                        .a(Analytics.EventCategory.OPTIONS.toString())
                        .b(label)
                        .c(action)
                        .a()
        );
    }

    /**
     * Entries and values are set before the current value is loaded, so the loaded value can match
     * one of them.
     */
    private void setupHotkeyPreference(ListPreference listPref, HotkeyKeys.HotkeyKey hotkeyKey, String suffix) {
        listPref.setEntries(actionEntries);
        listPref.setEntryValues(actionEntryValues);
        listPref.setOnPreferenceChangeListener(this);
        loadHotkeyValue(listPref, hotkeyKey, suffix);
    }

    private void loadHotkeyValue(ListPreference listPref, HotkeyKeys.HotkeyKey hotkeyKey, String suffix) {
        String hotkey = hotkeyKey.name() + suffix;
        // No mapped action means the key is unbound: the value becomes "_clear", the first entry,
        // and the summary is left blank.
        String action = actionByHotkey.get(hotkey);

        if (action != null) {
            listPref.setValue(action);
            listPref.setSummary(Action.getLocalizedString(action, this));
        } else {
            listPref.setValue("_clear");
            listPref.setSummary("");
        }
    }

    private void loadActionEntries() {
        setActionEntries(ActionContainer.getDefaultActionNames());
    }

    private void setActionEntries(String[] actionEntries) {
        // Both arrays are one longer than the action list, with slot 0 reserved for "not
        // assigned"; with 3 default actions they get length 4 and action i goes to slot i + 1.
        this.actionEntries = new String[actionEntries.length + 1];
        actionEntryValues = new String[actionEntries.length + 1];

        this.actionEntries[0] = getString(R.string.not_assigned);
        actionEntryValues[0] = "_clear";

        for (int i = 0; i < actionEntries.length; i++) {
            String action = actionEntries[i];
            this.actionEntries[i + 1] = Action.getLocalizedString(action, HeadsetHotkeysPreferenceActivity.this);
            actionEntryValues[i + 1] = action;
        }
    }

    /**
     * Builds the map from hotkey names (those starting with "key") to the action assigned to them.
     */
    private void mapKeysToActions() {
        String[] actionNames = ActionContainer.getDefaultActionNames();
        actionByHotkey = new HashMap<>();
        for (String actionName : actionNames) {
            String[] keyListForAction;
            try {
                // If loading the keys for one action fails, the error is logged and that action is
                // skipped, so its keys show as not assigned.
                keyListForAction = OptionsLoader.loadKeysForAction(actionName);
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
                continue;
            }
            for (String hotkey : keyListForAction) {
                // Only names starting with "key" are kept; other stored hotkeys for the action are
                // left out of this screen.
                if (!hotkey.startsWith("key"))
                    continue;
                // If two actions list the same hotkey, the later one in getDefaultActionNames
                // overwrites the earlier in the map.
                actionByHotkey.put(hotkey, actionName);
            }
        }
    }

    private void saveHotkey(HotkeyKeys.HotkeyKey hotkeyKey, String suffix, String action) {
        // The old binding for this key and suffix is removed first, so after the store the key
        // holds only the new action.
        OptionsLoader.removeHotkey(hotkeyKey, suffix);
        OptionsLoader.storeHotkey(action, hotkeyKey, suffix);
        OptionsLoader.save(this);
    }

    private void clearHotkey(HotkeyKeys.HotkeyKey hotkeyKey, String suffix) {
        // Clearing only removes the binding and saves; nothing new is stored.
        OptionsLoader.removeHotkey(hotkeyKey, suffix);
        OptionsLoader.save(this);
    }
}
