/*
 * Fetches album and artist images from CoverArtApi for tracks without local artwork, downloads
 * them with Picasso, saves them through ArtworkStorage and writes the file paths and source URLs
 * back to the track table. onHandleIntent raises a persisted working flag, which
 * LocalArtworkService reads through isWorking, then returns at once if offline. Otherwise it runs
 * the album pass, then the artist pass, and clears the flag in a finally block. Each pass reads
 * its pending names from the database, handles them one by one, records misses as no_art so later
 * runs skip them, and broadcasts updates in batches.
 */
package com.cydaria.gui.coverart;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.cydaria.ErrorLogger;
import com.cydaria.db.CursorUtils;
import com.cydaria.db.DatabaseManager;
import com.cydaria.db.DatabaseTask;
import com.cydaria.utils.ArtworkStorage;
import com.cydaria.utils.NetworkUtils;
import com.cydaria.utils.Pair2;
import com.cydaria.utils.PreferenceWriter;
import com.cydaria.utils.StringUtils;
import com.cydaria.webapi.coverart.CoverArtApi;
import com.cydaria.webapi.exceptions.InternalServerException;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WebArtworkService extends IntentService {

	private static final String TAG = WebArtworkService.class.getSimpleName();

	/**
	 * The flag is stored as one of two strings; a missing or unexpected value reads as not
	 * working.
	 */
	private static final String IS_WORKING_KEY = "WEB_COVER_SERVICE_IS_WORKING_KEY";
	private static final String IS_WORKING_TRUE = "WEB_COVER_SERVICE_IS_WORKING_TRUE";
	private static final String IS_WORKING_FALSE = "WEB_COVER_SERVICE_IS_WORKING_FALSE";

	public WebArtworkService() {
		super("WebCoverArtService");
	}

	public static boolean isWorking(Context context) {
		PreferenceWriter webcoverPreferenceWriter = new PreferenceWriter(context,
				PreferenceWriter.PrefsScope.WEB_API);
		String isWorkingString = webcoverPreferenceWriter.getString(IS_WORKING_KEY, IS_WORKING_FALSE);
		return IS_WORKING_TRUE.equals(isWorkingString);
	}

	public static void setWorking(Context context, boolean isWorking) {
		PreferenceWriter webcoverPreferenceWriter = new PreferenceWriter(context,
				PreferenceWriter.PrefsScope.WEB_API);
		String isWorkingString = isWorking ? IS_WORKING_TRUE : IS_WORKING_FALSE;
		webcoverPreferenceWriter.putString(IS_WORKING_KEY, isWorkingString);
		webcoverPreferenceWriter.commit();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// The flag is raised before the network check and lowered on each exit path: the offline
		// return below or the finally block.
		setWorking(this, true);

		if (!NetworkUtils.isOnline(this)) {
			setWorking(this, false);
			return;
		}

		DatabaseManager.init(getApplicationContext());

		Context applicationContext = getApplicationContext();

		try {
			fetchAlbumArts(applicationContext);

			fetchArtistArts(applicationContext);
		} finally {
			setWorking(this, false);
		}
	}

	private List<Pair2<String,String>> queryAlbumsWithoutArt(final Context context) {

		final List<Pair2<String,String>> albums = new ArrayList<Pair2<String, String>>();

		DatabaseManager.getInstance().execute(new DatabaseTask() {

			@Override
			public Object run(SQLiteDatabase db) {

				Cursor c = null;
				try {
					// Selects each distinct album/artist pair that has no local art and whose web
					// lookup has not been marked as failed; a pair that updateWebAlbumArt marks
					// no_art drops out of later runs.
					String query = "SELECT distinct album, artist FROM track " +
							"WHERE album_art=\"no_art\" " +
							"AND album_art_web!=\"no_art\"";
					c = db.rawQuery(query, null);

					if (c != null && c.moveToFirst()) {
						do {

							// read album and artist
							String albumLabel = c.getString(c
									.getColumnIndex("album"));
							String artist= c.getString(c
									.getColumnIndex("artist"));
							albums.add(new Pair2<String, String>(albumLabel, artist));

						} while (c.moveToNext());
					}
				} finally {
					CursorUtils.closeQuietly(c);
				}

				return null;
			}

		}, true);

		return albums;
	}

	private List<String> queryArtistsWithoutArt(final Context context) {

		final List<String> artists = new ArrayList<String>();

		DatabaseManager.getInstance().execute(new DatabaseTask() {

			@Override
			public Object run(SQLiteDatabase db) {

				Cursor c = null;
				try {
					// Artists whose artist_art is no_art or empty qualify unless a web miss was
					// recorded; the lowercase name is read so updateArtistArt can match on the
					// same artist_lower column.
					String query = "select distinct artist_lower from track " +
							"where (artist_art = 'no_art' or artist_art = '') " +
							"and artist_art_web != 'no_art'";
					c = db.rawQuery(query, null);

					if (c != null && c.moveToFirst()) {
						do {

							// read artist name
							String artistName = c.getString(c
									.getColumnIndex("artist_lower"));
							artists.add(artistName);

						} while (c.moveToNext());
					}
				} finally {
					CursorUtils.closeQuietly(c);
				}

				return null;
			}

		}, true);

		return artists;
	}

	private void updateTrackArt(Context context,
	                            final String artist, final String album,
	                            final String artPath, final String webArt) {

		DatabaseManager.getInstance().execute(new DatabaseTask() {

			@Override
			public Object run(SQLiteDatabase db) {

				ContentValues values = new ContentValues();
				values.put("album_art", artPath);
				values.put("album_art_web", webArt);
				// Every track sharing the artist and album gets the saved file path and the source
				// URL in one update.
				db.update("track", values, "artist='"
						+ StringUtils.escapeSql(artist)
						+ "' and album='"
						+ StringUtils.escapeSql(album) + "'", null);

				return null;
			}

		}, false);

	}

	private void updateArtistArt(Context context, final String artist,
	                             final String artPath, final String webArtist) {

		DatabaseManager.getInstance().execute(new DatabaseTask() {

			@Override
			public Object run(SQLiteDatabase db) {

				String artistName = StringUtils.escapeSql(artist);

				String update;
				// Two updates keyed by artist_lower store the web URL, then the local path;
				// passing no_art for both records a miss that queryArtistsWithoutArt excludes next
				// time.
				update = "update track set artist_art_web = ? where artist_lower = '" + artistName + "'";
				db.execSQL(update, new Object[] { webArtist });

				update = "update track set artist_art = ? where artist_lower = '" + artistName + "'";
				db.execSQL(update, new Object[] { artPath });

				return null;
			}

		}, false);

	}

	/**
	 * Writes only the web result and leaves album_art as no_art; it is used for misses so the pair
	 * leaves the next album query.
	 */
	private void updateWebAlbumArt(Context context,
	                               final String artist, final String album,
	                               final String webArt) {

		DatabaseManager.getInstance().execute(new DatabaseTask() {

			@Override
			public Object run(SQLiteDatabase db) {

				ContentValues values = new ContentValues();
				values.put("album_art_web", webArt);
				db.update("track", values, "artist='"
						+ StringUtils.escapeSql(artist)
						+ "' and album='"
						+ StringUtils.escapeSql(album) + "'", null);

				return null;
			}

		}, false);

	}

	private void fetchAlbumArts(final Context context) {

		List<Pair2<String, String>> albums = queryAlbumsWithoutArt(context);

		int infoFileUpdateCount = 0;

		for (Pair2<String, String> albumNArtist : albums) {

			String album = albumNArtist.first;
			String artist = albumNArtist.second;

			// Pairs with both fields empty are skipped without any update, so they stay pending
			// and are read again on every run.
			if (StringUtils.isEmpty(album) && StringUtils.isEmpty(artist)) {
				continue;
			}

			String artUrl = "no_art";

			Log.d(TAG, "fetchAlbumArts: for album: '" + album + "' artist: '" + artist + "'");
			try {
				String coverArtId;
				// With an artist the lookup uses both names; with only a title it searches by
				// title alone, and only the first returned URL is used.
				if (!StringUtils.isEmpty(artist)) {
					coverArtId = CoverArtApi.findAlbumId(album, artist, true);
				} else {
					coverArtId = CoverArtApi.findAlbumIdByTitle(album,true);
				}
				if (coverArtId != null) {
					List<String> artUrls = CoverArtApi.getAlbumArtUrls(coverArtId);
					if (artUrls != null && artUrls.size() > 0) {
						artUrl = artUrls.get(0);
					}
				}

				// No id or no URL means a miss: it is recorded and the loop moves on without
				// counting toward a broadcast.
				if (artUrl.equals("no_art")) {
					updateWebAlbumArt(context, artist, album, artUrl);
					continue;
				}

				Bitmap bitmap = null;

				try {

					Log.d(TAG, "[bitmap download] processing: " + artUrl);

					// Picasso's get downloads synchronously on this worker thread and throws
					// IOException on failure.
					bitmap = Picasso.with(context)
							.load(artUrl)
							.resize(500, 500).d().c().get();

					Log.d(TAG, "[bitmap download] fetched: " + (bitmap != null ? "ok" : "failure"));

					if (bitmap != null) {

						// The file name comes from the cover art id, so pairs resolving to the
						// same id share one file.
						String artFileName = "a_" + coverArtId;
						ArtworkStorage.saveBitmap(context, artFileName, bitmap);

						updateTrackArt(context,
								artist, album,
								context.getFileStreamPath(artFileName).getAbsolutePath(), artUrl);
						Log.d(TAG, "[bitmap download] finished successfully: stored to the file system and updated in db");

						infoFileUpdateCount++;

					}

				} catch (IOException e) {
					ErrorLogger.log(e);
				}
			} catch (Exception e) {
				// Any other failure leaves the rows untouched, so the pair is retried on the next
				// run, unlike a recorded miss.
				Log.e("FMPLAYER", "InternalServerException", e);
				ErrorLogger.log(e);
			}

			// Broadcasts after every fifth successful save and resets; e.g. 12 saves send
			// broadcasts after the 5th and 10th, and the check after the loop sends one for the
			// remaining 2.
			if (infoFileUpdateCount >= 5) {
				// send change intent
				Intent ci = new Intent("com.cydaria.WEB_ART_UPDATED_INTENT");
				sendBroadcast(ci);
				infoFileUpdateCount = 0;
			}
		}

		if (infoFileUpdateCount > 0){
			Intent ci = new Intent("com.cydaria.WEB_ART_UPDATED_INTENT");
			sendBroadcast(ci);
		}

	}

	private void fetchArtistArts(Context applicationContext) {
		List<String> artistNames = queryArtistsWithoutArt(applicationContext);

		int infoFileUpdateCount = 0;

		for (final String artistName : artistNames) {
			// An empty name can't be searched, so it is recorded as a miss right away.
			if (StringUtils.isEmpty(artistName)) {
				updateArtistArt(applicationContext, artistName, "no_art",
						"no_art");
				continue;
			}

			Log.d(TAG, "fetchArtistArts: artist: '" + artistName + "'");

			final Context context = applicationContext;

			// A null result from getActualArtist is treated as unsearchable and recorded as a
			// miss.
			String actualArtist = StringUtils.getActualArtist(artistName);

			if (actualArtist == null) {

				updateArtistArt(context, artistName, "no_art",
						"no_art");

				continue;
			}

			String artUrl = "no_art";
			String coverArtId = "";

			try {

				coverArtId = CoverArtApi.findArtistId(actualArtist, true);
				List<String> artUrls = CoverArtApi.getArtistArtUrls(coverArtId);
				if (artUrls != null && artUrls.size() > 0) {
					artUrl = artUrls.get(0);
				}

			} catch (InternalServerException e) {
				// After a server error artUrl stays no_art, so unlike in the album pass the artist
				// is recorded as a miss and not retried.
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
				ErrorLogger.log(e);
			}

			if (artUrl.equals("no_art")) {
				updateArtistArt(context, artistName, artUrl, artUrl);
				continue;
			}

			Bitmap bitmap = null;

			try {

				Log.d(TAG, "[bitmap download artist] processing artist: '" + actualArtist + "' url:" + artUrl);

				bitmap = Picasso.with(context)
						.load(artUrl)
						.resize(500, 500).d().c().get();

				Log.d(TAG, "[bitmap download] fetched: " + (bitmap != null ? "ok" : "failure"));



				if (bitmap != null) {

					// artists art file
					String artFileName = "t_" + coverArtId;
					// Artist files use the t_ prefix with the artist id, apart from the a_ album
					// files and the l_ files LocalArtworkService removes.
					ArtworkStorage.saveBitmap(context, artFileName, bitmap);

					updateArtistArt(context, artistName, context
									.getFileStreamPath(artFileName)
									.getAbsolutePath(), artUrl);
					Log.d(TAG, "[bitmap download artist] finished successfully: stored to the file system and updated in db");

					infoFileUpdateCount++;
				}

			} catch (IOException e) {
				// A failed download is only logged; nothing is written, so the artist stays
				// pending for the next run.
				ErrorLogger.log(e);
			}

			if (infoFileUpdateCount >= 5) {
				// send change intent
				Intent ci = new Intent("com.cydaria.WEB_ART_UPDATED_INTENT");
				sendBroadcast(ci);
				infoFileUpdateCount = 0;
			}

		}

		if (infoFileUpdateCount > 0) {
			// send change intent
			Intent ci = new Intent("com.cydaria.WEB_ART_UPDATED_INTENT");
			sendBroadcast(ci);
		}

	}

}
