/*
 * Pushes artist, album, title, art and duration to the media session, then makes sure the session
 * is active. Playback state is refreshed first, then the metadata is built and set. A null
 * PlayerNotificationManager.mediaSession makes the !! throw.
 */
package app.playback

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import com.cydaria.playback.PlayerNotificationManager
import freemusic.player.R

class UpdateSessionMetadata(
    private val manager: PlayerNotificationManager,
    private val artist: String,
    private val album: String,
    private val title: String,
    private val albumArt: Bitmap?
) {

    suspend fun run() {
        manager.updatePlaybackState()
        val session = PlayerNotificationManager.mediaSession!!

        val builder = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putBitmap(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                if (albumArt != null && !albumArt.isRecycled) albumArt else {
                    // A null or recycled bitmap is replaced by the bundled art1 drawable, since a
                    // recycled bitmap cannot be drawn.
                    BitmapFactory.decodeResource(manager.service.resources, R.drawable.art1)
                }
            )
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, artist)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, manager.service.duration())

        session.setMetadata(builder.build())

        // The session is activated only after its metadata is set, and only if it is not already
        // active.
        if (!PlayerNotificationManager.mediaSession!!.isActive) {
            PlayerNotificationManager.mediaSession!!.setActive(true)
        }
    }
}
