/*
 * Settings screen that copies the static fields of Options into preference widgets and writes user
 * changes back into them. onCreate fills list entries, attaches intents to sub-screens, loads each
 * widget with syncPrefsFromOptions and then registers this activity as change and click listener.
 * A few preferences act at once in onPreferenceChange, such as the pause icon or enabling
 * dependent interval fields. Most are compared and copied back only in persistChangedOptions on
 * every onPause. Each change is sent as an analytics event labelled old->new, and OptionsNotifier
 * is told about it.
 */
package com.cydaria.gui.options;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.Preference;
import android.util.Log;
import android.widget.Toast;

import com.cydaria.AnalyticsKeys;
import com.cydaria.BasePreferenceActivity;
import com.cydaria.ErrorLogger;
import com.cydaria.actions.ActionProcessor;
import com.cydaria.db.DatabaseExecutor;
import com.cydaria.db.DatabaseTask;
import com.cydaria.components.options.Options;
import com.cydaria.components.options.OptionsNotifier;
import com.cydaria.util.FeatureFlags;
import com.cydaria.gui.options.actions.HotkeyActionHolder;
import com.cydaria.gui.options.lockscreen.LockScreenButtons;
import com.cydaria.gui.options.encoding.EncodingController;
import com.cydaria.gui.options.headset.HeadsetHotkeysPreferenceActivity;
import com.cydaria.gui.options.hotkeysconfiguration.HotkeysConfigurationController;
import com.cydaria.gui.options.scrobbling.ScrobblingOptions;
import com.cydaria.gui.options.shake.ShakePreferenceActivity;
import com.cydaria.playback.Playback;
import com.cydaria.tagger.TagScannerService;
import com.google.android.gms.analytics.GoogleAnalytics;

import freemusic.player.R;

