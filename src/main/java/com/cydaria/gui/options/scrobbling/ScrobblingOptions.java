/*
 * Shows a preference screen with a checkbox bound to Options.scrobblingActive and a link entry
 * that opens a store listing. The checkbox is filled from Options when the screen is created, and
 * the value is written back only in onPause. A changed value is recorded for analytics as
 * "old->new", e.g. "true->false", and then OptionsNotifier and Playback are told to update.
 */
package com.cydaria.gui.options.scrobbling;

import android.os.Bundle;
import android.preference.Preference;

import com.cydaria.AnalyticsEvents;
import com.cydaria.BasePreferenceActivity;
import com.cydaria.components.options.Options;
import com.cydaria.components.options.OptionsNotifier;
import com.cydaria.playback.Playback;
import com.cydaria.utils.UiUtils;
import com.google.android.gms.analytics.GoogleAnalytics;

import freemusic.player.R;

public class ScrobblingOptions extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private ScrobblingPreferences preferences;

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Only the checkbox accepts new values; a change on any other preference is rejected.
		return preference.equals(preferences.activeCheckBox);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.scrobbling);
		preferences = new ScrobblingPreferences(getPreferenceManager().createPreferenceScreen(this), this);
		setPreferenceScreen(preferences.screen);

		syncScrobblingState();
		preferences.activeCheckBox.setOnPreferenceChangeListener(this);
		preferences.scrobblerLink.setOnPreferenceClickListener(this);
	}

	private void syncScrobblingState() {
		preferences.activeCheckBox.setChecked(Options.scrobblingActive);
	}

	@Override
	protected void onPause() {
		saveScrobblingState();
		super.onPause();
	}

	private void saveScrobblingState() {
		boolean notifyIntent = false;
		boolean scrobblingActive = preferences.activeCheckBox.isChecked();
		// Nothing is saved, tracked or notified when the checkbox still matches the stored option.
		if (Options.scrobblingActive != scrobblingActive) {
			String o = Options.scrobblingActive + "->" + scrobblingActive;
			notifyIntent = true;
			Options.scrobblingActive = scrobblingActive;
			trackOptionChange(AnalyticsEvents.OptionEvent.SCROBBLING_ACTIVATE.toString(), o);
		}
		if (notifyIntent) {
			OptionsNotifier.notifyChanged(this);
			Playback.updateScrobbling();
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == preferences.scrobblerLink) {
			UiUtils.openUrl(ScrobblingOptions.this, "https://play.google.com/store/apps/details?id=com.adam.aslfms");
		}

		// Returns false even after opening the link, so the click is not reported as handled.
		return false;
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
