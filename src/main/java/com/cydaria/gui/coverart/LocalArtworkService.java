/*
 * Runs as an IntentService pass that first deletes unused local artwork files, then walks every
 * track row and fills in album_art where the stored path is empty or points to a missing file,
 * asking ArtworkStorage for the path. A broadcast tells listeners when any row changed. Afterwards
 * it starts WebArtworkService unless that service's persisted working flag is set.
 */
package com.cydaria.gui.coverart;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cydaria.components.FileAcceptor;
import com.cydaria.db.CursorUtils;
import com.cydaria.db.DatabaseManager;
import com.cydaria.db.DatabaseTask;
import com.cydaria.db.artwork.ArtworkFileUtils;
import com.cydaria.gui.mediabrowser.filebrowser.FileBrowserUtils;
import com.cydaria.utils.ArtworkStorage;
import com.cydaria.utils.StorageUtils;
import com.cydaria.utils.StringUtils;

import java.io.File;
import java.util.HashSet;

// Service that looks up local artwork for tracks whose artwork is missing or broken
public class LocalArtworkService extends IntentService {

	private final static String TAG = LocalArtworkService.class.getSimpleName();

	public LocalArtworkService() {
		super("InternalCoverArtService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		DatabaseManager.init(getApplicationContext());

		removeStaleArtwork();

		// The size defaults to 48 when the intent carries no ICON_SIZE extra and is passed to
		// every ArtworkStorage lookup.
		final int iconSize = intent.getIntExtra("ICON_SIZE", 48);

		// update the album_art column of tracks with the artwork we can find
		DatabaseTask task = new DatabaseTask() {

			@Override
			public Object run(SQLiteDatabase db) {

				Cursor c = null;
				try {
					c = db.query("track", new String[] { "id", "path",
							"album_art", "artist", "album" }, null, null, null,
							null, "album_art ASC");
					if (c != null && c.moveToFirst()) {
						// discard duplicate artist/album pairs
						HashSet<String> albumKeys = new HashSet<String>();

						int processedCount = 0;
						do {
							// read artwork, path, artist and album
							String art = c.getString(c
									.getColumnIndex("album_art"));
							String filePath = c.getString(c.getColumnIndex("path"));
							String artist = c.getString(c.getColumnIndex("artist"));
							String album = c.getString(c.getColumnIndex("album"));

							boolean isMP3 = filePath != null && FileAcceptor.isMp3(filePath);

							// A pair is recorded only after an update, so later tracks of a pair
							// whose first row had valid art are still checked. MP3 files bypass
							// the check because their update is keyed by track id, not by the
							// pair.
							if (!albumKeys.contains(artist + album) || isMP3) {
								Log.d(TAG, "Checking: file = " + filePath + "  artwork = " + art);

								// Rows with a null album_art are skipped; only an empty string or
								// a path to a missing file triggers a lookup.
								if (art != null) {

									if (StringUtils.isEmpty(art)
											|| !new File(art).exists()) {
										Log.d(TAG,	"Get artwork path for: " + filePath);
										String artPath = ArtworkStorage.getArtworkPath(
												LocalArtworkService.this, filePath,
												iconSize);
										Log.d(TAG, "Artwork path: " + artPath);
										albumKeys.add(artist + album);
										ContentValues updateValues = new ContentValues();
										updateValues.put("album_art", artPath);
										if (isMP3) {
											db.update("track", updateValues, "id=?",
		                                            new String[] { c.getString(c.getColumnIndex("id")) } );
										} else {
											// For non-MP3 tracks one update covers every row with
											// the same artist and album, which is why the pair was
											// recorded above.
											db.update("track", updateValues, "artist='"
												+ StringUtils.escapeSql(artist)
												+ "' and album='"
												+ StringUtils.escapeSql(album) + "'", null);
										}
										processedCount++;
									}

								}
							}

						} while ((c.moveToNext()) && StorageUtils.isStorageAvailable(LocalArtworkService.this));

						// The loop checks storage only after moving to the next row, so if storage
						// disappears the walk stops early; the broadcast still reports rows
						// already updated.
						if (processedCount > 0) {
							// send change intent
							Intent ci = new Intent(
									"com.cydaria.COVER_ART_UPDATED_INTENT");
							sendBroadcast(ci);
						}

					}
				} finally {
					CursorUtils.closeQuietly(c);
				}

				return null;
			}

		};

		DatabaseManager.getInstance().execute(task, false);

		if (!WebArtworkService.isWorking(this)) {

			Intent serviceIntent = new Intent(this, WebArtworkService.class);
			startService(serviceIntent);

		}

		// service dies;
	}

	/**
	 * Only files prefixed l_ in the app files directory are candidates, and each is deleted only
	 * when ArtworkFileUtils reports its path as not in use.
	 */
	private void removeStaleArtwork() {
		File filesDir = getFilesDir();
		for (File file : FileBrowserUtils.listFiles(filesDir)) {
			if (file.getName().startsWith("l_")) {
				if (!ArtworkFileUtils.isInUse(file.getAbsolutePath())) {
					file.delete();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		stopSelf();
		super.onDestroy();
	}

}
