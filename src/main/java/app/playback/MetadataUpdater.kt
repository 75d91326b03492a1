/*
 * Publishes artist, album, title, artwork and duration to the shared media session once the
 * notification manager reports ready. It then switches the session to active if it is not already.
 * A null or recycled artwork bitmap is replaced by the bundled art1 drawable.
 */
package app.playback

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import com.cydaria.playback.PlayerNotificationManager
import freemusic.player.R

internal suspend fun metadataUpdater(
    callback: PlayerNotificationManager,
    artist: String?,
    album: String?,
    title: String?,
    artwork: Bitmap?
) {
    // Waits for readiness first, because mediaSession is dereferenced with !! right after.
    PlayerNotificationManager.awaitReady(callback)

    val session = PlayerNotificationManager.mediaSession!!
    var albumArtBitmap: Bitmap? = artwork
    if (artwork != null && !artwork.isRecycled) {
        albumArtBitmap = artwork
    } else {
        albumArtBitmap =
            BitmapFactory.decodeResource(callback.service.resources, R.drawable.art1)
    }
    // These key strings are the standard MediaMetadataCompat metadata keys; artist also fills
    // ALBUM_ARTIST and title also fills DISPLAY_TITLE.
    val metadataBuilder = MediaMetadataCompat.Builder()
        .putString("android.media.metadata.ARTIST", artist)
        .putString("android.media.metadata.ALBUM", album)
        .putString("android.media.metadata.TITLE", title)
        .putBitmap("android.media.metadata.ALBUM_ART", albumArtBitmap)
        .putString("android.media.metadata.ALBUM_ARTIST", artist)
        .putString("android.media.metadata.DISPLAY_TITLE", title)
        .putLong(
            "android.media.metadata.DURATION",
            callback.service.getDuration()
        )
    session.setMetadata(metadataBuilder.build())
    // The session is only ever switched on here, never off.
    if (!PlayerNotificationManager.mediaSession!!.isActive) {
        PlayerNotificationManager.mediaSession!!.isActive = true
    }
}
