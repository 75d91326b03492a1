/*
 * Brings the app's "directory" and "track" tables in line with what is on storage now, run as
 * queued JobIntentService work. Each job waits until media is mounted, scans the storage paths
 * through a FileSystemObserver, then runs syncFolders, DirectoryDatabase.syncRoots and syncFiles
 * in that order, and finally refreshes MediaStore. Both sync methods walk a path-sorted cursor
 * beside the scanned list and update matching rows. Unmatched rows are parked in a map that
 * leftover scanned entries later claim. Whatever is left in the map is deleted only while media is
 * mounted.
 */
package com.cydaria.tagger;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;
import android.util.Pair;

import app.core.db.dao.DirectoryDatabase;
import app.core.db.dao.TrackDatabase;
import app.core.db.dao.ArtworkHelper;
import app.core.db.DatabaseManager;
import app.core.db.CursorUtils;
import app.core.scan.MediaStoreSync;
import app.core.scan.FolderSync;
import app.core.scan.folder.DirectoryScanner;
import app.core.util.DeviceUtils;
import app.core.util.PathUtils;

import com.cydaria.gui.coverart.LocalArtworkService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileSystemObserverJobService extends JobIntentService {
   /**
    * Every request is enqueued under job id 4; JobIntentService expects the same id for all work
    * sent to one service class.
    */
   public static void startObserving(Context context, Intent it) {
      enqueueWork(context, FileSystemObserverJobService.class, 4, it);
   }

   /**
    * sync and then finish are called on the same MediaStoreSync instance for the given context.
    */
   public final void refreshMediaStore(Context ctx) {
      MediaStoreSync mediaStoreSync = MediaStoreSync.getInstance(ctx);
      mediaStoreSync.sync();
      mediaStoreSync.finish();
   }

   @Override
   public void onHandleWork(@NonNull Intent intent) {
      Log.v("FMPLAYER", "FileSystemObserverService onStartCommand");
      try {
         Context appContext = getApplicationContext();
         // Polls every 2 seconds, with no limit, until media is mounted. An interrupt lands in the
         // catch below and ends the job.
         if (!DeviceUtils.isMediaMounted(appContext)) {
            do {
               Thread.sleep(2000L);
               Log.v("FMPLAYER", "FileSystemObserverService WAIT isMediaMounted");
            } while(!DeviceUtils.isMediaMounted(appContext));
         }
         Log.v("FMPLAYER", "FileSystemObserverService Media is Mounted");
         // Both flags default to false when the extras are absent.
         boolean scanningFinishedAnnounced = intent.getBooleanExtra("SCANNING_FINISHED_ANNOUNCED", false);
         boolean sendFullSyncBroadcasts = intent.getBooleanExtra("SEND_FULL_SYNC_BROADCASTS", false);
         observeFileSystem(appContext, scanningFinishedAnnounced, sendFullSyncBroadcasts);
         // The MediaStore refresh runs only if observeFileSystem returned without throwing.
         refreshMediaStore(appContext);
      } catch (Exception e) {
         Log.e("FMPLAYER", "Exception in FileSystemObserverServiceExecutorThread ", e);
      }
   }

   /**
    * Holds the results of one scan. scanDirectories fills folders and files, and each subclass
    * decides which roots are scanned.
    */
   abstract class FileSystemObserver {
      public final LinkedHashSet<Pair<String, Integer>> folders = new LinkedHashSet<>();
      public final ArrayList<Pair<String, Long>> files = new ArrayList<>();
      public final Context context;

      public FileSystemObserver(Context ctx) {
         this.context = ctx;
      }

      public abstract List<String> getScanPaths();

      /**
       * Both collections are cleared first, so a repeated call replaces the previous results
       * instead of adding to them.
       */
      public void scanDirectories() {
         this.folders.clear();
         this.files.clear();
         // A path reached from two overlapping scan paths is kept once.
         Set<String> seenFiles = new HashSet<>();
         Iterator<String> scanPathsIterator = getScanPaths().iterator();
         while (true) {
            File scanFile;
            String scanPath;
            // Scan paths that are not existing directories are skipped without error.
            do {
               if (!scanPathsIterator.hasNext()) {
                  return;
               }
               scanPath = scanPathsIterator.next();
               scanFile = new File(scanPath);
            } while (!scanFile.isDirectory());
            DirectoryScanner ds = new DirectoryScanner(this.context, scanPath, true);
            ds.scan();
            // Folders are deduplicated on the whole pair, path and flags together. Files are
            // deduplicated on path alone, keeping the first modified time seen.
            this.folders.addAll(ds.getFolders());
            for (Pair<String, Long> file : ds.getFiles()) {
               if (seenFiles.add(file.first)) {
                  this.files.add(file);
               }
            }
         }
      }

      public ArrayList<Pair<String, Long>> getFiles() {
         return this.files;
      }

      public LinkedHashSet<Pair<String, Integer>> getFolders() {
         return this.folders;
      }
   }

   private class DefaultFileSystemObserver extends FileSystemObserver {
      public DefaultFileSystemObserver(Context context) {
         super(context);
      }

      @Override
      public List<String> getScanPaths() {
         return DirectoryScanner.getStoragePaths();
      }
   }
   /**
    * Always returns the default observer, which scans the paths from
    * DirectoryScanner.getStoragePaths.
    */
   public final FileSystemObserver createObserver(Context context) {
      return new DefaultFileSystemObserver(context);
   }

   public final void observeFileSystem(Context context, boolean scanningFinishedAnnounced, boolean sendFullSyncBroadcasts) {
      long ts = System.currentTimeMillis();
      // The start and finish broadcasts are sent only when SEND_FULL_SYNC_BROADCASTS was set.
      if (sendFullSyncBroadcasts) {
         context.sendBroadcast(new Intent("com.cydaria.FILE_SYSTEM_SCAN_STARTED"));
      }
      FileSystemObserver observer = createObserver(context);
      observer.scanDirectories();
      Log.v("FMPLAYER", "FileSystemObserverService: observe = " + (System.currentTimeMillis() - ts) + " ms;");
      Log.v("FMPLAYER", "FileSystemObserverService: folders number = " + observer.getFolders().size() + "; files number = " + observer.getFiles().size());
      ts = System.currentTimeMillis();
      // Folders are synced before roots and files. For syncRoots the storage paths are fetched
      // again rather than reused from the scan.
      boolean folderChanges = syncFolders(context, observer.getFolders());
      Log.v("FMPLAYER", "FileSystemObserverService: syncFolders = " + (System.currentTimeMillis() - ts) + " ms; changed = " + folderChanges);
      DirectoryDatabase.syncRoots(context, observer.getScanPaths());
      ts = System.currentTimeMillis();
      boolean fileChanges = syncFiles(context, observer.getFiles());
      Log.v("FMPLAYER", "FileSystemObserverService: syncFiles = " + (System.currentTimeMillis() - ts) + " ms; changed = " + fileChanges);
      // The folder update and the scan-operation reset run after both syncs, whatever their
      // results.
      FolderSync.updateFolders(context.getApplicationContext());
      FolderSync.setScanOperation(context.getApplicationContext(), 0);
      // Tag scanning starts when either table changed.
      if (folderChanges || fileChanges) {
         TagScannerService.start(context);
      }

      // When files changed, FolderSync.onFilesChanged receives the announce flag. Otherwise this
      // method announces the finish itself when asked, and queues artwork work if folder or
      // embedded artwork is enabled.
      if (fileChanges) {
         FolderSync.onFilesChanged(context, scanningFinishedAnnounced);
      } else {
         if (scanningFinishedAnnounced) {
            TagScannerService.announceScanFinished(context);
         }
         if (ArtworkHelper.isFolderArtworkEnabled() || ArtworkHelper.isEmbeddedArtworkEnabled()) {
            LocalArtworkService.enqueue(context, new Intent());
         }
      }

      if (sendFullSyncBroadcasts) {
         context.sendBroadcast(new Intent("com.cydaria.FILE_SYSTEM_SCAN_FINISHED"));
      }
   }

   // Walks the path-sorted track rows and the scanned files side by side.
   public final boolean syncFiles(final Context context, final ArrayList<Pair<String, Long>> files) {
      return (Boolean) DatabaseManager.getInstance().run(new DatabaseManager.DatabaseAction<Boolean>() {
         @Override
         public Boolean execute(SQLiteDatabase db) {
            Cursor cursor = null;
            boolean changed = false;
            try {
               // Only rows whose path begins with a slash are read, so rows with other paths are
               // never updated or deleted here; the path ordering drives the side-by-side walk.
               cursor = db.query("track", new String[]{"path", "modified", "download_status"}, "path like '/%'", null, null, null, "path");

               if (cursor.moveToFirst()) {
                  // True means the current scanned file is settled, so the next row takes the next
                  // file. False means the same file waits to be compared with later rows.
                  boolean operationComplete = true;
                  Iterator<Pair<String, Long>> iterator = files.iterator();
                  String filePath = null;
                  Long fileModified = null;
                  Map<String, Long> scannedPaths = new HashMap<>();
                  do {
                     String existingPath = cursor.getString(cursor.getColumnIndex("path"));
                     Long existingModified = cursor.getLong(cursor.getColumnIndex("modified"));
                     int downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));

                     if (operationComplete) {
                        if (iterator.hasNext()) {
                           Pair<String, Long> fileData = iterator.next();
                           filePath = fileData.first;
                           fileModified = fileData.second;
                        } else {
                           fileModified = null;
                           filePath = null;
                        }
                     }

                     // Worked case: rows /a, /b, /c against files /a, a newer /c and /d. Row /a
                     // matches. Row /b meets file /c, so /b is parked and /c is held. Row /c then
                     // updates /c. Leftover /d is inserted, and /b is deleted if media is mounted.
                     if (filePath != null && fileModified != null && existingPath.equals(filePath) && existingModified.equals(fileModified)) {
                        operationComplete = true;
                     } else {
                        if (filePath != null && fileModified != null && existingPath.equals(filePath) && !existingModified.equals(fileModified)) {
                           operationComplete = true;
                           TrackDatabase.updateTrack(db, filePath, fileModified);
                           changed = true;
                        }

                        // Rows with download_status 1, or with temporary, cached or app-data
                        // paths, are never parked, so they are never deleted even when no file
                        // matches them.
                        if (filePath == null || fileModified == null || !existingPath.equals(filePath)) {
                           if (downloadStatus != 1 && !PathUtils.isTemporaryPath(existingPath) && !PathUtils.isCachedPath(existingPath) && !PathUtils.isAppDataPath(existingPath)) {
                              scannedPaths.put(existingPath, existingModified);
                           }
                           operationComplete = false;
                        }
                     }
                  } while (cursor.moveToNext());

                  // A file still held when the rows run out matched no row, so it is inserted.
                  if (!operationComplete && filePath != null) {
                     changed = true;
                     TrackDatabase.insertTrack(db, filePath, fileModified);
                  }

                  while (iterator.hasNext()) {
                     Pair<String, Long> fileData = iterator.next();
                     String growingPath = fileData.first;
                     Long growingModified = fileData.second;

                     // A leftover file whose path was queued is kept: it is taken off the map and
                     // updated if its modified time differs. Any other leftover file is new.
                     Long queuedModified = scannedPaths.remove(growingPath);
                     if (queuedModified == null) {
                        changed = true;
                        TrackDatabase.insertTrack(db, growingPath, growingModified);
                     } else if (!queuedModified.equals(growingModified)) {
                        changed = true;
                        TrackDatabase.updateTrack(db, growingPath, growingModified);
                     }
                  }

                  // Parked rows are deleted only while media is mounted, so tracks are not removed
                  // just because storage is unavailable.
                  if (DeviceUtils.isMediaMounted(context)) {
                     return TrackDatabase.deleteTracks(db, scannedPaths.keySet()) | changed;
                  } else {
                     Log.v("FMPLAYER", "FileSystemObserverService: ignore files deleting as SD Card unmounted");
                  }
               } else {
                  // An empty result takes every scanned file in one bulk insert.
                  changed = TrackDatabase.insertTracks(db, files);
               }
            } finally {
               CursorUtils.closeQuietly(cursor);
            }

            return changed;
         }
      }, false);
   }

   // Walks the path-sorted directory rows and the scanned folders side by side.
   public final boolean syncFolders(final Context context, final LinkedHashSet<Pair<String, Integer>> folders) {
      return (Boolean) DatabaseManager.getInstance().run(new DatabaseManager.DatabaseAction<Boolean>() {
         @Override
         public Boolean execute(SQLiteDatabase db) {
            Cursor cursor = null;
            boolean changed = false;
            try {
               // All directory rows are read sorted by path; the visible column holds the flags
               // compared with each scanned folder.
               cursor = db.query("directory", null, null, null, null, null, "path");
               if (cursor.moveToFirst()) {
                  boolean operationComplete = true;
                  Iterator<Pair<String, Integer>> iterator = folders.iterator();
                  String folderPath = null;
                  Integer folderFlags = null;
                  Map<String, Integer> scannedPaths = new HashMap<>();

                  do {
                     String existingPath = cursor.getString(cursor.getColumnIndex("path"));
                     Integer existingFlags = cursor.getInt(cursor.getColumnIndex("visible"));
                     if (operationComplete) {
                        if (iterator.hasNext()) {
                           Pair<String, Integer> folderData = iterator.next();
                           folderPath = folderData.first;
                           folderFlags = folderData.second;
                        } else {
                           folderFlags = null;
                           folderPath = null;
                        }
                     }

                     if (folderPath != null && folderFlags != null && existingPath.equals(folderPath) && existingFlags.equals(folderFlags)) {
                        operationComplete = true;
                     } else {
                        // When only the flags differ they are merged with mergeVisibility and
                        // written only if the merge changes the stored value. In that case
                        // continue moves straight on to the next row.
                        if (folderPath != null && folderFlags != null && existingPath.equals(folderPath) && !existingFlags.equals(folderFlags)) {
                           Integer innerFolderFlags = FolderSync.mergeVisibility(existingFlags, folderFlags);
                           if (!innerFolderFlags.equals(existingFlags)) {
                              changed = true;
                              operationComplete = true;
                              DirectoryDatabase.updateFolder(db, folderPath, innerFolderFlags);
                              continue;
                           }
                           operationComplete = true;
                        }
                        // Unmatched rows are parked; unlike track rows, no directory row is exempt
                        // from the later deletion.
                        if ((folderPath == null || folderFlags == null || !existingPath.equals(folderPath)) && (folderPath == null || folderFlags == null || !existingPath.equals(folderPath)) ) {
                           scannedPaths.put(existingPath, existingFlags);
                           operationComplete = false;
                        }
                     }
                  } while (cursor.moveToNext());

                  // A folder still held when the rows run out matched no row, so it is inserted
                  // with its scanned flags.
                  if (!operationComplete && folderPath != null && folderFlags != null) {
                     changed = true;
                     DirectoryDatabase.insertFolder(db, folderPath, folderFlags);
                  }

                  while (iterator.hasNext()) {
                     Pair<String, Integer> folderData = iterator.next();
                     // A leftover scanned folder that was parked is merged, updated if needed and
                     // removed from the map so it escapes deletion. Any other leftover folder is
                     // inserted.
                     Integer existingFlags = scannedPaths.get(folderData.first);
                     if (existingFlags != null) {
                        Integer innerFolderFlags = FolderSync.mergeVisibility(existingFlags, folderData.second);
                        if (!innerFolderFlags.equals(existingFlags)) {
                           changed = true;
                           DirectoryDatabase.updateFolder(db, folderData.first, innerFolderFlags);
                        }
                        scannedPaths.remove(folderData.first);
                     } else {
                        changed = true;
                        DirectoryDatabase.insertFolder(db, folderData.first, folderData.second);
                     }
                  }

                  // Parked folders are deleted only while media is mounted.
                  if (DeviceUtils.isMediaMounted(context)) {
                     changed |= DirectoryDatabase.deleteFolders(db, scannedPaths.keySet());
                  } else {
                     Log.v("FMPLAYER", "FileSystemObserverService: ignore folders deleting as SD Card unmounted");
                  }
               } else {
                  // An empty table receives every scanned folder in one insert.
                  changed = DirectoryDatabase.insertFolders(db, folders);
               }

            } finally {
               CursorUtils.closeQuietly(cursor);
            }
            return changed;
         }
      }, false);
   }
}
