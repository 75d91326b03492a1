package app.mediascan

import android.content.Context
import android.provider.MediaStore
import app.track.Track
import app.util2.ThreadPools
import kotlinx.coroutines.withContext

/**
 * Queries MediaStore videos sorted by `_display_name` and reads the rows into
 * tracks on [ThreadPools.io], closing the cursor afterwards. A
 * [SecurityException] yields an empty list.
 */
class VideoListQuery(
    private val context: Context,
) {
    suspend fun query(): ArrayList<Track> {
        return try {
            // No selection, so every video row is returned.
            val cursor = context.getContentResolver().query(
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    MediaStore.Video.Media.getContentUri("external")
                } else {
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                },
                com.bumptech.glide.d_2.k,
                null,
                null,
                "_display_name",
            )
            // use closes the cursor even when reading throws.
            cursor.use { c -> withContext(ThreadPools.io) { VideoTrackReader(c).read() } }
        } catch (ex: SecurityException) {
            ArrayList()
        }
    }

}
