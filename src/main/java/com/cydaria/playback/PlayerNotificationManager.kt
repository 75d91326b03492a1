/*
 * Builds and refreshes the ongoing media notification for a PlayerService and mirrors its state
 * into a shared MediaSessionCompat. The constructor creates one broadcast PendingIntent per
 * transport action, registers this receiver for those actions, and publishes the session and the
 * NotificationManagerCompat through companion fields, so it must run before updatePlaybackState,
 * which dereferences the session with !!. buildNotification picks display text, getNotification
 * assembles either a MediaStyle notification (API 26+) or two RemoteViews layouts, and posts it
 * under id 3000. Taps come back through onReceive and session commands through
 * MediaSessionCallback, and both run player calls as coroutines on the service's lifecycleScope.
 */
package com.cydaria.playback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews

import androidx.annotation.DrawableRes
import androidx.lifecycle.lifecycleScope

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.hotkeys.HeadsetIntentReceiver

import freemusic.player.R

import kotlinx.coroutines.launch

import app.track.TrackEntry

import app.playback.PlayerBridge
import app.playback.YoutubePlayer

import app.download.AppInfo
import app.download.MediaUtils


class PlayerNotificationManager(private val service: PlayerService) : BroadcastReceiver() {

    companion object {
        /**
         * Set by the constructor and read by buildNotification. It stays null until a manager has
         * been constructed, and in that case posting is skipped.
         */
        @Volatile
        var notificationManager: NotificationManagerCompat? = null
        /**
         * Holds the session of the most recently constructed manager. updatePlaybackState uses !!
         * on it and throws if no manager exists yet.
         */
        var mediaSession: MediaSessionCompat? = null

        fun refreshNotification(manager: PlayerNotificationManager) {
            if (manager.service.mediaPlayer is YoutubePlayer && Build.VERSION.SDK_INT < 26) {
                // ScreenStateRunnable.PIP_CHECK (re-attach the floating window) is not in the build: its floating player lacks the window members.
            }
        }

        /**
         * Publishes the transport actions the session accepts, plus the current state. The
         * position comes from the player, or is 0 when there is none. The speed stays 1f even
         * while paused, so a controller reading e.g. position 42000 with STATE_PAUSED shows 0:42
         * without advancing.
         */
        suspend fun updatePlaybackState(manager: PlayerNotificationManager) {
            val builder = PlaybackStateCompat.Builder().setActions(
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                        or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        or PlaybackStateCompat.ACTION_PLAY
                        or PlaybackStateCompat.ACTION_PAUSE
                        or PlaybackStateCompat.ACTION_PLAY_PAUSE
                        or PlaybackStateCompat.ACTION_STOP
                        or PlaybackStateCompat.ACTION_SEEK_TO
                        or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                        or PlaybackStateCompat.ACTION_SET_REPEAT_MODE
                        or PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
            )

            var position = 0L
            val mediaPlayer = manager.service.mediaPlayer

            if (mediaPlayer != null) {
                position = mediaPlayer.currentPosition()
            }

            val isPlaying = manager.service.isPlayingNow()
            if(isPlaying){
                builder.setState(PlaybackStateCompat.STATE_PLAYING, position, 1f)
            } else {
                builder.setState(PlaybackStateCompat.STATE_PAUSED, position, 1f)
            }
            mediaSession!!.setPlaybackState(builder.build())
        }

        /**
         * Builds a minimal notification without a title, actions or media style. It uses the same
         * channel id "3000" as getNotification, so both land in one low-importance channel.
         * Creating a channel that already exists does not change its importance.
         */
        fun createDefaultNotification(service: Context): Notification {
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channel = NotificationChannel("3000", "Free Music", NotificationManager.IMPORTANCE_LOW)
                channel.setDescription("Free Music Description")
                manager.createNotificationChannel(channel)
                NotificationCompat.Builder(service, "3000")
            } else {
                NotificationCompat.Builder(service)
            }

            builder.setUsesChronometer(false)
            // minimum priority
            builder.setPriority(-2)
            // ongoing event
            builder.setOngoing(true)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Repeats the minimum priority set above and adds the "service" category, but only
                // on API 24 and later.
                builder.setPriority(-2)
                builder.setCategory("service")
            }
            return builder.build()
        }
    }

    private val pauseIntent: PendingIntent
    private val playIntent: PendingIntent
    private val previousIntent: PendingIntent
    private val nextIntent: PendingIntent
    private val closeIntent: PendingIntent
    /**
     * Argb color applied to the notification on every API level. It comes from the app theme's
     * colorPrimary, is dark gray when the attribute is missing, and is 0 when the package lookup
     * throws NameNotFoundException.
     */
    private val accentColor: Int

    init {
        // Primary color of the app theme, dark gray if it can't be resolved
        val packageName = service.getPackageName()
        // Stays 0 if the lookup below throws, because the catch block leaves it untouched.
        var color = 0
        try {
            // A package context is needed so that the app's manifest theme can be applied before
            // the colorPrimary attribute is resolved.
            val context = service.createPackageContext(packageName, 0)
            val applicationInfo = service.packageManager.getApplicationInfo(packageName, 0)
            context.setTheme(applicationInfo.theme)
            val array = context.theme.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorPrimary))
            color = array.getColor(0, Color.DKGRAY)
            // Typed arrays must be recycled after reading.
            array.recycle()
        } catch (e: PackageManager.NameNotFoundException) {
        }
        accentColor = color

        // All five PendingIntents share request code 100 but differ by action, so each one is
        // distinct. FLAG_CANCEL_CURRENT replaces any earlier intent with the same action each time
        // a manager is constructed. FLAG_IMMUTABLE is only passed from API 23.
        pauseIntent = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.pause").setPackage(
                    service.getPackageName()
                ), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(service, 100, Intent("com.ats.pause").setPackage(service.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT)
        }
        playIntent = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.play").setPackage(
                    service.getPackageName()
                ), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(service, 100, Intent("com.ats.play").setPackage(service.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT)
        }
        previousIntent = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.prev").setPackage(
                    service.getPackageName()
                ), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(service, 100, Intent("com.ats.prev").setPackage(service.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT)
        }
        nextIntent = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.next").setPackage(
                    service.getPackageName()
                ), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(service, 100, Intent("com.ats.next").setPackage(service.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT)
        }
        closeIntent = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.close").setPackage(
                    service.getPackageName()
                ), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(service, 100, Intent("com.ats.close").setPackage(service.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT)
        }

        // These actions must match the intents above exactly, or taps on the notification are
        // never delivered to onReceive.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.ats.next")
        intentFilter.addAction("com.ats.pause")
        intentFilter.addAction("com.ats.play")
        intentFilter.addAction("com.ats.prev")
        intentFilter.addAction("com.ats.close")

        // On API 33+ the receiver is registered non-exported, so only broadcasts from this app
        // reach it. The package-scoped intents above satisfy that.
        if (Build.VERSION.SDK_INT >= 33) service.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED) else service.registerReceiver(this, intentFilter)
        notificationManager = NotificationManagerCompat.from(service)

        val mediaButtonHandlerName = ComponentName(service, HeadsetIntentReceiver::class.java)
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.component = mediaButtonHandlerName

        // The media-button PendingIntent is immutable from API 23, and has no flags below that.
        val flags = if (Build.VERSION.SDK_INT >= 23)
            PendingIntent.FLAG_IMMUTABLE
        else
            0
        val mediaPendingIntent = PendingIntent.getBroadcast(service, 0, mediaButtonIntent, flags)

        // The session routes hardware media buttons to HeadsetIntentReceiver through
        // mediaPendingIntent. Transport commands from controllers go to MediaSessionCallback.
        val mediaSession = MediaSessionCompat(
            service,
            "AtPlayerBlue",
            mediaButtonHandlerName,
            mediaPendingIntent
        )
        mediaSession.setCallback(MediaSessionCallback())

        // Written to the companion so that the static updatePlaybackState and getNotification can
        // reach this session.
        PlayerNotificationManager.mediaSession = mediaSession
        PlayerNotificationManager.mediaSession!!.setMediaButtonReceiver(mediaPendingIntent)
        PlayerNotificationManager.mediaSession!!.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        )
    }

    /**
     * Appends to mActions directly, so the play/pause button takes whatever index follows the
     * actions already added. In getNotification it lands at index 1, after previous.
     */
    suspend fun addPlayPauseAction(builder: NotificationCompat.Builder) {
        val isPlaying = service.isPlayingNow()

        val label: String = if (isPlaying)
            service.getString(R.string.pause)
        else
            service.getString(R.string.play)

        // Label, icon and intent all follow the same isPlaying value. Tapping Pause while playing
        // sends com.ats.pause, and tapping Play while paused sends com.ats.play.
        @DrawableRes val icon = if (isPlaying)
            R.drawable.ic_pause_white_24dp
        else
            R.drawable.ic_play_arrow_white_24dp

        val intent = if (isPlaying)
            this.pauseIntent
        else
            this.playIntent

        val action = NotificationCompat.Action(icon, label, intent)
        builder.mActions.add(action)
    }

    /**
     * Chooses the texts and posts the result under notification id 3000, replacing the previous
     * notification with that id. A null track, or a track whose artist and title are both blank,
     * shows the app title as the content text and an empty title. Otherwise, each blank field
     * becomes "" on its own, e.g. artist blank and title "Song" gives artist "" and title "Song".
     */
    suspend fun buildNotification(bitmap: Bitmap?, track: TrackEntry?) {
        val bigView = RemoteViews(service.packageName, R.layout.notification_big)
        val smallView = RemoteViews(service.packageName, R.layout.notification)

        val artist: String
        val title: String

        if (null != track) {
            if (MediaUtils.isBlank(track.artist) && MediaUtils.isBlank(track.title)) {
                artist = AppInfo.INSTANCE.getAppTitle(service)
                title = ""
            } else {
                artist = if (!MediaUtils.isBlank(track.artist)) track.artist else ""
                title = if (!MediaUtils.isBlank(track.title)) track.title else ""
            }
        } else {
            artist = AppInfo.INSTANCE.getAppTitle(service)
            title = ""
        }

        val notification = getNotification(bitmap, bigView, smallView, artist, title)
        notificationManager?.notify(3000, notification)
    }

    /**
     * Recreates channel "3000" on each call for API 26+. Re-creating an existing channel updates
     * only its name and description. The actions must be added in this order (previous,
     * play/pause, next, close) because the compact view below selects them by index.
     */
    suspend fun getNotification(bitmap: Bitmap?, bigView: RemoteViews, smallView: RemoteViews, artist: String, title: String): Notification {
        val notification: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "3000"
            val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(channelId, "Free Music", NotificationManager.IMPORTANCE_LOW)
            channel.setDescription("Free Music Description")
            channel.enableLights(true)
            channel.setLightColor(Color.BLUE)
            manager.createNotificationChannel(channel)
            notification = NotificationCompat.Builder(service, channelId)
        } else {
            notification = NotificationCompat.Builder(service)
        }

        notification.addAction(
            R.drawable.ic_skip_previous_white_24dp,
            service.getString(R.string.previous),
            previousIntent
        )

        addPlayPauseAction(notification)

        notification.addAction(
            R.drawable.ic_skip_next_white_24dp,
            service.getString(R.string.next),
            nextIntent
        )

        notification.addAction(
            R.drawable.ic_close_white_24dp, service
                .getString(R.string.exit), closeIntent
        )

        notification.setColor(accentColor)
        notification.setSmallIcon(R.drawable.ic_play_arrow_white_36dp)
        // 1 is NotificationCompat.VISIBILITY_PUBLIC, so the full content shows on the lock screen.
        notification.setVisibility(1)
        notification.setUsesChronometer(false)

        val showIntent = Intent(service, MainActivity::class.java)
        // FLAG_ACTIVITY_SINGLE_TOP reuses a MainActivity that is already on top instead of
        // stacking a new one when the notification is tapped.
        showIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val resultIntent = if (Build.VERSION.SDK_INT >= 23)
            PendingIntent.getActivity(service, 100, showIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
        else
            PendingIntent.getActivity(service, 100, showIntent, PendingIntent.FLAG_CANCEL_CURRENT)

        notification.setContentIntent(resultIntent)
        notification.setContentText(artist)
        notification.setContentTitle(title)
        notification.setCustomContentView(smallView)
        notification.setCustomBigContentView(bigView)
        setNotificationPlaybackState(notification)
        // maximum priority
        notification.setPriority(2)

        // Metadata is set in a separate coroutine, so it may reach the session after this function
        // returns. The album key receives the title as well. Nothing is set when PlayerBridge has
        // no service or no scope.
        if (mediaSession != null) {
            val scope = PlayerBridge.playerService?.scopeMain
            if (scope != null) {
                service.lifecycleScope.launch(scope) {
                    val metadata = MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, title)
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                        .build()
                    mediaSession?.setMetadata(metadata)
                }
            }
        }

        // On API 26+ the notification returns here. The cover bitmap reaches it only as the large
        // icon and through the session. The click intents and images of the RemoteViews below are
        // never set on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val style = MediaStyle()
            // Indices refer to the action order above: 1 is play/pause, 2 is next and 3 is close,
            // so previous is hidden in the compact view.
            style.setShowActionsInCompactView(1, 2, 3)
            style.setMediaSession(mediaSession?.sessionToken)
            notification.setStyle(style)
            notification.setLargeIcon(bitmap)
            val builtNotification = notification.build()
            // Adds the default light behavior on top of the channel's light settings.
            builtNotification.defaults = builtNotification.defaults or Notification.DEFAULT_LIGHTS
            return builtNotification
        }

        notification.setColor(accentColor)
        notification.setCustomContentView(smallView)
        notification.setCustomBigContentView(bigView)
        // On older APIs the custom layouts are the visible UI, so every button, text and image is
        // wired here by view id. A null bitmap leaves the cover view empty.
        bigView.setImageViewBitmap(R.id.notification_cover, bitmap)
        smallView.setImageViewBitmap(R.id.notification_cover, bitmap)
        // Reads the playing state again. If the player changed since addPlayPauseAction, the
        // layout button and the action list can disagree.
        val isPlaying = service.isPlayingNow()
        val pause = if (isPlaying)
            pauseIntent
        else
            playIntent

        // The same play / pause intent serves both layouts
        smallView.setOnClickPendingIntent(R.id.notification_previous, previousIntent)
        smallView.setOnClickPendingIntent(R.id.notification_playpause, pause)
        smallView.setOnClickPendingIntent(R.id.notification_next, nextIntent)
        smallView.setOnClickPendingIntent(R.id.notification_close, closeIntent)

        smallView.setTextViewText(R.id.notification_artist, artist)
        smallView.setTextViewText(R.id.notification_title, title)

        bigView.setOnClickPendingIntent(R.id.notification_previous, previousIntent)
        bigView.setOnClickPendingIntent(R.id.notification_playpause, pause)
        bigView.setOnClickPendingIntent(R.id.notification_next, nextIntent)
        bigView.setOnClickPendingIntent(R.id.notification_close, closeIntent)

        bigView.setTextViewText(R.id.notification_artist, artist)
        bigView.setTextViewText(R.id.notification_title, title)

        @DrawableRes
        val image =
            if (isPlaying) R.drawable.ic_pause_white_24dp else R.drawable.ic_play_arrow_white_24dp

        smallView.setImageViewResource(R.id.notification_playpause, image)
        bigView.setImageViewResource(R.id.notification_playpause, image)

        val builtNotification = notification.build()
        builtNotification.defaults = builtNotification.defaults or Notification.DEFAULT_LIGHTS
        return builtNotification
    }

    /**
     * Sets the notification timestamp so it points at the moment the track started. For example,
     * now = 1,000,000 ms and position = 30,000 ms give when = 970,000. When paused or with no
     * player, no time is shown.
     */
    suspend fun setNotificationPlaybackState(builder: NotificationCompat.Builder) {
        val mediaPlayer = service.mediaPlayer
        val isPlaying = service.isPlayingNow()

        if (!isPlaying || mediaPlayer == null) {
            builder.setWhen(0)
            builder.setShowWhen(false)
            builder.setUsesChronometer(false)
        } else {
            val now = System.currentTimeMillis()
            val elapsedTime = mediaPlayer.currentPosition()
            builder.setWhen(now - elapsedTime)
            builder.setShowWhen(true)
            // The chronometer stays off in both branches, so the shown time is a fixed start time,
            // not a running counter.
            builder.setUsesChronometer(false)
        }
        val isPlaying2 = service.isPlayingNow()
        // ongoing while playing
        builder.setOngoing(isPlaying2)
    }

    /**
     * Runs on the main thread for the five registered actions and ignores intents without an
     * action. Next, previous and play are skipped while MainActivity reports isPlayerLocked. Pause
     * is not, and neither is close. Every action except close needs PlayerBridge's scopeMain and
     * is dropped silently when it is null.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        // Names the outer service explicitly, so the coroutine bodies below use the manager's
        // PlayerService.
        val service = this@PlayerNotificationManager.service

        when (action) {
            "com.ats.next" -> {
                val scopeMain = PlayerBridge.playerService?.scopeMain
                if(scopeMain!=null){
                    service.lifecycleScope.launch(scopeMain) {
                        val mainActivity = BaseApplication.mainActivity
                        if (mainActivity == null || !mainActivity.isPlayerLocked) {
                            // The arguments are passed as given. Their meaning is defined by
                            // PlayerService.next.
                            service.next(true, false)
                        }
                    }
                }
            }

            "com.ats.prev" -> {
                val scopeMain = PlayerBridge.playerService?.scopeMain
                if(scopeMain!=null){
                    service.lifecycleScope.launch(scopeMain) {
                        val mainActivity = BaseApplication.mainActivity
                        if (mainActivity == null || !mainActivity.isPlayerLocked) {
                            service.previous(true)
                        }
                    }
                }
            }

            "com.ats.pause" -> {
                val scopeMain = PlayerBridge.playerService?.scopeMain
                if(scopeMain!=null){
                    service.lifecycleScope.launch(scopeMain) {
                        service.pause()
                        // Called after the pause completes, inside the same coroutine.
                        refreshNotification(this@PlayerNotificationManager)
                    }
                }
            }

            "com.ats.play" -> {
                val scopeMain = PlayerBridge.playerService?.scopeMain
                if(scopeMain!=null){
                    service.lifecycleScope.launch(scopeMain) {
                        val mainActivity = BaseApplication.mainActivity
                        if (mainActivity == null || !mainActivity.isPlayerLocked) {
                            service.play()
                            refreshNotification(this@PlayerNotificationManager)
                        }
                    }
                }
            }

            "com.ats.close" -> {
                // Any exception thrown while closing is swallowed, so a failed close leaves the
                // notification and the receiver in place.
                try {
                    service.closeService()
                } catch (e: Exception) {
                }
            }
        }
    }

    inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        /**
         * Play calls playPause, which toggles, so it relies on the session's state matching the
         * player's. Pause and stop toggle only while playing.
         */
        override fun onPause() {
            super.onPause()
            // Uses service.scopeMain directly, unlike the other callbacks, which read the scope
            // through PlayerBridge and skip when it is null.
            service.lifecycleScope.launch(service.scopeMain) {
                if (service.isPlayingNow()) service.playPause()
            }
        }

        override fun onPlay() {
            super.onPlay()
            service.lifecycleScope.launch(service.scopeMain) {
                service.playPause()
            }
        }

        /**
         * Moves the player first, then launches a second coroutine that republishes the session
         * state with the position read from the player.
         */
        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            val scopeMain = PlayerBridge.playerService?.scopeMain
            if(scopeMain!=null) {
                service.lifecycleScope.launch(scopeMain) {
                    service.updatePosition(pos)
                }
            }
            val sessionScope = PlayerBridge.playerService?.scopeMain
            if (sessionScope != null) {
                service.lifecycleScope.launch(sessionScope) {
                    updatePlaybackState(this@PlayerNotificationManager)
                }
            }
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            // Shadows the inner class's outer reference for the coroutine. Unlike the com.ats.next
            // broadcast path, this callback does not check isPlayerLocked.
            val service = this@PlayerNotificationManager.service
            val scopeMain = PlayerBridge.playerService?.scopeMain
            if(scopeMain!=null) {
                service.lifecycleScope.launch(scopeMain) {
                    service.next(true, false)
                }
            }
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            // As with skip to next, the session path skips the lock check that onReceive applies
            // to com.ats.prev.
            val service = this@PlayerNotificationManager.service
            val scopeMain = PlayerBridge.playerService?.scopeMain
            if(scopeMain!=null) {
                service.lifecycleScope.launch(scopeMain) {
                    service.previous(true)
                }
            }
        }

        /**
         * Stop is handled like pause. It only stops playback if something is playing and does not
         * close the service, unlike com.ats.close.
         */
        override fun onStop() {
            super.onStop()
            service.lifecycleScope.launch(service.scopeMain) {
                if (service.isPlayingNow()) service.playPause()
            }
        }
    }
}
