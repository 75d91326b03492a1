package app.actions

import android.app.AlertDialog
import android.content.Context
import app.model.AlbumIdSet
import app.storage.LibraryRepository
import app.util2.ThreadPools
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Deletes tracks from the library and the device after the user confirms: the items are track ids
 * (Long), paths (String) or genres/albums (AlbumIdSet, all their track ids). When done, execute()
 * refreshes the tab named by the callback, then onDone runs.
 */
class BatchActionTask(id: Long, private val items: List<*>, context: Context) : TabAction(id, context) {
    var callback: app.albums.OperationCallback?
        get() = action
        set(value) { action = value }

    var onDone: (() -> Unit)? = null

    fun start() {
        AlertDialog.Builder(context)
            .setTitle(R.string.delete)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                GlobalScope.launch(ThreadPools.io) {
                    deleteAll()
                    withContext(Dispatchers.Main) {
                        execute()
                        onDone?.invoke()
                    }
                }
            }
            .show()
    }

    private fun deleteAll() {
        val db = LibraryRepository.database.openHelper.writableDatabase
        val paths = ArrayList<String>()
        val ids = ArrayList<Long>()
        for (item in items) {
            when (item) {
                is String -> paths.add(item)
                is Long -> ids.add(item)
                is AlbumIdSet -> item.trackIds.forEach { ids.add(it) }
            }
        }
        for (id in ids) {
            db.query("select path from track where id = ?", arrayOf<Any>(id)).use { c ->
                if (c.moveToFirst() && !c.isNull(0)) paths.add(c.getString(0))
            }
            db.execSQL("delete from playlist_track where media_id = ?", arrayOf<Any>(id))
            db.execSQL("delete from track where id = ?", arrayOf<Any>(id))
        }
        for (path in paths) {
            // Only local files are removed from the device; online entries have no file.
            if (path.startsWith("/")) File(path).delete()
            db.execSQL("delete from track where path = ?", arrayOf<Any>(path))
        }
    }
}
