/*
 * Reads tags for tracks stored with scanned = 0 and writes them back into the track table.
 * onHandleIntent loads those paths, scanPaths reads tags for each accepted file into pendingFiles,
 * and flushQueue writes the queue in one transaction per batch while setting scanned to 1. Paths
 * that FileAcceptor rejects are passed to TrackDao.insertPath instead. Broadcasts mark the start,
 * each written batch, completion and, when the intent asks for it, the announcement; the finished
 * broadcast comes from onDestroy.
 */
package com.cydaria.tagger;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import com.cydaria.database.CursorUtils;
import com.cydaria.database.DatabaseManager;
import com.cydaria.database.DatabaseTask;
import com.cydaria.database.dao.TrackDao;
import com.cydaria.components.FileAcceptor;
import com.cydaria.components.options.OptionsLoader;
import com.cydaria.formats.FileChecker;
import com.cydaria.util.StringUtils;
import com.cydaria.gui.coverart.LocalArtworkService;
import com.cydaria.track.TagUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TagScannerService extends IntentService {
    /**
     * Entry i names the column for element i of each queued tag array. path must stay last,
     * because queueFile overwrites the last element with the file path and flushQueue reads it
     * back as the update key.
     */
    public static final String[] TAG_COLUMNS = new String[]{"title", "album", "artist", "genre", "track_number_int", "lyrics", "duration", "disk_number", "path"};
    /**
     * Tag arrays waiting for the next flushQueue; they are filled and emptied on the IntentService
     * worker thread.
     */
    private List<String[]> pendingFiles = new ArrayList<>();

    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, TagScannerService.class);
    }

    public TagScannerService() {
        super("TagScannerService");
    }

    public static void sendScanStarted(Context ctx) {
        ctx.sendBroadcast(new Intent("com.cydaria.TAG_SCANNER_STARTED"));
    }

    public static void sendMediaUpdated(Context ctx) {
        ctx.sendBroadcast(new Intent("com.cydaria.MEDIA_UPDATED"));
    }

    public static void sendScanFinished(Context ctx) {
        ctx.sendBroadcast(new Intent("com.cydaria.TAG_SCANNER_FINISHED"));
    }

    public static void sendScanAnnounced(Context ctx) {
        ctx.sendBroadcast(new Intent("com.cydaria.TAG_SCANNER_ANNOUNCED"));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        long start = SystemClock.elapsedRealtime();

        sendScanStarted(this);
        OptionsLoader.load();
        DatabaseManager.init(getApplicationContext());

        // The list is empty when no row has scanned = 0, and then scanPaths is skipped.
        List<String> unscanned = loadUnscannedPaths();
        if (unscanned.size() > 0) {
            scanPaths(unscanned);
        }

        sendMediaUpdated(this);
        startService(new Intent(this, LocalArtworkService.class));

        Log.v("FMPLAYER", "TagScannerService finished at: " + (SystemClock.elapsedRealtime() - start));

        Log.i("TagScanner", "announced = " + intent.getBooleanExtra("SCANNING_FINISHED_ANNOUNCED", false));
        if (intent.getBooleanExtra("SCANNING_FINISHED_ANNOUNCED", false)) {
            sendScanAnnounced(this);
        }
    }

    @Override
    public void onDestroy() {
        Log.v("FMPLAYER", "TagScannerService onDestroy");
        super.onDestroy();
        sendScanFinished(this);
    }

    /**
     * title, album, artist and genre must be non-null, because each is lowercased into its *_lower
     * column. Setting scanned = 1 keeps the row out of the next loadUnscannedPaths.
     */
    private ContentValues buildValues(String[] strArr) {
        ContentValues contentValues = new ContentValues();

        for (int i = 0; i < TAG_COLUMNS.length; i++) {
            contentValues.put(TAG_COLUMNS[i], strArr[i]);
        }

        contentValues.put("title_lower", contentValues.getAsString("title").toLowerCase());
        contentValues.put("album_lower", contentValues.getAsString("album").toLowerCase());
        contentValues.put("artist_lower", contentValues.getAsString("artist").toLowerCase());
        contentValues.put("genre_lower", contentValues.getAsString("genre").toLowerCase());
        contentValues.put("scanned", 1);

        String path = contentValues.getAsString("path");
        // A path without a slash gets neither a name nor a sort_path.
        if (path.contains("/")) {
            contentValues.put("name", path.substring(path.lastIndexOf("/") + 1).toLowerCase());

            String sortPathText = "";

            // Every separator except the last is followed by a newline: /sdcard/Music/a.mp3 splits
            // into "", sdcard, Music, a.mp3 and becomes /\nsdcard/\nmusic/a.mp3, while name
            // becomes a.mp3.
            String[] split = path.split("/");
            for (int j = 0; j < split.length; j++) {
                if (j != 0) {
                    sortPathText = sortPathText + "/";
                    if (j < split.length - 1) {
                        sortPathText = sortPathText + "\n";
                    }
                }
                sortPathText = sortPathText + split[j].toLowerCase();
            }

            contentValues.put("sort_path", sortPathText);
        }


        return contentValues;
    }

    /**
     * Every accepted path counts toward the batch, even when FileChecker rejects it and nothing is
     * queued.
     */
    private void scanPaths(Collection<String> strArr) {
        Log.v("FMPLAYER", "TagScannerService scan started");

        // Queued tags are written to the database in batches
        int j = 0;
        for (String str : strArr) {
            if (FileAcceptor.accept(str)) {
                scanFile(str);

                // j reaches 50 after fifty files, so the first flush happens on the 51st accepted
                // file and then after every 51 more.
                if (j >= 50) {
                    j = 0;
                    flushQueue();
                } else {
                    j++;
                }
            } else {
                // Each rejected path is passed to TrackDao.insertPath in its own database task.
                DatabaseManager.getInstance().execute(new DatabaseTask() {
                    @Override
                    public Object run(SQLiteDatabase db) {
                        TrackDao.insertPath(db, str);
                        return null;
                    }
                }, false);
            }
        }

        // Flushes the rest; when the last accepted file triggered a flush, j is 0 and this step is
        // skipped.
        if (j != 0) {
            flushQueue();
        }

        sendMediaUpdated(getApplicationContext());
    }

    private void scanFile(String str) {
        if (FileChecker.isSupported(str)) {
            queueFile(TagUtils.readAtPlayerTags(str), str);
        }
    }

    /**
     * fillMissingTags runs before path is removed because it reads the path. Dropping path from
     * the values then makes the row matched on it rather than rewritten.
     */
    private void updateTrack(ContentValues contentValues, String[] params, SQLiteDatabase db) {
        fillMissingTags(contentValues);
        contentValues.remove("path");
        db.update("track", contentValues, "path=?", params);
    }

    private void fillMissingTags(ContentValues contentValues) {
        String asString = contentValues.getAsString("path");
        // A missing or empty title becomes the file name without its extension: /m/Band/song.mp3
        // gives song. The path needs a dot after its last slash for this substring.
        if (!contentValues.containsKey("title") || StringUtils.isEmpty(contentValues.getAsString("title"))) {
            String substring = asString.substring(asString.lastIndexOf("/") + 1, asString.lastIndexOf("."));
            contentValues.put("title", substring);
            contentValues.put("title_lower", substring.toLowerCase());
        }
        // An empty album becomes the parent folder name: /m/Band/song.mp3 gives Band.
        if ((contentValues.containsKey("album") && StringUtils.isEmpty(contentValues.getAsString("album"))) || !contentValues.containsKey("title")) {
            String substring2 = asString.substring(0, asString.lastIndexOf("/"));
            if (substring2.contains("/")) {
                substring2 = substring2.substring(substring2.lastIndexOf("/") + 1);
            }
            contentValues.put("album", substring2);
            contentValues.put("album_lower", substring2.toLowerCase());
        }
    }

    private void queueFile(String[] strArr, String path) {
        // An empty tag array is dropped, so that file's row stays at scanned = 0.
        if (strArr.length > 0) {
            strArr[strArr.length - 1] = path;
            pendingFiles.add(strArr);
        }
    }

    private void flushQueue() {
        DatabaseManager.getInstance().execute(new DatabaseTask() {
            @Override
            public Object run(SQLiteDatabase db) {
                // Each batch is written in one transaction. If an exception escapes, the batch is
                // not committed and pendingFiles is not cleared, because the clear comes after the
                // finally block.
                db.beginTransaction();
                try {
                    for (String[] strArr : pendingFiles) {
                        // Arrays of the wrong length are logged and skipped, so their rows keep
                        // scanned = 0.
                        if (strArr.length == TAG_COLUMNS.length) {
                            ContentValues buildValues = buildValues(strArr);
                            updateTrack(buildValues, new String[]{strArr[strArr.length - 1]}, db);
                        } else {
                            Log.w("FMPLAYER", "can't process file: " + strArr[strArr.length - 1]);
                        }
                    }
                    db.setTransactionSuccessful();
                    sendMediaUpdated(getApplicationContext());
                } finally {
                    db.endTransaction();
                }
                pendingFiles.clear();
                return null;
            }
        }, false);
    }

    private List<String> loadUnscannedPaths() {
        final String[] columns = new String[]{"path"};
        final List<String> result = new ArrayList<>();
        DatabaseManager.getInstance().execute(new DatabaseTask() {
            @Override
            public Object run(SQLiteDatabase db) {
                Cursor cursor = null;
                try {
                    cursor = db.query("track", columns, "scanned = 0", null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                result.add(cursor.getString(0));
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } finally {
                    CursorUtils.close(cursor);
                }
                return null;
            }
        }, false);
        return result;
    }
}
