package app.mediascan

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.track.Track
import app.util2.ThreadPools
import kotlinx.coroutines.withContext

/**
 * Queries MediaStore audio (music and podcasts, plus audiobooks and without
 * pending items on API 29+) with a non-empty title, sorted by `title_key`,
 * and reads the rows into tracks on [ThreadPools.io]. A [SecurityException]
 * from the query yields an empty list.
 */
class AudioCursorQuery(
    private val context: Context,
) {
    suspend fun query(): ArrayList<Track> {
        val cursor =
            try {
                val uri: Uri
                val sort: String?
                val selection: String
                // is_audiobook and is_pending exist only from API 29, so older devices use the
                // narrower filter.
                selection = if (android.os.Build.VERSION.SDK_INT >= 29) {
                    "(is_music != 0 OR is_audiobook=1 OR is_podcast= 1) AND title != ''  AND is_pending != '1'"
                } else {
                    "(is_music != 0 OR is_podcast= 1) AND title != ''"
                }
                sort = "title_key"
                uri = if (android.os.Build.VERSION.SDK_INT >= 29) {
                    MediaStore.Audio.Media.getContentUri("external")
                } else {
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                // AudioTrackReader reads columns by position, so the order of this projection must
                // match its indices 0 to 7.
                context.getContentResolver().query(uri, com.bumptech.glide.d_2.j, selection, null, sort)
            } catch (ex: SecurityException) {
                null
            }
        // The reader closes the cursor.
        return withContext(ThreadPools.io) { AudioTrackReader(cursor).read() }
    }

}
