/*
 * Loads a track's artwork bitmap through Glide and passes it to the notification manager with the
 * service's current track data. If loading is skipped or fails, or the bitmap comes back recycled,
 * the bundled art1 drawable is passed instead. The call submit().get() blocks the calling thread
 * until the image arrives or fails.
 */
package app.playback

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.cydaria.playback.PlayerNotificationManager
import com.bumptech.glide.Glide
import freemusic.player.R
import java.util.concurrent.ExecutionException

internal suspend fun artworkLoader(
    artworkUrl: String?,
    callback: PlayerNotificationManager
) {
    var bitmap: Bitmap? = null
    if (artworkUrl != null) {
        try {
            val activity: Any? = callback.service
            // The request is made only when the service object exists and, if it is an Activity,
            // is neither finishing nor destroyed; any other non-null object passes.
            val isActive = activity != null && (activity !is Activity || (!activity.isFinishing && !activity.isDestroyed()))
            if (isActive) {
                val requestBuilder = Glide.with(callback.service)
                    .asBitmap().e()
                val url = requestBuilder.load(artworkUrl)
                // An ExecutionException or InterruptedException from get() leaves bitmap null, so
                // the fallback drawable is used.
                bitmap = url.submit().get()
            }
        } catch (ignored: ExecutionException) {
        } catch (ignored: InterruptedException) {
        }
    }
    var artworkBitmap = if (bitmap != null && !bitmap.isRecycled) bitmap
    else BitmapFactory.decodeResource(callback.service.resources, R.drawable.art1)
    callback.updateArtwork(artworkBitmap, callback.service.currentTrackData)
}