public class OptionsController extends BasePreferenceActivity implements
	Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * Public and static, so it outlives any one activity instance; onCreate sets it from the
	 * intent and clears it again before reopening the language preference, so it reads false once
	 * onCreate returns.
	 */
	public static boolean languageChanged = false;

	/**
	 * Holds the preference widgets; every sync, persist and listener method reaches them through
	 * this field, so it must be assigned in onCreate before any of those runs.
	 */
	OptionsPreferences preferences;

	/**
	 * Supplies the list contents for the click delay and font size preferences, read by the two
	 * setup methods.
	 */
	OptionsEntries entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removing the extra after seeing it keeps this branch from running again for the same
        // intent object.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("language changed")) {
        	getIntent().removeExtra("language changed");
        	languageChanged = true;
        } else {
        	languageChanged = false;
        }

        setTitle(R.string.settings);

		// entries must exist before the setup methods read clickDelays and fontSizes, and
		// preferences before any widget is touched.
		entries = new OptionsEntries(this);
		preferences = new OptionsPreferences(getPreferenceManager(), this);

		setupClickDelayEntries();
		setupFontSizeEntries();

		preferences.scrobbling.setIntent(new Intent(this, ScrobblingOptions.class));
		preferences.headsetHotkeys.setIntent(new Intent(this, HeadsetHotkeysPreferenceActivity.class));

		// The shake sub-screen gets its intent here only when the shake feature flag is on; with
		// the flag off no intent is attached by this code.
		if (FeatureFlags.getInstance().isShakeEnabled()) {
			preferences.shake.setIntent(new Intent(this, ShakePreferenceActivity.class));
		} 

		preferences.encoding.setIntent(new Intent(this, EncodingController.class));

		setPreferenceScreen(preferences.screen);

        syncPrefsFromOptions();
        registerListeners();

        // Makes the hardware volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Reopens the language preference as if the user tapped it: PreferenceScreen.onItemClick
        // takes a list position, supplied here by the preference's order value, so this relies on
        // that order matching its position on the screen.
        if (languageChanged) {
        	languageChanged = false;
        	preferences.screen.onItemClick(null, null, preferences.language.getOrder(), 0);
        }
    }

    /**
     * The same array serves as labels and stored values, so the stored value is the shown text;
     * onPreferenceChange parses it with Integer.valueOf, so each entry has to be plain integer
     * text such as "500".
     */
    private void setupClickDelayEntries() {
		preferences.clickDelay.setEntries(entries.clickDelays);
		preferences.clickDelay.setEntryValues(entries.clickDelays);
	}

    /**
     * Labels come from the map's values and stored values from its keys; keySet and values of one
     * map iterate in matching order, so position i in both arrays belongs to the same map entry.
     * persistChangedOptions later parses the stored keys with Integer.parseInt, and
     * syncPrefsFromOptions selects them by Integer.toString of the Options sizes, so the keys must
     * be plain integer text.
     */
    private void setupFontSizeEntries() {
        String[] keys = entries.fontSizes.keySet().toArray(new String[entries.fontSizes.size()]);
        String[] values = entries.fontSizes.values().toArray(new String[entries.fontSizes.size()]);
        preferences.headerFontSize.setEntries(values);
        preferences.headerFontSize.setEntryValues(keys);
        preferences.lyricFontSize.setEntries(values);
        preferences.lyricFontSize.setEntryValues(keys);
    }

    /**
     * Every pause, including leaving the screen or opening a sub-screen activity, copies changed
     * widget values back into Options.
     */
    @Override
	protected void onPause() {
		super.onPause();
		persistChangedOptions();
		Log.v("ATPLAYER", "Options onPause");
	}

    /**
     * Only preferences registered here reach the two handlers; a changed preference that matches
     * no branch in onPreferenceChange gets false back, which discards the new value.
     */
    private void registerListeners() {

    	preferences.resetLockScreen.setOnPreferenceClickListener(this);
    	preferences.forceRescan.setOnPreferenceClickListener(this);
    	preferences.observedPreference.setOnPreferenceChangeListener(this);
    	preferences.observedPreference.setOnPreferenceClickListener(this);
    	preferences.pauseIconVisible.setOnPreferenceChangeListener(this);

    	preferences.rewindOnCall.setOnPreferenceChangeListener(this);
    	preferences.rewindOnPause.setOnPreferenceChangeListener(this);
    	preferences.rewindOnBookmark.setOnPreferenceChangeListener(this);
    	preferences.intervalRewindOnBookmark.setOnPreferenceChangeListener(this);

    	preferences.rewindOnCall.setOnPreferenceClickListener(this);
    	preferences.rewindOnPause.setOnPreferenceClickListener(this);
    	preferences.rewindOnBookmark.setOnPreferenceClickListener(this);

    	preferences.rememberTrackPosition.setOnPreferenceChangeListener(this);
    	preferences.backButtonSettings.setOnPreferenceChangeListener(this);

    	preferences.autoBookmark.setOnPreferenceClickListener(this);
    	
    	preferences.shake.setOnPreferenceClickListener(this);
    	preferences.audioVibroFeedback.setOnPreferenceClickListener(this);
    	preferences.backgroundVideoPlayback.setOnPreferenceClickListener(this);
    	preferences.clickDelay.setOnPreferenceChangeListener(this);  
    }

    /**
     * Copies each shown Options value into its widget. Where a feature flag is off the checkbox is
     * forced unchecked while the Options field is left as it is; because persistChangedOptions
     * compares checkboxes with Options on pause, a true value in such a field is written back as
     * false on the next pause.
     */
    private void syncPrefsFromOptions() {
    	preferences.seekInterval.setIntValue(Options.seekInterval);
    	if (!FeatureFlags.getInstance().isRewindEnabled()) {
    		preferences.rewindOnCall.setChecked(false);
    	} else {
    		preferences.rewindOnCall.setChecked(Options.rewindOnCall);
    	}
    	preferences.intervalRewindOnCall.setEnabled(Options.rewindOnCall);
    	preferences.intervalRewindOnCall.setIntValue(Options.intervalRewindOnCall);
    	if (!FeatureFlags.getInstance().isRewindEnabled()) {
    		preferences.rewindOnPause.setChecked(false);
    	} else {
    		preferences.rewindOnPause.setChecked(Options.rewindOnPause);
    	}
    	// setRewindDelaysEnabled switches the pause delay and pause interval fields together,
    	// following the stored rewindOnPause value.
    	setRewindDelaysEnabled(Options.rewindOnPause);
    	preferences.delayRewindOnPause.setIntValue(Options.delayRewindOnPause);
        preferences.intervalRewindOnPause.setIntValue(Options.intervalRewindOnPause);
        // Forced off only when both the bookmarks and rewind flags are off; either flag alone
        // keeps the stored value, the same either-flag rule onPreferenceChange applies to this
        // preference.
        if (!FeatureFlags.getInstance().isBookmarksEnabled()
                && !FeatureFlags.getInstance().isRewindEnabled()) {
        	preferences.rewindOnBookmark.setChecked(false);
        } else {
        	preferences.rewindOnBookmark.setChecked(Options.rewindOnBookmark);
        }
    	preferences.intervalRewindOnBookmark.setEnabled(Options.rewindOnBookmark);
        preferences.intervalRewindOnBookmark.setIntValue(Options.intervalRewindOnBookmark);
        preferences.showLyricAutomatically.setChecked(Options.showLyricAutomatically);
        preferences.advancedPrevBehaviour.setChecked(Options.isAdvancedPrevBehavour);
        preferences.startByHeadsetClick.setChecked(Options.isStartByHeadsetClick);
        preferences.audioVibroFeedback.setChecked(Options.isAudioVibroFeedbackForHeadsetActions);
    	preferences.headsetPlugResume.setChecked(Options.headsetPlugResume);
    	// autoBookmark is forced unchecked when bookmarks are off, under the same write-back rule
    	// as the rewind boxes.
    	if (!FeatureFlags.getInstance().isBookmarksEnabled()) {
    		preferences.autoBookmark.setChecked(false);
    	} else {
    		preferences.autoBookmark.setChecked(Options.autoBookmark);
    	}
    	preferences.skipDeleteFromSdCardConfirmation.setChecked(Options.skipDeleteFromSdCardConfirmation);
    	preferences.skipDeleteControlConfirmation.setChecked(Options.skipDeleteControlConfirmation);
    	preferences.skipHotkeyConflictConfirmation.setChecked(Options.skipHotkeyConflictConfirmation);
    	preferences.rememberTrackPosition.setChecked(Options.rememberTrackPosition);
    	// continuesPlaying is usable only when rememberTrackPosition is on, and shows as checked
    	// only when both stored flags are true.
    	preferences.continuesPlaying.setEnabled(Options.rememberTrackPosition);
    	preferences.continuesPlaying.setChecked(Options.rememberTrackPosition && Options.continuesPlaying);
    	// List preferences store strings, so the int sizes are turned into the same key text that
    	// setupFontSizeEntries uses as entry values.
    	preferences.headerFontSize.setValue(Integer.toString(Options.headerFontSize));
    	// The click delay index below comes from the stored delay: 500 ms gives (500 - 300) / 100
    	// = 2, the third entry, and integer division drops any remainder, so 550 also lands on
    	// index 2.
    	preferences.lyricFontSize.setValue(Integer.toString(Options.lyricFontSize));
    	// entries start at 300 ms and grow in steps of 100 ms
    	preferences.clickDelay.setValueIndex(
    			(Options.doubleOrTripleClickDelay - 300) / 100
    	);
    	preferences.pauseIconVisible.setChecked(Options.isPauseIconVisible);
    	preferences.onlyWiFiCoverDownload.setChecked(Options.onlyWiFiCoverDownload);
    	preferences.fixEncoding.setChecked(Options.fixEncoding);
    	preferences.flipPlaylistView.setChecked(Options.flipPlaylistView);
    	preferences.backgroundVideoPlayback.setChecked(Options.backgroundVideoPlayback);
    	// The video options maps turn stored int indexes into the label strings used as list
    	// values, and the result is cast to String; an index missing from the map yields null,
    	// which is what setValue then receives. The back button setting uses the alternative label
    	// map in the same way.
    	preferences.videoTapSettings.setValue((String) com.cydaria.gui.video.options.OptionsController
    			.mapIndexToLabel(this).get(Options.currentTabSettingsForVideoScreen));
    	preferences.backButtonSettings.setValue((String) com.cydaria.gui.video.options.OptionsController
    			.mapIndexToAltLabel(this).get(Options.currentBackButtonSettingsForVideoScreen));
    	preferences.startPlayer.setChecked(Options.startPlayer);
    }

	/**
	 * Compares each widget with its Options field and, for each difference, builds an old->new
	 * snapshot before overwriting the field and sends it as an analytics event; unchecking a box
	 * that was on sends "true->false". configurationChanged records whether any field changed, so
	 * OptionsNotifier is told once at the end rather than once per field. intervalRewindOnBookmark
	 * and the click delay do not appear here because onPreferenceChange writes them straight away.
	 */
	private void persistChangedOptions() {
		boolean configurationChanged = false;
		if (Options.changeEncoding) {
			Options.changeEncoding = false; 
		}
		// A null value means no entry is selected and the stored size stays as it is; non-numeric
		// text is logged and skipped, so the remaining options are still persisted.
		if (preferences.lyricFontSize.getValue() != null) {
			try {
				int newLyricFontSize = Integer.parseInt(preferences.lyricFontSize.getValue());
				if (newLyricFontSize != Options.lyricFontSize) {
					// The snapshot is built before the field is overwritten; in the other order
					// both sides of the arrow would show the new value.
					String snapshot = Options.lyricFontSize + "->" + newLyricFontSize;
					Options.lyricFontSize = newLyricFontSize;
					configurationChanged = true;
					trackEvent(AnalyticsKeys.Event.LYRIC_FONT_SIZE.toString(), snapshot);
				}
			} catch (NumberFormatException e) {
				ErrorLogger.log(e, true);
			}
		}
		if (preferences.headerFontSize.getValue() != null) {
			try {
				int newHeaderFontSize = Integer.parseInt(preferences.headerFontSize.getValue());
				if (newHeaderFontSize != Options.headerFontSize) {
					String snapshot = Options.headerFontSize + "->" + newHeaderFontSize;
					Options.headerFontSize = newHeaderFontSize;
					configurationChanged = true;
					trackEvent(AnalyticsKeys.Event.HEADER_FONT_SIZE.toString(), snapshot);
				}
			} catch (NumberFormatException e) {
				ErrorLogger.log(e, true);
			}
		}
		if (Options.showLyricAutomatically != preferences.showLyricAutomatically.isChecked()) {

			String snapshot = Options.showLyricAutomatically + "->"
					+ preferences.showLyricAutomatically.isChecked();
			Options.showLyricAutomatically = preferences.showLyricAutomatically.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.SHOW_LYRICS_AUTOMATICLY.toString(), snapshot);
		}
		if (Options.isAdvancedPrevBehavour != preferences.advancedPrevBehaviour
				.isChecked()) {

			String snapshot = Options.isAdvancedPrevBehavour + "->"
					+ preferences.advancedPrevBehaviour.isChecked();
			Options.isAdvancedPrevBehavour = preferences.advancedPrevBehaviour.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.ADVANCE_PREV_BEHAVIOUR.toString(), snapshot);
		}
		if (Options.isStartByHeadsetClick != preferences.startByHeadsetClick.isChecked()) {
			String snapshot = Options.isStartByHeadsetClick + "->" + preferences.startByHeadsetClick.isChecked();
			Options.isStartByHeadsetClick = preferences.startByHeadsetClick.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.START_BY_HEADSET.toString(), snapshot);
		}
		if (Options.isAudioVibroFeedbackForHeadsetActions
				!= preferences.audioVibroFeedback.isChecked()) {
			String snapshot = Options.isAudioVibroFeedbackForHeadsetActions + "->"
					+ preferences.audioVibroFeedback.isChecked();
			// This option also notifies OptionsNotifier at once, so listeners hear of it before
			// the remaining fields are copied, and again at the end through configurationChanged.
			Options.isAudioVibroFeedbackForHeadsetActions = preferences.audioVibroFeedback.isChecked();
			OptionsNotifier.notifyChanged(this);
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.BEEP_SIGNAL.toString(), snapshot);
		}
		if (Options.headsetPlugResume != preferences.headsetPlugResume.isChecked()) {

			String snapshot = Options.headsetPlugResume + "->" + preferences.headsetPlugResume.isChecked();
			Options.headsetPlugResume = preferences.headsetPlugResume.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.HEADSET_PLUG_RESUME.toString(), snapshot);
		}
		if (Options.autoBookmark != preferences.autoBookmark.isChecked()) {

			String snapshot = Options.autoBookmark + "->" + preferences.autoBookmark.isChecked();
			Options.autoBookmark = preferences.autoBookmark.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.AUTO_BOOKMARKS.toString(), snapshot);
		}
		if (Options.skipDeleteFromSdCardConfirmation != preferences.skipDeleteFromSdCardConfirmation.isChecked()) {

			String snapshot = Options.skipDeleteFromSdCardConfirmation + "->" + preferences.skipDeleteFromSdCardConfirmation.isChecked();
			Options.skipDeleteFromSdCardConfirmation = preferences.skipDeleteFromSdCardConfirmation.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.SKIP_DELETE_FROM_SD_CARD_CONFIRMATION.toString(), snapshot);
		}
		if (Options.skipDeleteControlConfirmation != preferences.skipDeleteControlConfirmation.isChecked()) {

			String snapshot = Options.skipDeleteControlConfirmation + "->" + preferences.skipDeleteControlConfirmation.isChecked();	
			Options.skipDeleteControlConfirmation = preferences.skipDeleteControlConfirmation.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.SKIP_DELETE_HOTKEY.toString(), snapshot);
		}
		if (Options.skipHotkeyConflictConfirmation != preferences.skipHotkeyConflictConfirmation.isChecked()) {

			String snapshot = Options.skipHotkeyConflictConfirmation + "->" + preferences.skipHotkeyConflictConfirmation.isChecked();
			Options.skipHotkeyConflictConfirmation = preferences.skipHotkeyConflictConfirmation.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.SKIP_HOTKEY_CONFLICT.toString(), snapshot);
		}
		if (Options.rememberTrackPosition != preferences.rememberTrackPosition.isChecked()) {

			String snapshot = Options.rememberTrackPosition + "->" + preferences.rememberTrackPosition.isChecked();
			Options.rememberTrackPosition = preferences.rememberTrackPosition.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.REMEMBER_TRACK_POSITION.toString(), snapshot);
		}
		// Compared after rememberTrackPosition; when onPreferenceChange has already unchecked the
		// box and cleared Options.continuesPlaying, both sides agree here and no event is sent.
		if (Options.continuesPlaying != preferences.continuesPlaying.isChecked()) {

			String snapshot = Options.continuesPlaying + "->" + preferences.continuesPlaying.isChecked();
			Options.continuesPlaying = preferences.continuesPlaying.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.CONTINUES_PLAYING.toString(), snapshot);
		}
		if (Options.isPauseIconVisible != preferences.pauseIconVisible.isChecked()) {

			String snapshot = Options.isPauseIconVisible + "->" + preferences.pauseIconVisible.isChecked();
			Options.isPauseIconVisible = preferences.pauseIconVisible.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.IS_PAUSE_ICON_VISIBLE.toString(), snapshot);
		}
		if (Options.onlyWiFiCoverDownload != preferences.onlyWiFiCoverDownload.isChecked()) {

			String snapshot = Options.onlyWiFiCoverDownload + "->" + preferences.onlyWiFiCoverDownload.isChecked();
			Options.onlyWiFiCoverDownload = preferences.onlyWiFiCoverDownload.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.WI_FI_COVER.toString(), snapshot);
		}
		if (Options.fixEncoding != preferences.fixEncoding.isChecked()) {

			String snapshot = Options.fixEncoding + "->" + preferences.fixEncoding.isChecked();
			Options.fixEncoding = preferences.fixEncoding.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.TAGSCANNER_FIX_ENCODING.toString(), snapshot);
		}
		if (Options.flipPlaylistView != preferences.flipPlaylistView.isChecked()) {

			String snapshot = Options.flipPlaylistView + "->" + preferences.flipPlaylistView.isChecked();
			Options.flipPlaylistView = preferences.flipPlaylistView.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.ACTIVATE_FLIP.toString(), snapshot);
		}
		if (Options.rewindOnCall != preferences.rewindOnCall.isChecked()) {

			String snapshot = Options.rewindOnCall + "->" + preferences.rewindOnCall.isChecked();
			Options.rewindOnCall = preferences.rewindOnCall.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.AUTO_REWIND_AFTER_CALL.toString(), snapshot);
		}

		// Integer widgets are read once into a local, so the comparison, snapshot and assignment
		// all use the same value.
		int newIntervalRewindOnCall = preferences.intervalRewindOnCall.getIntValue();
		if (Options.intervalRewindOnCall != newIntervalRewindOnCall) {

			String snapshot = Options.intervalRewindOnCall + "->" + newIntervalRewindOnCall;
			Options.intervalRewindOnCall = newIntervalRewindOnCall;
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.AFTER_CALL_REWIND_INTERVAL.toString(), snapshot);
		}
		int newSeekInterval = preferences.seekInterval.getIntValue();
		if (Options.seekInterval != newSeekInterval) {

			String snapshot = Options.seekInterval + "->" + newSeekInterval;
			Options.seekInterval = newSeekInterval;
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.FORWARD_REWIND_INTERVAL.toString(), snapshot);
		}
		if (Options.rewindOnPause != preferences.rewindOnPause.isChecked()) {

			String snapshot = Options.rewindOnPause + "->" + preferences.rewindOnPause.isChecked();
			Options.rewindOnPause = preferences.rewindOnPause.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.AUTO_REWIND_ON_LONG_PAUSE.toString(), snapshot);
		}
		int delayOnPause = preferences.delayRewindOnPause.getIntValue();
		if (Options.delayRewindOnPause != delayOnPause) {

			String snapshot = Options.delayRewindOnPause + "->" + delayOnPause;
			Options.delayRewindOnPause = delayOnPause;
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.AUTO_REWIND_ON_LONG_PAUSE_DELAY.toString(), snapshot);
		}
		int intervalOnPause = preferences.intervalRewindOnPause.getIntValue();
		if (Options.intervalRewindOnPause != intervalOnPause) {

			String snapshot = Options.intervalRewindOnPause + "->" + intervalOnPause;
			Options.intervalRewindOnPause = intervalOnPause;
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.AUTO_REWIND_ON_LONG_PAUSE_INTERVAL.toString(), snapshot);
		}
		if (Options.rewindOnBookmark != preferences.rewindOnBookmark.isChecked()) {

			String snapshot = Options.rewindOnBookmark + "->" + preferences.rewindOnBookmark.isChecked();
			Options.rewindOnBookmark = preferences.rewindOnBookmark.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.AUTO_REWIND_ON_OPENING_BOOKMARK.toString(), snapshot);
		}
		if (Options.backgroundVideoPlayback != preferences.backgroundVideoPlayback.isChecked()) {

			String snapshot = Options.backgroundVideoPlayback + "->" + preferences.backgroundVideoPlayback.isChecked();
			Options.backgroundVideoPlayback = preferences.backgroundVideoPlayback.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.BACKGROUND_VIDEO_PLAYBACK.toString(), snapshot);
		}
		if (Options.startPlayer != preferences.startPlayer.isChecked()) {

			String snapshot = Options.startPlayer + "->" + preferences.startPlayer.isChecked();
			Options.startPlayer = preferences.startPlayer.isChecked();
			configurationChanged = true;
			trackEvent(AnalyticsKeys.Event.START_PLAYER.toString(), snapshot);
		}
		// The tap setting's label is looked up in a label-to-index map; a label missing from the
		// map gives null and the stored index stays unchanged. The lookup runs twice, once for the
		// null check and once for the value, which is then unboxed from Integer.
		if (com.cydaria.gui.video.options.OptionsController.mapLabelToIndex(this)
				.get(preferences.videoTapSettings.getValue()) != null) {
			int newValue = (Integer) com.cydaria.gui.video.options.OptionsController.mapLabelToIndex(this)
					.get(preferences.videoTapSettings.getValue());
			if (Options.currentTabSettingsForVideoScreen != newValue) {
				String snapshot = Options.currentTabSettingsForVideoScreen + "->" + newValue;
				Options.currentTabSettingsForVideoScreen = newValue;
				configurationChanged = true;
				trackEvent(AnalyticsKeys.Event.TAP_SCREEN_SETTINGS.toString(), snapshot);
			}
		}

		// Same pattern for the back button setting, using the alternative label map.
		if (com.cydaria.gui.video.options.OptionsController.mapAltLabelToIndex(this)
				.get(preferences.backButtonSettings.getValue()) != null) {
			int newValue = (Integer) com.cydaria.gui.video.options.OptionsController.mapAltLabelToIndex(this)
					.get(preferences.backButtonSettings.getValue());
			if (Options.currentBackButtonSettingsForVideoScreen != newValue) {
				String snapshot = Options.currentBackButtonSettingsForVideoScreen + "->" + newValue;
				Options.currentBackButtonSettingsForVideoScreen = newValue;
				configurationChanged = true;
				trackEvent(AnalyticsKeys.Event.BACK_BUTTON_SETTINGS.toString(), snapshot);

			}
		}
		// One notification covers every field changed in this pass; nothing is sent when no field
		// differed.
		if (configurationChanged) {
			OptionsNotifier.notifyChanged(this);
		}
	}

	/**
	 * Marks every row of the track table as unscanned by setting its scanned column to 0, run as a
	 * DatabaseTask through the shared DatabaseExecutor, and then starts TagScannerService. It is
	 * public and static, so callers with any Context can use it.
	 */
	public static void rescanTracks(final Context context) {

		DatabaseExecutor.getInstance().execute(new DatabaseTask() {
			@Override
			public Object run(SQLiteDatabase db) {
				// With a null where clause the update changes every row; without
				// setTransactionSuccessful before endTransaction the update would be rolled back.
				db.beginTransaction();
				try {
					ContentValues cv = new ContentValues();
					cv.put("scanned", 0);
					db.update("track", cv, null, null);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				return null;

			}
		}, false);
		context.startService(new Intent(context, TagScannerService.class));
	}


	/**
	 *  Reacts to preference changes; the result tells whether the new value is accepted.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// Starts as true, so every matched branch accepts the value; only the final else sets
		// false, and returning false makes the preference discard the new value.
		boolean handled = true;

		// Branches are tested in order, and some also need a feature flag; when that flag test
		// fails the preference falls through to later branches and, matching none, is rejected. A
		// rewindOnPause change with rewind disabled, for example, reaches the final else and
		// returns false.
		if (preference.equals(preferences.pauseIconVisible)) {
			// The pause icon is updated live only while playback is active;
			// Options.isPauseIconVisible itself is copied later in persistChangedOptions.
			if (Playback.isActive()) {
				if ((Boolean)newValue) Playback.showPauseIcon();
				else Playback.hidePauseIcon();
			}
		} else if (preference.equals(preferences.rewindOnPause) && FeatureFlags.getInstance().isRewindEnabled()) {
			setRewindDelaysEnabled((Boolean)newValue);
		} else if (preference.equals(preferences.rewindOnBookmark)
				&& (FeatureFlags.getInstance().isRewindEnabled() || FeatureFlags.getInstance().isBookmarksEnabled())) {
			// The bookmark rewind interval is enabled or disabled together with its checkbox.
			preferences.intervalRewindOnBookmark.setEnabled((Boolean)newValue);
		} else {
			if (preference.equals(preferences.intervalRewindOnBookmark)) {
				// Reads the value from newValue, since the preference still holds the old one.
				int newIntervalRewindOnBookmark = Integer.parseInt(newValue.toString());
				if (Options.intervalRewindOnBookmark != newIntervalRewindOnBookmark) {
					String snapshot = Options.intervalRewindOnBookmark + "->" + newIntervalRewindOnBookmark;
					Options.intervalRewindOnBookmark = newIntervalRewindOnBookmark;
					trackEvent(AnalyticsKeys.Event.AUTO_REWIND_ON_OPENING_BOOKMARK_INTERVAL.toString(), snapshot);
					// The parsed value is also written into the widget so widget and Options hold
					// the same number; OptionsNotifier is told at once because
					// persistChangedOptions does not cover this field.
					preferences.intervalRewindOnBookmark.setIntValue(Options.intervalRewindOnBookmark);
					OptionsNotifier.notifyChanged(this);
				}
			} else if (preference.equals(preferences.rewindOnCall) && FeatureFlags.getInstance().isRewindEnabled()) {
				preferences.intervalRewindOnCall.setEnabled((Boolean)newValue);
			} else if (preference.equals(preferences.rememberTrackPosition)) {
				// continuesPlaying is unchecked and cleared in Options at once. The preference
				// still holds its old value during this callback, so !isChecked() is the new
				// state: checking a box that was off reads false and so enables continuesPlaying.
				preferences.continuesPlaying.setChecked(false);
				Options.continuesPlaying = false;
				preferences.continuesPlaying.setEnabled(!preferences.rememberTrackPosition.isChecked());
			} else if (preference.equals(preferences.backButtonSettings)) {
				// The summary is built from newValue because the preference still holds the
				// previous choice at this point.
				preferences.backButtonSettings.setSummary(getString(R.string.back_button_settings_summary) + " " + newValue.toString().toLowerCase() );
			} else if (preference.equals(preferences.clickDelay)) {
				// The event label pairs the old delay with the raw new string, such as "400->500";
				// Integer.valueOf then stores the new delay, which syncPrefsFromOptions later
				// turns back into a list index.
				trackEvent(AnalyticsKeys.Event.CLICK_DELAYS_TITLE.toString(), Options.doubleOrTripleClickDelay + "->" + newValue);
				Options.doubleOrTripleClickDelay = Integer.valueOf((String)newValue);
				OptionsNotifier.notifyChanged(this);
			} else {
				handled = false;
			}
		}
		return handled;

	}

	/**
	 * Used both while loading values and when rewindOnPause changes, so the pause delay and pause
	 * interval fields always share one enabled state.
	 */
	private void setRewindDelaysEnabled(Boolean enabled) {
		
		preferences.delayRewindOnPause.setEnabled(enabled);
		preferences.intervalRewindOnPause.setEnabled(enabled);
	}

	/**
	 *  Handles clicks on the reset-lock-screen and force-rescan preferences.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Returning false lets the preference carry on with its default click handling, such as
		// starting an attached intent; only the reset-lock-screen branch returns true, while
		// forceRescan and every other registered preference return false.
		boolean handled = false;

		if (preference == preferences.resetLockScreen) {
			trackEvent(AnalyticsKeys.Event.RESET_LOCKSCREEN_ACTIONS.toString(), AnalyticsKeys.Label.UNKNOWN_LABEL.toString());
			// All four lock screen buttons are reassigned before the confirmation toast appears.
			resetLockScreenActions();
			Toast.makeText(getBaseContext(), R.string.adjustments_changed, Toast.LENGTH_SHORT).show();
			handled = true;
		} else if (preference == preferences.forceRescan) {
			trackEvent(AnalyticsKeys.Event.FORCE_RESCAN.toString(), AnalyticsKeys.Label.UNKNOWN_LABEL.toString());
			rescanTracks(this);
		}

		return handled;
	}

	/**
	 * Restores the left, right, up and down lock screen buttons to fixed actions with one
	 * saveHotkeyAction call each.
	 */
	private void resetLockScreenActions() {

		//Left Button
		saveHotkeyAction("ActionPlayPause", LockScreenButtons.ButtonId.buttonLockScreenLeft.name());

		//Right Button
		saveHotkeyAction("ActionSaveBookmark", LockScreenButtons.ButtonId.buttonLockScreenRight.name());

		//Up Button
		saveHotkeyAction("ActionNextTrack", LockScreenButtons.ButtonId.buttonLockScreenUp.name());

		//Down Button
		saveHotkeyAction("ActionUnlock", LockScreenButtons.ButtonId.buttonLockScreenDown.name());
	}

	/**
	 *  Assigns the given action to the given lock screen button.
	 *
	 */
	private void saveHotkeyAction(String action, String longPressAction) {
		// saveHotkey gets no action argument, so the action reaches it only through the static
		// HotkeyActionHolder.selectedAction, assigned first; the field keeps this value after the
		// call. The second parameter carries the lock screen button id name, and the shared hotkey
		// and action tables come from ActionProcessor.
		HotkeyActionHolder.selectedAction = action;
		HotkeysConfigurationController.saveHotkey(true, longPressAction, ActionProcessor.hotkeys, ActionProcessor.actions, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reports the start of this activity to Google Analytics; onStop reports the matching stop, so
	 * the two calls must stay paired.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance((Context)this).reportActivityStart(this);
	}

	/**
	 * 	Called when the activity is no longer visible to the user.
	 */
	@Override
	protected void onStop(){

		super.onStop();
		GoogleAnalytics.getInstance((Context)this).reportActivityStop(this);
	}
}
