/*
 * Edits video playback options kept by the PlayerService singleton through a checkbox and two
 * lists. Stored modes are integers 0 and 1, and the four static maps convert them to and from
 * display labels built fresh from resources on each call. Values are loaded into the widgets on
 * create and written back in onPause. They are saved only if a change was flagged, which happens
 * only while the feature flag is enabled.
 */
package com.cydaria.gui.video.options;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;

import com.cydaria.BasePreferenceActivity;
import com.cydaria.playback.PlayerService;
import com.cydaria.utils.FeatureFlags;

import freemusic.player.R;

import java.util.HashMap;

public class OptionsController extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener {

	VideoPreferences preferences;
	private boolean changed;

	public static HashMap<Integer, String> mapIndexToLabel(Context context) {
		HashMap<Integer, String> aspectMap = new HashMap<Integer, String>();
		// Only indexes 0 and 1 are mapped, so any other stored mode looks up null, and a label not
		// in the array gives null in the reverse maps.
		aspectMap.put(0, VideoPreferences.getModeLabels(context)[0]);
		aspectMap.put(1, VideoPreferences.getModeLabels(context)[1]);
		return aspectMap;
	}

	public static HashMap<String, Integer> mapLabelToIndex(Context context) {
		HashMap<String, Integer> aspectMap = new HashMap<String, Integer>();
		aspectMap.put(VideoPreferences.getModeLabels(context)[0], 0);
		aspectMap.put(VideoPreferences.getModeLabels(context)[1], 1);
		return aspectMap;
	}

	public static HashMap<Integer, String> mapIndexToAltLabel(Context context) {
		HashMap<Integer, String> aspectMap = new HashMap<Integer, String>();
		aspectMap.put(0, VideoPreferences.getBackButtonLabels(context)[0]);
		aspectMap.put(1, VideoPreferences.getBackButtonLabels(context)[1]);
		return aspectMap;
	}

	public static HashMap<String, Integer> mapAltLabelToIndex(Context context) {
		HashMap<String, Integer> aspectMap = new HashMap<String, Integer>();
		aspectMap.put(VideoPreferences.getBackButtonLabels(context)[0], 0);
		aspectMap.put(VideoPreferences.getBackButtonLabels(context)[1], 1);
		return aspectMap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new VideoPreferences(this, getPreferenceManager());
		setPreferenceScreen(preferences.screen);

		loadPreferences();
		bindListeners();
	}

	@Override
	protected void onPause() {
		savePreferences();
		super.onPause();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (FeatureFlags.getInstance().isEnabled()) {
			// The change is still accepted (true) when the flag is off, but changed stays false
			// and onPause then saves nothing.
			changed = true;
			if (preference.equals(preferences.backButtonList)) {
				// The summary gets the new label in lower case after the base text, e.g. base text
				// "S" and label "Off" give "S off".
				preferences.backButtonList.setSummary(getString(R.string.back_button_settings_summary) + " " + newValue.toString().toLowerCase());
			}
		}
		return true;
	}

	private void loadPreferences() {
    	// Loads the stored options first so the getters below return saved values rather than
    	// whatever the service already held.
    	PlayerService.getInstance().loadVideoOptions();
		preferences.optionCheckBox.setChecked(PlayerService.getInstance().isVideoOptionEnabled());
		preferences.modeList.setValue(mapIndexToLabel(this).get(PlayerService.getInstance().getVideoMode()));
		preferences.backButtonList.setValue(mapIndexToAltLabel(this).get(PlayerService.getInstance().getBackButtonMode()));
	}

	private void bindListeners() {
		preferences.optionCheckBox.setOnPreferenceChangeListener(this);
		preferences.modeList.setOnPreferenceChangeListener(this);
		preferences.backButtonList.setOnPreferenceChangeListener(this);
	}

	private void savePreferences() {
		if (changed) {
			PlayerService.getInstance().setVideoOptionEnabled(preferences.optionCheckBox.isChecked());
			PlayerService.getInstance().setVideoMode(mapLabelToIndex(this).get(preferences.modeList.getValue()));
			PlayerService.getInstance().setBackButtonMode(mapAltLabelToIndex(this).get(preferences.backButtonList.getValue()));
			// The three setters only change the service state, and this call then stores them
			// together.
			PlayerService.getInstance().saveVideoOptions();
		}
    }
}
