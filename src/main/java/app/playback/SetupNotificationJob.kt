/*
 * Builds the player notification with cover art loaded through Glide, blocking until the request
 * finishes. It falls back to a bundled drawable when the URL is null, the service context is
 * missing, finishing or destroyed, the load throws, or the bitmap is recycled.
 */
package app.playback

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.cydaria.playback.PlayerNotificationManager
import com.bumptech.glide.Glide
import freemusic.player.R
import java.util.concurrent.ExecutionException

suspend fun setupNotification(artUrl: String?, mngr: PlayerNotificationManager) {
    var bitmap: Bitmap? = null
    try {
        if (artUrl != null) {
            val service: Context? = mngr.service
            val canLoad = !(service == null || service is Activity && (service.isFinishing || service.isDestroyed))
            if (canLoad) {
                bitmap = Glide.with(mngr.service!!).asBitmap().g().load(artUrl)
                    .submit()
                    .get()
            }
        }
    } catch (e: ExecutionException) {
    } catch (e: InterruptedException) {
    }
    // Failed loads end here too, because both exceptions above are swallowed and leave bitmap
    // null.
    if (bitmap == null || bitmap.isRecycled) {
        bitmap = BitmapFactory.decodeResource(mngr.service!!.resources, R.drawable.art1)
    }
    mngr.buildNotification(bitmap, mngr.service!!.currentTrack)
}
