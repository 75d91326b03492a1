/*
 * Runs a background sync that walks the storage roots and brings the directory and track tables in
 * line with what is on disk. onStartCommand starts a worker thread only when the static
 * scanRunning flag flips; that thread waits for mounted media, calls runSync, then refreshes the
 * media store. runSync scans with a FolderScanner, merges folders and then files against the
 * database with a walk sorted by path, saves the roots, and sends broadcasts and ScanState
 * updates. The static stopRequested flag, set in onDestroy, lets the waiting thread exit and skips
 * the media store refresh. Rows are deleted from either table only while media is mounted.
 */
package com.cydaria.tagger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.Log;
import android.util.Pair;

import com.cydaria.database.CursorUtils;
import com.cydaria.database.DatabaseManager;
import com.cydaria.database.DatabaseTask;
import com.cydaria.database.dao.ArtworkFileUtils;
import com.cydaria.database.dao.DirectoryDao;
import com.cydaria.database.dao.TrackDao;
import com.cydaria.components.options.OptionsLoader;
import com.cydaria.util.PreferenceWriter;
import com.cydaria.util.StorageUtils;
import com.cydaria.gui.coverart.LocalArtworkService;
import com.cydaria.tagger.scan.FolderWalker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileSystemObserverService extends Service {

    /**
     * Static, so shared by every instance: true once a worker thread has been started, which stops
     * repeated start commands from launching a second scan.
     */
    private static final AtomicBoolean scanRunning = new AtomicBoolean(false);
    /**
     * Set by onDestroy and polled by the worker thread, both to stop waiting for media and to skip
     * the media store refresh.
     */
    private static final AtomicBoolean stopRequested = new AtomicBoolean(false);

    public static Intent createIntent(Context ctx) {
        return createIntentWithFlags(ctx, false, false);
    }

    /**
     * The two flags travel as intent extras and are read back in onStartCommand, where they
     * default to false.
     */
    public static Intent createIntentWithFlags(Context ctx, boolean scanningFinishedAnnounced, boolean sendFullSyncBroadcasts) {
        Intent intent = new Intent(ctx, FileSystemObserverService.class);
        intent.putExtra("SCANNING_FINISHED_ANNOUNCED", scanningFinishedAnnounced);
        intent.putExtra("SEND_FULL_SYNC_BROADCASTS", sendFullSyncBroadcasts);
        return intent;
    }

    public static void setCoverServiceWorking(Context ctx, boolean working) {
        // Stores one of two string tokens under a single key in the FILE_OBSERVER preference
        // scope.
        final PreferenceWriter preferenceWriter = new PreferenceWriter(ctx, PreferenceWriter.PrefsScope.FILE_OBSERVER);
        String val = working ? "WEB_COVER_SERVICE_IS_WORKING_TRUE" : "WEB_COVER_SERVICE_IS_WORKING_FALSE";
        preferenceWriter.put("WEB_COVER_SERVICE_IS_WORKING_KEY", val);
        preferenceWriter.apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("FMPLAYER", "FileSystemObserverService onCreate");
        // Both flags are static, so a new service instance clears whatever an earlier instance
        // left behind before any start command arrives.
        scanRunning.set(false);
        stopRequested.set(false);
        OptionsLoader.load();
        // The cover service flag starts as not working; runSync marks it working only during a
        // full sync.
        setCoverServiceWorking(this, false);
    }

    static FolderScanner createScanner(Context ctx) {
        return new DefaultFolderScanner(ctx);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.v("FMPLAYER", "FileSystemObserverService onStartCommand");
        // compareAndSet lets only the caller that changes false to true start the thread; later
        // start commands just return START_STICKY while the flag stays true.
        if (scanRunning.compareAndSet(false, true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Context ctx = getApplicationContext();
                        // Polls every two seconds until storage is mounted and returns early if
                        // onDestroy asked for a stop, so runSync starts only after a mounted check
                        // has succeeded.
                        if (!StorageUtils.isMediaMounted(ctx)) {
                            do {
                                Thread.sleep(2000);
                                if (stopRequested.get()) {
                                    return;
                                }
                                Log.v("FMPLAYER", "FileSystemObserverService WAIT isMediaMounted");
                            } while (!StorageUtils.isMediaMounted(ctx));
                        }
                        Log.v("FMPLAYER", "FileSystemObserverService Media is Mounted");
                        // A null intent, which Android passes when it restarts a sticky service,
                        // gives false for both flags.
                        runSync(ctx,
                                intent != null && intent.getBooleanExtra("SCANNING_FINISHED_ANNOUNCED", false),
                                intent != null && intent.getBooleanExtra("SEND_FULL_SYNC_BROADCASTS", false));
                        // The media store refresh is skipped when the service was destroyed during
                        // the sync.
                        if (!stopRequested.get()) {
                            refreshMediaStore(ctx);
                        }
                    } catch (Exception ex) {
                        // Any exception is logged and ends the thread; nothing is rethrown.
                        Log.e("FMPLAYER", "Exception in FileSystemObserverServiceExecutorThread ", ex);
                    }
                }
            }, "FileSystemObserverServiceExecutorThread").start();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the intent above may be null.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.v("FMPLAYER", "FileSystemObserverService onDestroy");
        super.onDestroy();
        setCoverServiceWorking(this, false);
        // Only signals the worker thread and does not interrupt it, so a sync already inside
        // runSync runs to completion.
        stopRequested.set(true);
        MediaStoreRefresher.getInstance(getApplicationContext()).cancel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The steps run in a fixed order: scan the disk, sync directory rows, save the root list, sync
     * track rows, then update ScanState and broadcast. The two change flags decide which
     * broadcasts and services follow.
     */
    static void runSync(final Context ctx, boolean scanningFinishedAnnounced, boolean sendFullSyncBroadcasts) {
        final long time_start = System.currentTimeMillis();
        // Only a full sync announces its start and finish and marks the cover service as working
        // while it runs; otherwise the flag is cleared straight away.
        if (sendFullSyncBroadcasts) {
            ctx.sendBroadcast(new Intent("com.cydaria.FILE_SYSTEM_SCAN_STARTED"));
            setCoverServiceWorking(ctx, true);
        } else {
            setCoverServiceWorking(ctx, false);
        }

        final FolderScanner scanner = createScanner(ctx);
        scanner.scan();
        Log.v("FMPLAYER", "FileSystemObserverService: observe = " + (System.currentTimeMillis() - time_start) + " ms;");
        Log.v("FMPLAYER", "FileSystemObserverService: folders number = " + scanner.getFolders().size() + "; files number = " + scanner.getFiles().size());

        long time = System.currentTimeMillis();
        final boolean isDirectoriesModified = syncFolders(ctx, scanner.getFolders());
        Log.v("FMPLAYER", "FileSystemObserverService: syncFolders = " + (System.currentTimeMillis() - time) + " ms; changed = " + isDirectoriesModified);

        // Persists the same root list the scanner walked.
        DirectoryDao.saveRoots(ctx, scanner.getRootPaths());

        time = System.currentTimeMillis();
        final boolean isMediaModified = syncFiles(ctx, scanner.getFiles());
        Log.v("FMPLAYER", "FileSystemObserverService: syncFiles = " + (System.currentTimeMillis() - time) + " ms; changed = " + isMediaModified);

        // Progress is reset to 0 once both tables have been merged.
        ScanState.refreshState(ctx.getApplicationContext());
        ScanState.setProgress(ctx.getApplicationContext(), 0);

        // Listeners get MEDIA_UPDATED only when some folder or track row was inserted, updated or
        // removed.
        if (isDirectoriesModified || isMediaModified) {
            TagScannerService.sendMediaUpdated(ctx);
        }

        // When tracks changed, ScanState.notifyFilesSynced receives the announce flag. Otherwise
        // the announce broadcast is sent here if requested, and local artwork work starts when
        // artwork or cover art exists.
        if (isMediaModified) {
            ScanState.notifyFilesSynced(ctx, scanningFinishedAnnounced);
        } else {
            if (scanningFinishedAnnounced) {
                TagScannerService.sendScanAnnounced(ctx);
            }
            if (ArtworkFileUtils.hasArtwork() || ArtworkFileUtils.hasCoverArt()) {
                final Intent serviceIntent = new Intent(ctx, LocalArtworkService.class);
                ctx.startService(serviceIntent);
            }
        }

        if (sendFullSyncBroadcasts) {
            ctx.sendBroadcast(new Intent("com.cydaria.FILE_SYSTEM_SCAN_FINISHED"));
        }

        // Cleared at the end of every run that completes, whichever branch ran above.
        setCoverServiceWorking(ctx, false);
    }

    public static void refreshMediaStore(Context ctx) {
        // Uses the same shared instance that onDestroy cancels; prepare is called before refresh.
        final MediaStoreRefresher refresher = MediaStoreRefresher.getInstance(ctx);
        refresher.prepare();
        refresher.refresh();
    }

    /**
     * Merges scanned (path, modified time) pairs into the track table and returns true if any row
     * was inserted, updated or removed. The merge steps through files in the same order as the
     * database's path sort; rows that fall out of step are parked in removed and reclaimed later
     * if their path turns up again.
     */
    public static boolean syncFiles(final Context context, final ArrayList<Pair<String, Long>> files) {
        return (Boolean) DatabaseManager.getInstance().execute(new DatabaseTask() {
            @Override
            public Object run(SQLiteDatabase db) {
                return syncTrackRows(db);
            }

            public Boolean syncTrackRows(SQLiteDatabase db) {
                Cursor cursor = null;
                boolean modified = false;
                try {
                    // Only path and modified are read, sorted by path so they can be walked
                    // alongside the scanned list.
                    cursor = db.query("track", new String[]{"path", "modified"}, null, null, null, null, "path");
                    // An empty table takes every scanned file in one insertAll call and skips the
                    // merge.
                    if (!cursor.moveToFirst()) {
                        modified = TrackDao.insertAll(db, files);
                    } else {
                        // Steps through the rows ordered by path together with the scanned files
                        Iterator<Pair<String, Long>> iterator = files.iterator();
                        // Database paths left unmatched by the walk, together with their stored
                        // modified times, so that later scanned files can reclaim them.
                        Set<String> removed = new HashSet<>();
                        Map<String, Long> removedModified = new HashMap<>();
                        // When fetchNext is false, the current scanned file is still unmatched and
                        // is compared with the next row instead of being replaced.
                        boolean fetchNext = true;
                        String path = null;
                        Long modified1 = null;

                        do {
                            String path2 = cursor.getString(cursor.getColumnIndex("path"));
                            long modified2 = cursor.getLong(cursor.getColumnIndex("modified"));
                            if (fetchNext) {
                                if (iterator.hasNext()) {
                                    Pair<String, Long> next = iterator.next();
                                    path = next.first;
                                    modified1 = next.second;
                                } else {
                                    path = null;
                                    modified1 = null;
                                }
                            }

                            // Same path and same time: nothing to write, so the walk moves on to
                            // the next scanned file.
                            if (path != null && modified1 != null && path2.equals(path) && Long.valueOf(modified2).equals(modified1)) {
                                fetchNext = true;
                            } else {
                                // Same path with a different time: the row is updated with the
                                // scanned time.
                                if (path != null && modified1 != null && path2.equals(path) && !Long.valueOf(modified2).equals(modified1)) {
                                    TrackDao.updateTrack(db, path, modified1);
                                    fetchNext = true;
                                    modified = true;
                                }
                                // When no scanned file is left or the paths differ, the row is
                                // parked as removed and the scanned file is held. With rows a, b,
                                // c and files a, c, d: a matches, b is parked while c is held, c
                                // then matches, and d is inserted after the loop, leaving b to be
                                // deleted.
                                if (path == null || modified1 == null || !path2.equals(path)) {
                                    removed.add(path2);
                                    removedModified.put(path2, modified2);
                                    fetchNext = false;
                                }
                            }
                        } while (cursor.moveToNext());

                        // A scanned file still held when the rows run out had no matching row, so
                        // it is inserted.
                        if (!fetchNext && path != null) {
                            TrackDao.insertTrack(db, path, modified1);
                            modified = true;
                        }

                        // Each remaining file either reclaims a parked row, which is updated when
                        // the time differs, or is inserted as new.
                        while (iterator.hasNext()) {
                            Pair<String, Long> next = iterator.next();
                            path = next.first;
                            modified1 = next.second;
                            if (!removed.remove(path)) {
                                TrackDao.insertTrack(db, path, modified1);
                                modified = true;
                            } else if (!removedModified.get(path).equals(modified1)) {
                                TrackDao.updateTrack(db, path, modified1);
                                modified = true;
                            }
                        }

                        // Rows still parked are deleted only while media is mounted, so an
                        // unmounted card does not empty the library.
                        if (StorageUtils.isMediaMounted(context)) {
                            modified |= TrackDao.removeTracks(db, removed);
                        } else {
                            Log.v("FMPLAYER", "FileSystemObserverService: ignore files deleting as SD Card unmounted");
                        }
                    }
                } finally {
                    // The cursor is closed even when a DAO call throws.
                    CursorUtils.close(cursor);
                }

                return modified;
            }
        }, false);
    }

    /**
     * Runs the same merge as syncFiles over (path, visible) pairs. A differing visible value is
     * passed through ScanState.resolveVisibility and written only when the chosen value differs
     * from the stored one.
     */
    static boolean syncFolders(final Context context, final LinkedHashSet<Pair<String, Integer>> folders) {
        return (Boolean) DatabaseManager.getInstance().execute(new DatabaseTask() {
            @Override
            public Object run(final SQLiteDatabase db) {
                return syncDirectoryRows(db);
            }

            public Boolean syncDirectoryRows(SQLiteDatabase db) {
                Cursor cursor = null;
                boolean modified = false;
                try {
                    // All columns are queried, but only path and visible are read.
                    cursor = db.query("directory", null, null, null, null, null, "path");
                    if (!cursor.moveToFirst()) {
                        modified = DirectoryDao.insertMissing(db, folders);
                    } else {
                        // Steps through the rows ordered by path together with the scanned folders
                        Iterator<Pair<String, Integer>> iterator = folders.iterator();
                        // Maps each parked path to its stored visible value, so a later scanned
                        // folder can both reclaim the row and resolve visibility against it.
                        Map<String, Integer> removed = new HashMap<>();
                        boolean fetchNext = true;
                        String path = null;
                        Integer visible1 = null;

                        do {
                            String dbPath = cursor.getString(cursor.getColumnIndex("path"));
                            Integer dbVisible = cursor.getInt(cursor.getColumnIndex("visible"));
                            if (fetchNext) {
                                if (iterator.hasNext()) {
                                    Pair<String, Integer> next = iterator.next();
                                    path = next.first;
                                    visible1 = next.second;
                                } else {
                                    path = null;
                                    visible1 = null;
                                }
                            }

                            if (path != null && visible1 != null && (dbPath.equals(path) && dbVisible.equals(visible1))) {
                                fetchNext = true;
                            } else if (path != null && visible1 != null && dbPath.equals(path) && !dbVisible.equals(visible1)) {
                                Integer bestVisibility = ScanState.resolveVisibility(dbVisible, visible1);
                                // No write happens when the resolved value equals the stored one,
                                // so modified stays false for this row.
                                if (!bestVisibility.equals(dbVisible)) {
                                    DirectoryDao.updateVisible(db, path, bestVisibility);
                                    modified = true;
                                }
                                fetchNext = true;
                            } else {
                                if (path != null && visible1 != null && dbPath.equals(path)) {
                                    continue;
                                }
                                removed.put(dbPath, dbVisible);
                                fetchNext = false;
                            }
                        } while (cursor.moveToNext());

                        // A held folder with no matching row is inserted with its scanned
                        // visibility.
                        if (!fetchNext && path != null && visible1 != null) {
                            DirectoryDao.insertDirectory(db, path, visible1);
                            modified = true;
                        }

                        while (iterator.hasNext()) {
                            Pair<String, Integer> next = iterator.next();
                            // A reclaimed row is dropped from removed so that deleteMissing leaves
                            // it in place.
                            Integer dbVisible = removed.get(next.first);
                            if (dbVisible != null) {
                                Integer bestVisibility = ScanState.resolveVisibility(dbVisible, next.second);
                                if (!bestVisibility.equals(dbVisible)) {
                                    DirectoryDao.updateVisible(db, next.first, bestVisibility);
                                    modified = true;
                                }
                                removed.remove(next.first);
                            } else {
                                DirectoryDao.insertDirectory(db, next.first, next.second);
                                modified = true;
                            }
                        }

                        // As with tracks, folders that have gone missing are deleted only while
                        // media is mounted.
                        if (StorageUtils.isMediaMounted(context)) {
                            modified |= DirectoryDao.deleteMissing(db, removed.keySet());
                        } else {
                            Log.v("FMPLAYER", "FileSystemObserverService: ignore folders deleting as SD Card unmounted");
                        }
                    }
                } finally {
                    CursorUtils.close(cursor);
                }

                return modified;
            }
        }, false);
    }

    /**
     * Scans the roots returned by FolderWalker.getDefaultRoots.
     */
    private static class DefaultFolderScanner extends FolderScanner {

        private DefaultFolderScanner(Context context) {
            super(context);
        }

        @Override
        List<String> getRootPaths() {
            return FolderWalker.getDefaultRoots();
        }
    }

    /**
     * Collects folders and files from every root. Folders go into a LinkedHashSet, so a folder
     * reached from two overlapping roots is stored once, in walk order. Files go into a list, and
     * a path reached from two overlapping roots is kept once.
     */
    abstract static class FolderScanner {
        private LinkedHashSet<Pair<String, Integer>> folders = new LinkedHashSet<>();
        private ArrayList<Pair<String, Long>> files = new ArrayList<>();

        private Context context;

        private FolderScanner(Context context) {
            this.context = context;
        }

        public void scan() {
            // Clearing first makes a repeated scan replace earlier results rather than add to
            // them.
            folders.clear();
            files.clear();
            Set<String> seenFiles = new HashSet<>();
            for (String rootPath : getRootPaths()) {
                File root = new File(rootPath);
                // Roots that do not exist or are not directories are skipped silently.
                if (root.isDirectory()) {
                    FolderWalker walker = new FolderWalker(context, rootPath, true);
                    walker.walk();
                    folders.addAll(walker.getFolders());
                    for (Pair<String, Long> file : walker.getFiles()) {
                        // HashSet.add returns false on a repeat, so when two roots hold the same
                        // path, the entry from the first root is kept.
                        if (seenFiles.add(file.first)) {
                            files.add(file);
                        }
                    }
                }
            }
        }

        /**
         * Returns the live set, not a copy; a later scan clears it.
         */
        public LinkedHashSet<Pair<String, Integer>> getFolders() {
            return folders;
        }

        public ArrayList<Pair<String, Long>> getFiles() {
            return files;
        }

        abstract List<String> getRootPaths();
    }
}
