/*
 * Rebuilds playlists and the current queue in the library database from lists of track ids, and
 * hands the rebuilt queue to the player. Every method goes through the DAOs on
 * LibraryRepository.database. The queue is the playlist returned by
 * playlistDao().getCurrentQueue(), and methods that need it either stop or return false when it is
 * null. The playTracks overloads share one order: clear the queue's entries, insert the new ids,
 * call refreshQueue on the current service, then set the start position.
 */
package app.playlist.queue

import app.storage.LibraryRepository
import app.model.Playlist
import app.model.TrackArtInfo
import app.playback.PlayerBridge
import androidx.sqlite.db.SimpleSQLiteQuery

object QueuePlaylistHelper {
    /**
     * Each id is stored at startIndex plus its index plus one, so with startIndex 4 the ids land
     * at positions 5, 6, 7 and so on. Every id gets its own insertEntry call.
     */
    public suspend fun insertTrackIds(trackIds: Collection<Long>, startIndex: Int, playlist: Playlist) {
        for (item in trackIds.withIndex()) {
            LibraryRepository.database.playlistTrackDao().insertEntry(
                (startIndex + item.index + 1).toInt(), playlist.id.toLong(),
                item.value as Long
            )
        }
    }

    /**
     * Uses the same numbering as insertTrackIds but takes a primitive array, so startIndex 0 puts
     * the first id at position 1.
     */
    public suspend fun insertTrackArray(trackIds: LongArray, startIndex: Int, playlist: Playlist) {
        for (i in trackIds.indices) {
            LibraryRepository.database.playlistTrackDao().insertEntry((startIndex + i + 1).toInt(), playlist.id.toLong(), trackIds.get(i))
        }
    }

    /**
     * Each id goes in with its own insertTracks call, so the ids are added in array order.
     */
    public suspend fun addTrackIds(trackIds: LongArray, playlistId: Long) {
        for (trackId in trackIds) {
            LibraryRepository.database.playlistTrackDao().insertTracks(playlistId, listOf(trackId))
        }
    }

    /**
     * Replaces the queue's entries with the tracks of playlistId. It returns false and writes
     * nothing when either the id or the queue is missing.
     */
    suspend fun buildQueueFromPlaylist(playlistId: Long?): Boolean {
        val playlist = LibraryRepository.database.playlistDao().getCurrentQueue()

        if (playlistId == null || playlist == null) {
            return false
        }

        // The ids are read before the delete, which matters when playlistId is the queue itself,
        // because deleting first would leave nothing to copy.
        val trackIds = LibraryRepository.database.playlistTrackDao().getTrackIds(playlistId.toLong())
        LibraryRepository.database.playlistTrackDao().deleteAllTracks(playlist.id)
        LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, trackIds)

        return true
    }

    /**
     * Replaces toPlaylist's tracks with the rows returned by the queue's own query, keeping only
     * TrackArtInfo results and their ids in query order. It returns false if the target or the
     * queue is missing, or if fromQueue is negative.
     */
    suspend fun copyTracksFromQueueToPlaylist(fromQueue: Long, toPlaylist: Playlist?): Boolean {
        val playlist = LibraryRepository.database.playlistDao().getCurrentQueue()

        if (toPlaylist == null || fromQueue < 0 || playlist == null) {
            return false
        }

        val tracks: List<TrackArtInfo> = LibraryRepository.database.trackDao().queryTracksByFlow(
            SimpleSQLiteQuery(playlist.buildQuery().toString())
        ).filterIsInstance<TrackArtInfo>()

        val trackIds: MutableList<Long> = ArrayList<Long>()
        for (track in tracks) {
            trackIds.add(track.id)
        }

        LibraryRepository.database.playlistTrackDao().deleteAllTracks(toPlaylist.id)
        LibraryRepository.database.playlistTrackDao().insertTracks(toPlaylist.id, trackIds)

        return true
    }


    /**
     * Null entries are skipped, and each remaining id is appended with its own insertTracks call.
     */
    suspend fun fillPlaylist(tracks: Collection<Long?>, playlistId: Long) {
        for (track in tracks) {
            if (track != null) LibraryRepository.database.playlistTrackDao().insertTracks(playlistId, listOf(track))
        }
    }

    public suspend fun playTracks(trackIds: Collection<Long?>) {
        val playlist = LibraryRepository.database.playlistDao().getCurrentQueue()
        if (playlist == null) return

        LibraryRepository.database.playlistTrackDao().deleteAllTracks(playlist.id)
        LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, trackIds.filterNotNull())

        // The service is refreshed only after the database holds the new entries. This overload
        // sets position 0 but does not call play.
        PlayerBridge.currentService?.refreshQueue()
        PlayerBridge.currentService?.setTrackByPosition(0, true, true)
    }

    /**
     * A null list becomes empty, so the queue is left cleared.
     */
    public suspend fun playTracks(list: List<TrackArtInfo>?) {
        val trackIds = list.orEmpty().map { it.id }
        playTracks(trackIds)
    }

    public suspend fun playTracks(trackIds: List<Long?>?, trackId: Long) {
        val playlist = LibraryRepository.database.playlistDao().getCurrentQueue()
        if (playlist == null) return

        LibraryRepository.database.playlistTrackDao().deleteAllTracks(playlist.id)
        if (trackIds != null) LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, trackIds.filterNotNull())

        // A null position maps to -1, which the check below treats as absent. For example, a
        // trackId that is not in trackIds makes playback start at position 0.
        val playlistTrackId =
            LibraryRepository.database.playlistTrackDao().getPosition(playlist.id, trackId)
                ?: -1

        PlayerBridge.currentService?.refreshQueue()

        // Start at the requested track if it is in the queue, otherwise at the first one
        if (playlistTrackId >= 0) {
            PlayerBridge.currentService?.setTrackByPosition(playlistTrackId.toInt(), true, true)
        } else {
            PlayerBridge.currentService?.setTrackByPosition(0, true, true)
        }

        PlayerBridge.currentService?.play()
    }

    /**
     * The ids are queued in argument order, so playTracks(7, 3) queues 7 then 3, starts at
     * position 0 and then plays.
     */
    suspend fun playTracks(vararg ids: Long) {
        val playlist = LibraryRepository.database.playlistDao().getCurrentQueue()

        if (playlist == null) return
        LibraryRepository.database.playlistTrackDao().deleteAllTracks(playlist.id)

        if (ids != null) LibraryRepository.database.playlistTrackDao().insertTracks(playlist.id, ids.toList())

        PlayerBridge.currentService?.refreshQueue()
        PlayerBridge.currentService?.setTrackByPosition(0, true, true)
        PlayerBridge.currentService?.play()
    }
}
