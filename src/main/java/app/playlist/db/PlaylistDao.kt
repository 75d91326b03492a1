/*
 * Room data-access layer over the playlist, playlist_songs and penalty tables, made of annotated
 * queries plus a few concrete helpers built on them. getOrCreateFavoritesPlaylist chains
 * findByNameAndType and insertPlaylist, and the two hasEntries helpers turn nullable counts into a
 * boolean. The number column is the ordering key: updateOrder writes it and the ORDER BY queries
 * read it.
 */
package app.playlist.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.playlist.PlaylistOwner
import app.model.Playlist
import app.model.QueueItem

@Dao
abstract class PlaylistDao {
	@Query("UPDATE playlist SET timestamp=:timestamp WHERE code=:name")
	abstract suspend fun updateTimestampByName(name: String, timestamp: Long)

	/**
	 * Removes only rows in the given number slot whose timestamp is strictly earlier than time,
	 * which defaults to the moment of the call.
	 */
	@Query("DELETE FROM playlist WHERE playlist.number = :number AND playlist.timestamp < :time")
	abstract suspend fun deleteOlderThan(number: Long, time: Long = System.currentTimeMillis())

	/**
	 * Sets the number column that getAllPlaylists and getFirstPlaylist sort by, so this decides
	 * list order.
	 */
	@Query("UPDATE playlist set number = :position where playlistId = :id")
	abstract suspend fun updateOrder(id: Long, position: Int)

	@Query("DELETE FROM playlist WHERE playlist.playlistId = :id")
	abstract suspend fun deleteById(id: Long)

	@Query("DELETE FROM playlist WHERE playlist.playlistId IN (:uris)")
	abstract suspend fun deleteByIds(vararg uris: Long)

	suspend fun getOrCreateFavoritesPlaylist(): Playlist? {
		val favoritesName = app.playlist.PlaylistType.Favorites.toString()
		val userType = app.playlist.PlaylistOwner.USER.toString()
		// Matches on both code and type, so a same-named row of another type is not found and a
		// new user row is inserted alongside it.
		return findByNameAndType(favoritesName, userType) ?: run {
			// far-future timestamp
			insertPlaylist(Playlist(name = favoritesName, createdDate = 64060488000000L, type = userType))
			// Reads the row back because insertPlaylist returns only the row id; with REPLACE, a
			// conflicting row is overwritten instead of failing the insert.
			findByNameAndType(favoritesName, userType)
		}
	}

	@Query("SELECT COUNT(*) FROM penalty WHERE penalty.path = :path")
	abstract suspend fun countByPath(path: String): Long

	@Query("SELECT COUNT(*) FROM playlist_songs WHERE playlistId = :playlistId")
	abstract suspend fun countSongsIn(playlistId: Long): Int

	@Query("SELECT code FROM playlist WHERE code = :name LIMIT 1")
	abstract suspend fun getNameOf(name: String): String

	@Query("SELECT COUNT(*) FROM playlist_songs WHERE playlistId = :playlistId")
	abstract suspend fun getCountForId(playlistId: Long): Long

	/**
	 * Not a suspend function, so the query runs on whatever thread calls it.
	 */
	@Query("SELECT * FROM playlist WHERE playlist.playlistId = :id")
	abstract fun getById(id: Long): Playlist?

	@Query("SELECT * FROM playlist WHERE playlist.code = :name AND playlist.type = :type LIMIT 1")
	abstract suspend fun findByNameAndType(name: String, type: String): Playlist?

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	abstract suspend fun insertPlaylist(playlist: Playlist): Long

	@Query("DELETE FROM penalty")
	abstract suspend fun deleteAll()

	@Update
	abstract suspend fun updatePlaylist(playlist: Playlist)

	@Query("UPDATE playlist SET type = :flags WHERE playlist.playlistId = :id")
	abstract suspend fun updateFlags(id: Long, flags: Int)

	@Query("INSERT OR IGNORE INTO playlist_songs (playlistId) VALUES (:playlistId)")
	abstract suspend fun insertItem(playlistId: Long): Long

	@Query("UPDATE playlist SET code = :code WHERE playlistId = :playlistId")
	abstract suspend fun renamePlaylist(code: String, playlistId: Long)

	@Query("SELECT code FROM playlist where playlistId = :playlistId")
	abstract suspend fun getNameById(playlistId: Long): String?

	@Query("SELECT * FROM playlist ORDER BY number")
	abstract suspend fun getAllPlaylists(): List<QueueItem>

	@Query("SELECT * FROM playlist ORDER BY number LIMIT 1")
	abstract suspend fun getFirstPlaylist(): Playlist

	@Query("SELECT playlistId FROM playlist where code = :code limit 1")
	abstract suspend fun findIdByName(code: String): Long

	@Query("SELECT playlistId FROM playlist")
	abstract suspend fun getAllIds(): List<Long>

	@Query("SELECT COUNT(*) FROM playlist WHERE code = :name AND type = :type")
	abstract suspend fun countByNameAndType(name: String, type: String): Long?

	@Query("SELECT COUNT(*) FROM playlist WHERE code = :name")
	abstract suspend fun countByName(name: String): Long?

	open suspend fun hasEntriesFor(name: String, origin: PlaylistOwner): Boolean {
		// A null count is treated like zero and gives false; a count of 2 gives true.
		val count = countByNameAndType(name, origin.toString())
		return count != null && count > 0
	}

	open suspend fun hasEntries(name: String): Boolean {
		val count = countByName(name)
		return count != null && count > 0
	}
}
