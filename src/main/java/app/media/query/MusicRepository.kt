package app.media.query

import androidx.sqlite.db.SimpleSQLiteQuery
import app.model.Playlist
import app.model.PlaylistIdHolder
import app.playlist.PlaylistOwner

/** The playlist-table DAO of AppDatabase (playlistDao()); PlaylistDao implements it. */
abstract class MusicRepository {
    abstract suspend fun findByNameAndType(name: String?, type: String?): Playlist?

    abstract suspend fun findIdByNameAndType(name: String?, type: String?): Long?

    /** Whether a playlist with this name and owner exists. */
    open suspend fun hasEntriesFor(name: String, origin: PlaylistOwner): Boolean =
        findIdByNameAndType(name, origin.toString()) != null

    abstract suspend fun findIdByAdditionalInfo(additionalInfo: String?): Long?

    /** The id of the playlist stored with this YouTube playlist id, or null. */
    open suspend fun findIdByYoutubeId(youtubeId: String): Long? =
        (this as PlaylistDao).database.query(SimpleSQLiteQuery("select id from playlist where youtube_id = ?", arrayOf<Any>(youtubeId))).use { c ->
            if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else null
        }

    abstract suspend fun getCurrentQueue(): Playlist?

    abstract suspend fun getUserFilter(id: Long): String?

    abstract suspend fun insertPlaylist(playlist: Playlist): Long

    abstract suspend fun updateTrackCountById(value: Int, id: Long)

    abstract suspend fun updateAddedCountById(value: Int, id: Long)

    abstract suspend fun getAddedCount(id: Long): Int?

    abstract suspend fun getCreatedDate(id: Long): Long?

    abstract suspend fun getModifiedDate(id: Long): Long?

    abstract suspend fun findIdsByChannelId(channelId: String): Long?

    /** The USER playlists (but one hidden name) and the YOUTUBE playlists, newest first. */
    abstract suspend fun getAllPlaylists(): List<PlaylistIdHolder>

    abstract fun getPlaylistById(id: Long): Playlist?

    /** The USER favourites playlist, inserted on first use and read back; null only if that read finds nothing. */
    open suspend fun getOrCreateFavoritesPlaylist(): Playlist? {
        val favoritesName = app.playlist.PlaylistType.Favorites.toString()
        val userType = PlaylistOwner.USER.toString()
        return findByNameAndType(favoritesName, userType) ?: run {
            // far-future timestamp
            insertPlaylist(Playlist(name = favoritesName, createdDate = 64060488000000L, type = userType))
            findByNameAndType(favoritesName, userType)
        }
    }
}
