/*
 * Posts a notification about newly found local tracks, and both tapping it and its single action
 * reopen MainActivity with the tracks' ids as an extra. The text names the first track plus either
 * the last title or a count. On API 26 and later the channel is created just before posting.
 */
package app.playback

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.cydaria.database.room.entities.Track
import com.cydaria.MainActivity
import freemusic.player.R

object FileObserverNotifier {
    fun showNewTracksNotification(context: Context, tracks: Collection<Track>) {
        val intent = Intent(context, MainActivity::class.java).apply {
            action = "FILE_OBSERVER_NOTIFICATION_ACTION"
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Only ids above zero are passed, so a track without a positive id is left out of the
            // id list but still counted in the text.
            putExtra("play_file_observed_tracks", tracks.filter { it.id > 0 }.map { it.id }.toLongArray())
        }
        val mutableFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        // FLAG_CANCEL_CURRENT with the fixed request code 101 replaces any earlier pending intent,
        // so the extra always carries the latest id list.
        val pendingIntent = PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_CANCEL_CURRENT or mutableFlags)

        val notification = NotificationCompat.Builder(context, "fileObserver").apply {
            setSmallIcon(R.drawable.exo_notification_small_icon)
            setContentTitle(context.getString(R.string.new_local_tracks_found))
            val firstTrack = tracks.firstOrNull()
            var text = ""
            if (firstTrack != null) {
                text = "\"${firstTrack.title}\""
                // Example: tracks A, B, C give "A" and 2 tracks; two tracks give "A" and B, with
                // only the first title quoted; an empty collection leaves the text empty.
                when (tracks.size - 1) {
                    0 -> {}
                    1 -> {
                        text += " and ${tracks.last().title}"
                    }
                    else -> {
                        text += " and ${tracks.size - 1} tracks"
                    }
                }
            }
            setContentText(text)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setContentIntent(pendingIntent)
            setAutoCancel(true)
            addAction(R.drawable.ic_touch_app_black_36dp, context.getString(R.string.play_all), pendingIntent)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("fileObserver", "channelName", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "channelDescription"
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 2020 makes each call replace the previous notification instead of adding
        // another.
        NotificationManagerCompat.from(context).notify(2020, notification.build())
    }
}
