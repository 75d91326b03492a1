/*
 * Runs one background job per instance, and the kind fixed at construction picks which branch
 * call() takes. The one-argument constructor wraps a DownloadListener as kind 0. The
 * three-argument constructor takes a DAO owner, a kind and an argument whose type must match that
 * kind. Kind 1 and every kind outside 0–5 delete rows, kinds 2 and 3 query or bulk-insert, and
 * kinds 4 and 5 insert one track and return its row id. Each database write sits between
 * beginTransaction and endTransaction, and is marked successful only after the write returns, so
 * an exception leaves it uncommitted.
 */
package app.playlist

import android.os.Binder
import android.os.Process
import app.media.query.PlaylistDao
import app.media.query.PlaylistTrackDao
import app.media.query.TrackDaoImpl
import app.model.FolderContents
import app.track.Track
import app.youtube.PlaylistTrack
import common.MessageSender
import kotlin.jvm.internal.l_2
import sqlite.SqlQuery
import util.CursorColumns
import java.util.concurrent.Callable

/** Runs one of several background jobs, chosen by [kind], on [owner] with [argument]. */
internal class PlaylistTask : Callable<Any?> {
    private val kind: Int
    private val owner: Any
    /**
     * Read only when call() runs, so it may be set after construction; expected types are Array
     * for 0, LongArray for 1, SqlQuery for 2, Collection for 3, PlaylistTrack for 4, Track for 5
     * and String? for any other kind.
     */
    var argument: Any? = null

    constructor(listener: DownloadListener) {
        kind = 0
        owner = listener
    }

    constructor(owner: Any, kind: Int, argument: Any?) {
        this.kind = kind
        this.owner = owner
        this.argument = argument
    }

    override fun call(): Any? {
        when (kind) {
            0 -> {
                val listener = owner as DownloadListener
                // Marks the listener as started before any work, including runs that then fail.
                listener.invoked.set(true)
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                    listener.doInBackground(argument as Array<Any?>)
                    Binder.flushPendingCommands()
                } catch (e: Throwable) {
                    // The exception is rethrown after flagging failure, yet the finally block
                    // still calls postResult(null), so the listener gets that call on success and
                    // on failure alike.
                    listener.failed.set(true)
                    throw e
                } finally {
                    listener.postResult(null)
                }
                return null
            }

            1 -> {
                deleteRows()
                return Unit
            }

            2, 3 -> return queryEntryList()
            4, 5 -> return runLongTransaction()
            else -> {
                deleteRows()
                return Unit
            }
        }
    }

    private fun deleteRows() {
        if (kind == 1) {
            val ids = argument as LongArray
            val builder = MessageSender.newStringBuilder("delete from playlist where id in (")
            l_2.a(ids.size, builder)
            val sql = builder.append(")").toString()
            val dao = owner as PlaylistDao
            // Compiled on each call because the SQL text depends on ids.size.
            val statement = dao.database.compileStatement(sql)
            // SQLite bind indexes start at 1, so with ids [7, 9] id 7 binds to 1 and id 9 binds to
            // 2.
            var i = 1
            for (id in ids) {
                statement.bindLong(i, id)
                i++
            }
            dao.database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                dao.database.setTransactionSuccessful()
            } finally {
                dao.database.endTransaction()
            }
        } else {
            val dao = owner as TrackDaoImpl
            val statement = dao.deleteTrackByPath.acquire()
            val path = argument as String?
            if (path == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, path)
            }
            try {
                dao.database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    dao.database.setTransactionSuccessful()
                }
                finally {
                    dao.database.endTransaction()
                }
            } finally {
                // The outer finally returns the acquired statement to deleteTrackByPath even when
                // the transaction throws.
                dao.deleteTrackByPath.release(statement)
            }
        }
    }

    private fun queryEntryList(): Any? {
        if (kind == 2) {
            val dao = owner as PlaylistTrackDao
            val query = argument as SqlQuery
            val cursor = com.bumptech.glide.c_2.E(dao.database, query)
            try {
                // The code treats -1 as a missing column and falls back to 0, so a query without a
                // position column yields rows with position 0.
                val entryIdIdx = CursorColumns.getColumnIndex(cursor, "entryId")
                val positionIdx = CursorColumns.getColumnIndex(cursor, "position")
                val result = ArrayList<FolderContents>(cursor.count)
                while (cursor.moveToNext()) {
                    result.add(
                        FolderContents(
                            entryId = if (entryIdIdx == -1) 0L else cursor.getLong(entryIdIdx),
                            position = if (positionIdx == -1) 0 else cursor.getInt(positionIdx)
                        )
                    )
                }
                return result
            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                cursor.close()
            }
        }

        // Reached by kind 3; inserts the whole collection in one transaction and returns the ids
        // list from insertAndReturnIdsList.
        val dao = owner as TrackDaoImpl
        dao.database.beginTransaction()
        try {
            val result = dao.insertTrackFull.insertAndReturnIdsList(argument as Collection<*>)
            dao.database.setTransactionSuccessful()
            return result
        } finally {
            dao.database.endTransaction()
        }
    }

    private fun runLongTransaction(): Long {
        val dao = owner as TrackDaoImpl
        dao.database.beginTransaction()
        try {
            // Kind 4 inserts a PlaylistTrack through insertTrackShort; kind 5 inserts a Track
            // through insertTrackFull.
            val result = if (kind == 4) {
                dao.insertTrackShort.insertAndReturnId(argument as PlaylistTrack)
            } else {
                dao.insertTrackFull.insertAndReturnId(argument as Track)
            }
            dao.database.setTransactionSuccessful()
            return result
        } finally {
            dao.database.endTransaction()
        }
    }
}
