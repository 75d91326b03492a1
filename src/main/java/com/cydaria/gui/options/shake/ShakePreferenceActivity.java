/*
 * Preference screen for shake. It has a switch for enabling, a link to ShakeOptionsController, and
 * a list choosing the action the shake hotkey triggers. List entries are the default action names
 * after a leading "_clear" entry that means no action. The bound action is found by scanning each
 * action's hotkeys for keyShake. Changes are saved through OptionsLoader at once, and a reset is
 * broadcast on "ShakeManager.ACTION" when enabling changes.
 */
package com.cydaria.gui.options.shake;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.cydaria.AnalyticsEvents;
import com.cydaria.BasePreferenceActivity;
import com.cydaria.ErrorLogger;
import com.cydaria.actions.Action;
import com.cydaria.actions.ActionContainer;
import com.cydaria.components.options.OptionsLoader;
import com.cydaria.components.options.Options;
import com.cydaria.gui.options.hotkeys.HotkeyKeys.HotkeyKey;
import com.cydaria.hotkeys.shake.BroadShakeCommander;

import freemusic.player.R;

public class ShakePreferenceActivity extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener
{
    ShakePreferenceLayout preferences;
    /**
     * These two arrays run in parallel: index 0 is the not-assigned entry and index i+1 holds
     * action i.
     */
    private String[] entryLabels;
    private String[] entryValues;
    /**
     * Null when no action is bound to keyShake, which makes onCreate select "_clear".
     */
    private String currentShakeAction;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        preferences = new ShakePreferenceLayout(this, getPreferenceManager());
        setPreferenceScreen(preferences.screen);
        setTitle(R.string.shake_options);
        preferences.enablePreference.setOnPreferenceChangeListener(this);
        preferences.optionsPreference.setIntent(new Intent(this, ShakeOptionsController.class));
        // Entries must be built here before they are set on the list preference.
        loadActions();
        preferences.actionPreference.setEntries(entryLabels);
        preferences.actionPreference.setEntryValues(entryValues);
        preferences.actionPreference.setOnPreferenceChangeListener(this);
        loadCurrentAction();
        if (currentShakeAction != null)
        {
            preferences.actionPreference.setValue(currentShakeAction);
            preferences.actionPreference.setSummary(Action.getLocalizedString(currentShakeAction, this));
        } else
        {
            preferences.actionPreference.setValue("_clear");
            preferences.actionPreference.setSummary(getString(R.string.setup_shake_action_description));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshed on each resume so that a change made in ShakeOptionsController, such as a
        // license refusal turning shake off, shows here.
        preferences.enablePreference.setChecked(Options.shakeEnabled);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if (preference.equals(preferences.enablePreference))
        {
            // Logs the transition as old->new, for example "false->true", before the option is
            // overwritten.
            trackOptionsEvent(AnalyticsEvents.ShakeEvent.ACTIVATE_SHAKE.toString(), Options.shakeEnabled + "->" + newValue);
            Options.shakeEnabled = (Boolean) newValue;
            OptionsLoader.saveOptions(this);
            Intent intent = new Intent("ShakeManager.ACTION");
            intent.putExtra("COMMAND", BroadShakeCommander.COMMAND_RESET);
            sendBroadcast(intent);
            return true;
        } else if (preference.equals(preferences.actionPreference))
        {
            String value = (String) newValue;
            preferences.actionPreference.setSummary(Action.getLocalizedString(value, this));
            preferences.actionPreference.setValue(value);
            if (value.equals("_clear"))
            {
                // Clearing leaves keyShake with an empty binding.
                OptionsLoader.setHotkey(HotkeyKey.keyShake, "");
                trackOptionsEvent(HotkeyKey.keyShake.toString(), AnalyticsEvents.HotKeyEvent.CLEAR_ACTION_FOR_HOT_KEY.toString());
            } else
            {
                // The old binding is cleared first, so only the newly chosen action stays bound to
                // keyShake.
                OptionsLoader.setHotkey(HotkeyKey.keyShake, "");
                OptionsLoader.assignHotkey(value, HotkeyKey.keyShake, "");
                trackOptionsEvent(HotkeyKey.keyShake.toString(), value);
            }
            OptionsLoader.savePreferences(this);
            // Returning true accepts the change, while any other preference falls through to false
            // and is rejected.
            return true;

        }
        return false;
    }

    private void buildEntries(String[] actions)
    {
        // Both arrays are one longer than actions. With three actions, slot 0 holds "not assigned"
        // and slots 1 to 3 hold the localized names.
        entryLabels = new String[actions.length + 1];
        entryValues = new String[actions.length + 1];
        entryLabels[0] = getString(R.string.not_assigned);
        entryValues[0] = "_clear";

        for (int i = 0; i < actions.length; i++)
        {
            String action = actions[i];

            entryLabels[i + 1] = Action.getLocalizedString(action, this);
            entryValues[i + 1] = action;
        }
    }

    private void loadActions()
    {
        buildEntries(ActionContainer.getDefaultActionNames());
    }

    private void loadCurrentAction()
    {
        String[] actions = ActionContainer.getDefaultActionNames();
        String keys[];

        for (String action : actions)
        {
            // An action whose hotkeys cannot be read is logged and skipped, and the remaining
            // actions are still searched.
            try
            {
                keys = OptionsLoader.getHotkeys(action);
            } catch (Exception e)
            {
                ErrorLogger.log(e);
                continue;
            }
            for (String key : keys)
            {
                // Hotkey entries are compared with the enum constant's name. If several actions
                // match, the last one in list order wins.
                if (key.equals(HotkeyKey.keyShake.name()))
                {
                    currentShakeAction = action;
                }
            }
        }
    }
}
