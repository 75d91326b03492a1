package actions

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.storage.LibraryRepository
import com.cydaria.MainActivity
import freemusic.player.R

/**
 * Asks the launcher to pin a home-screen shortcut for each selected playlist. The shortcut opens
 * MainActivity with the playlist id in the extra "playlistId".
 */
class ShortcutCreator(private val context: Context, private val playlistIds: Array<Long>?) {
    suspend fun create() {
        if (playlistIds == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) return
        for (id in playlistIds) {
            val playlist = LibraryRepository.database.playlistDao().getPlaylistById(id) ?: continue
            val intent = Intent(context, MainActivity::class.java)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("playlistId", id)
            val label = playlist.name.ifBlank { context.getString(R.string.playlist) }
            val shortcut = ShortcutInfoCompat.Builder(context, "playlist_$id")
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_play_arrow_white_36dp))
                .setIntent(intent)
                .build()
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
        }
    }
}
