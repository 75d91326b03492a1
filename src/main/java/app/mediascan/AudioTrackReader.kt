/*
 * Converts each row of the cursor that AudioCursorQuery opens into a Track. Columns are read by
 * position, so the order of the query projection decides which value lands in which field. Besides
 * the row data, it uses MediaNames.folderNamesById for the folder name and the file system for a
 * sibling picture.
 */
package app.mediascan

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.util.AppUtils
import app.track.Track
import app.util2.MediaNames
import java.io.File
import java.util.Locale

/**
 * Turns the rows of an audio [cursor] into tracks and closes the cursor.
 * A null cursor gives an empty list. Album art is a matching `.jpg` under
 * `/Pictures/` when one exists below API 29, otherwise the MediaStore
 * album-art URI of the row.
 */
class AudioTrackReader(
    private val cursor: Cursor?,
) {
    /**
     * Walks the rows from moveToFirst until moveToNext returns false, so a cursor with no rows
     * also gives an empty list.
     */
    fun read(): ArrayList<Track> {
        val tracks = ArrayList<Track>()
        try {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val mediaId = cursor.getLong(0)
                val title = cursor.getString(1)
                val dateAdded = cursor.getLong(2)
                val absolutePath = cursor.getString(3)
                val durationMillis = cursor.getLong(4)
                cursor.getString(5)
                val album = cursor.getString(6)
                val artist = cursor.getString(7)
                // A media id with no entry in the folder map gets an empty folder name, and so an
                // empty lowercase copy too.
                val folderName = MediaNames.folderNamesById.value[mediaId] ?: ""

                val track = Track()
                val albumArt: String
                // Every "/Music/" and ".mp3" in the path is swapped, so /sdcard/Music/a.mp3
                // becomes /sdcard/Pictures/a.jpg.
                val picturePath = absolutePath.replace("/Music/", "/Pictures/").replace(".mp3", ".jpg")
                albumArt =
                    if (File(picturePath).exists() && android.os.Build.VERSION.SDK_INT < 29) {
                        picturePath
                    } else {
                        "content://media/external/audio/media/$mediaId/albumart"
                    }

                track.albumArt = albumArt
                track.artworkUrl = albumArt
                track.thumbnailUrl = albumArt
                track.coverUrl = albumArt
                track.imageUrl = albumArt
                track.albumArt = albumArt
                track.path = absolutePath
                track.normalizedPath = AppUtils.replaceDomain(absolutePath)
                track.title = title ?: ""
                // The lowercase copies use Locale.ROOT so they don't change with the device
                // language. A null title, artist or album gives empty strings in both the plain
                // and the lowercase field.
                track.titleLowercase = title?.lowercase(Locale.ROOT) ?: ""
                track.artist = artist ?: ""
                track.artistLowercase = artist?.lowercase(Locale.ROOT) ?: ""
                track.album = album ?: ""
                track.albumLowercase = album?.lowercase(Locale.ROOT) ?: ""
                track.dateAdded = dateAdded
                track.duration = durationMillis
                track.folderName = folderName
                track.folderNameLowercase = folderName.lowercase(Locale.ROOT)

                val contentUri: Uri =
                    if (android.os.Build.VERSION.SDK_INT >= 29) {
                        MediaStore.Audio.Media.getContentUri("external")
                    } else {
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                // Appends the media id to the collection URI, so id 42 yields a URI ending in /42.
                track.contentUri = ContentUris.withAppendedId(contentUri, mediaId).toString()

                tracks.add(track)
            } while (cursor.moveToNext())
        }
        } finally {
            // Runs even when reading a row throws, so the cursor is closed on every path out of
            // the loop.
            cursor?.close()
        }
        return tracks
    }

}
