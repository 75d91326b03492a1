/*
 * Lets the user choose which parts a home-screen widget shows, and stores and serves those choices
 * per widget id. The activity reads the widget id from its launch intent and fills the checkboxes.
 * On save it stores five booleans, asks WidgetUpdater to redraw that widget and returns the id as
 * its result. The static helpers keep a properties file per id and a weak in-memory cache, which
 * the widget providers read through loadSettings. Throughout, index 0 is the cover, 1 previous, 2
 * next, 3 bookmark and 4 transparency.
 */
package com.cydaria.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.cydaria.AppPaths;
import com.cydaria.BaseActivity;
import com.cydaria.ErrorLogger;
import com.cydaria.io.FileChecker;
import com.cydaria.utils.StorageUtils;

import freemusic.player.R;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.WeakHashMap;

public class WidgetConfigure extends BaseActivity {

	/**
	 * Stays invalid until onCreate reads it from the launch extras; the save handler stores
	 * settings under this id.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	/**
	 * Application context of the last created configure activity; loadSettings uses it for the storage mount check.
	 */
	public static Context activeContext;

	View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The order here sets the array layout that loadSettings and
			// WidgetProvider.createRemoteViews index into.
			boolean[] settings = new boolean[] {
					coverCheckBox.isChecked(),
					previousCheckBox.isChecked(),
					nextCheckBox.isChecked(),
					bookmarkCheckBox.isChecked(),
					transparentCheckBox.isChecked()
			};
			saveSettings(settings, appWidgetId);

			// Settings are saved before the update because the update reads them back through
			// loadSettings, which the cache now answers.
			WidgetUpdater.getInstance().updateWidget(WidgetConfigure.this.getApplicationContext(), appWidgetId);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_OK, resultValue);
			finish();
		}
	};

	CheckBox coverCheckBox;
	CheckBox previousCheckBox;
	CheckBox nextCheckBox;
	CheckBox bookmarkCheckBox;
	CheckBox transparentCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activeContext = getApplicationContext();

		// Set before anything else, so backing out or finishing early reports cancellation and the
		// host does not place an unconfigured widget.
		setResult(RESULT_CANCELED);

		setContentView(R.layout.appwidget_configure);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// Without a valid id there is nothing to configure, so the activity closes at once with
		// the cancelled result.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}

		coverCheckBox = (CheckBox) findViewById(R.id.widget_check_cover);
		previousCheckBox = (CheckBox) findViewById(R.id.widget_check_previous_button);
		nextCheckBox = (CheckBox) findViewById(R.id.widget_check_next_button);
		bookmarkCheckBox = (CheckBox) findViewById(R.id.widget_check_bookmark_button);
		transparentCheckBox = (CheckBox) findViewById(R.id.widget_trans);

		Button mOkButton = (Button) findViewById(R.id.save_button);
		mOkButton.setText(R.string.ok);
		mOkButton.setOnClickListener(saveClickListener);

		coverCheckBox.setText(R.string.album_art);
		previousCheckBox.setText(R.string.previous_track_button);
		nextCheckBox.setText(R.string.next_track_button);
		bookmarkCheckBox.setText(R.string.add_bookmark);
		transparentCheckBox.setText(R.string.widget_transparency);

		Log.d("FMPLAYER", "Creating widget, ID is: " + appWidgetId);

		AppWidgetProviderInfo appWidgetInfo = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
		// Vertical widgets get the cover and transparency options forced off, and the transparency
		// box is hidden.
		if(appWidgetInfo != null && appWidgetInfo.provider != null && appWidgetInfo.provider.getClassName().equals(WidgetProviderVertical.class.getName())) {
			coverCheckBox.setChecked(false);
			transparentCheckBox.setChecked(false);
			transparentCheckBox.setVisibility(View.GONE);
		}
	}


	/**
	 * Keys are boxed widget ids held weakly, so an entry can disappear once its key is no longer
	 * strongly referenced; a miss then falls back to the file.
	 */
	static final WeakHashMap<Integer, boolean[]> settingsCache = new WeakHashMap<Integer, boolean[]>();
	/**
	 * Cached identity marker for a widget with no stored settings; callers compare by reference,
	 * so its zero length is never read.
	 */
	static final boolean[] emptySettings = new boolean[0];

	static void saveSettings(boolean[] settings, int id) {
		// The settings file name is AppPaths.path with the widget id appended, for example id 7
		// gives path + "7".
		File mFileUtils = new File(AppPaths.path + id);
		if (!mFileUtils.exists()) {
			try {
				mFileUtils.createNewFile();
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}

		// The cache is updated before the file is written, so readers see the new values even if
		// writing fails.
		settingsCache.put(id, settings);

		Properties p = new Properties();
		p.put("mImageViewCoverArt", "" + settings[0]);
		p.put("prev", "" + settings[1]);
		p.put("next", "" + settings[2]);
		p.put("bookmark", "" + settings[3]);
		p.put("transp", "" + settings[4]);

		FileChecker.saveProperties(AppPaths.path + id, p);
	}

	static void deleteSettings(int id) {
		File file = new File(AppPaths.path + id);
		try {
			file.delete();
			settingsCache.remove(id);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	static boolean[] loadSettings(int id) {
		boolean[] settings = settingsCache.get(id);
		if (settings != null) {
			return settings;
		}

		try {
			Properties p = FileChecker.loadProperties(AppPaths.path + id);
			// Id 0 is treated like a missing or empty file. The first such load returns null;
			// later ones hit the cache and get emptySettings, but only if storage was mounted when
			// the miss was recorded.
			if ((p == null || p.isEmpty()) || id == 0) {
				if (StorageUtils.isMounted(activeContext)) {
					settingsCache.put(id, emptySettings);
				}
				return null;
			} else {
				// Absent keys parse as false, so a partial file yields false for the missing
				// options.
				settings = new boolean[5];
				settings[0] = Boolean.parseBoolean((String) p.get("mImageViewCoverArt"));
				settings[1] = Boolean.parseBoolean((String) p.get("prev"));
				settings[2] = Boolean.parseBoolean((String) p.get("next"));
				settings[3] = Boolean.parseBoolean((String) p.get("bookmark"));
				settings[4] = Boolean.parseBoolean((String) p.get("transp"));

				settingsCache.put(id, settings);
			}
		} catch (Exception e) {
			// On failure the error is logged and the current value is returned: null if loading
			// the file threw, or a new, uncached array if reading the values did.
			ErrorLogger.log(e);
		}
		return settings;
	}
}
