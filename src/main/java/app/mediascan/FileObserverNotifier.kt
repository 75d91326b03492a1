/*
 * Runs one scan-and-notify pass. CacheRefreshJob fills a fresh ScanCache on the io pool, and its
 * path-keyed tracks go to SortOrderHelper.findNewTracks. Any result becomes a single notification
 * whose tap and Play-All action share one PendingIntent to MainActivity. The refresh of the
 * visible tabs runs on the main dispatcher whether or not anything new was found.
 */
package app.mediascan

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.media.SortOrderHelper
import app.notification.ActionHandler
import app.util2.ThreadPools
import com.cydaria.MainActivity
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui3.c1_2
import app.ui3.f0_2

/**
 * Rebuilds the scan cache, asks [SortOrderHelper] which of the scanned tracks
 * are new and, if there are any, posts a notification on the
 * `"fileObserver"` channel with a Play-All action for them. Finally the
 * visible tabs are refreshed on the main thread.
 */
class FileObserverNotifier(
    private val context: Context,
    private val callback: SortOrderHelper,
) {
    suspend fun run() {
        val cache = ScanCache(context)
        val startTime = System.currentTimeMillis()
        // withContext suspends until the job returns, so the rebuild is complete before
        // findNewTracks reads tracksByPath.
        withContext(ThreadPools.io) {
            CacheRefreshJob(cache).run()
        }

        System.currentTimeMillis()
        cache.directories.size

        cache.tracksByPath.size

        val diffStartTime = System.currentTimeMillis()

        val observedFiles = callback.findNewTracks(cache.tracksByPath)
        if (observedFiles.isNotEmpty()) {
            val observedTracks = observedFiles.values

            val notificationIntent = Intent(context, MainActivity::class.java)
            notificationIntent.setAction("FILE_OBSERVER_NOTIFICATION_ACTION")
            notificationIntent.setFlags(536870912)
            // Only tracks with a positive id go into the extra, so a track without an assigned id
            // still counts in the notification text but is not passed to the Play-All action.
            notificationIntent.putExtra(
                "play_file_observed_tracks",
                observedTracks
                    .filter { it.id > 0 }
                    .map { it.id }
                    .toLongArray(),
            )

            val pendingIntent: PendingIntent =
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    // PendingIntents are matched by request code and intent, not by extras, so a
                    // later pass with request code 101 and the same action matches the earlier
                    // one, and the flags decide how the match is handled. From API 23 an extra
                    // flag bit is OR-ed in.
                    PendingIntent.getActivity(
                        context,
                        101,
                        notificationIntent,
                        268435456 or 67108864,
                    )
                } else {
                    PendingIntent.getActivity(context, 101, notificationIntent, 268435456)
                }

            val notificationBuilder = f0_2(context, "fileObserver")
            notificationBuilder.H.icon = R.drawable.exo_notification_small_icon
            notificationBuilder.e(context.getString(R.string.new_local_tracks_found))

            var body = ""
            run {
                val firstObservedTrack = observedTracks.firstOrNull()
                if (firstObservedTrack != null) {
                    val title = firstObservedTrack.title
                    // trackCount is the number of tracks beyond the first. With one track the body
                    // is just the quoted title, with two it adds " and " plus the last title, and
                    // with five it reads "\"A\" and 4 tracks".
                    val trackCount = observedTracks.size - 1
                    val countSuffix =
                        when (trackCount) {
                            0 -> ""
                            1 -> " and ${observedTracks.last().title}"
                            else -> " and ${observedTracks.size - 1} tracks"
                        }
                    body = "\"$title\"$countSuffix"
                }
            }

            notificationBuilder.d(body)

            notificationBuilder.j = 0
            notificationBuilder.g = pendingIntent
            notificationBuilder.g(16, true)
            notificationBuilder.a(
                R.drawable.ic_touch_app_black_36dp,
                context.getString(R.string.play_all),
                pendingIntent,
            )

            val notificationChannel: NotificationChannel
            // Notification channels exist only from API 26, so older devices skip this block.
            // Creating a channel that already exists is accepted by NotificationManager, so
            // repeating it on every pass is harmless.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                ActionHandler.prepareChannel()
                notificationChannel = ActionHandler.createChannel()
                ActionHandler.configureChannel(notificationChannel)
                val notificationManager = context.getSystemService("notification") as NotificationManager
                notificationManager.createNotificationChannel(notificationChannel)
            }

            val notificationManagerCompat = c1_2(context)
            notificationManagerCompat.b(2020, notificationBuilder.b())
        }

        cache.tracksByPath.size

        System.currentTimeMillis()

        // The tab refresh touches fragments, so it is switched to the main thread.
        withContext(Dispatchers.Main) {
            ForegroundRefresher().refresh()
        }
    }
}
