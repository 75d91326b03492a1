/*
 * Builds the RemoteViews for the vertical home-screen widget from the player's state and the
 * per-widget settings saved for each widget id. createRemoteViews inflates a fresh layout through
 * createBaseViews, sets the play/pause icon and shows or hides the cover and buttons according to
 * the four saved flags. updateViews refreshes an existing views object for a given service and
 * hides the song and playlist names. Both paths end in updateCommon, which wires the cover click
 * and hands over to applyControls. The widget is used as one shared instance from getInstance, and
 * progress updates leave the layout unchanged.
 */
package com.cydaria.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.cydaria.ErrorLogger;
import com.cydaria.playback.PlayerService;
import com.cydaria.utils.StorageUtils;

import freemusic.player.R;

public class WidgetProviderVertical extends WidgetProviderBase {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static WidgetProviderVertical instance;

    public static WidgetProviderVertical getInstance() {
        // Locking on the class object means two threads making the first call at the same time
        // still create only one instance.
        synchronized(WidgetProviderVertical.class) {
            if(instance == null) {
                instance = new WidgetProviderVertical();
            }
            return instance;
        }
    }

    @Override
    public RemoteViews createRemoteViews(Context context, int appWidgetId) {
        // Stays null when no usable settings exist, so callers can get null back.
        RemoteViews views = null;
        boolean[] widgetSettings = WidgetConfigure.loadSettings(appWidgetId);
        // emptySettings is compared by reference, so only that exact shared array counts as "no
        // settings"; a different array with the same contents is treated as real settings.
        if(widgetSettings != null && widgetSettings != WidgetConfigure.emptySettings) {
            views = createBaseViews(context);
            views.setViewVisibility(R.id.play_list_name_id, View.VISIBLE);

            // The icon has three states: pause while playing, play when a track is loaded but
            // stopped, and disabled play when there is no service instance or no current track.
            if(PlayerService.getInstance() != null && PlayerService.getInstance().isPlaying()) {
                views.setImageViewResource(R.id.button_playpause_id, R.drawable.ic_action_pause);
            } else {
                if(PlayerService.getInstance() != null && PlayerService.getInstance().getCurrentTrack() != null) {
                    views.setImageViewResource(R.id.button_playpause_id, R.drawable.ic_play_arrow_white_36dp);
                } else {
                    views.setImageViewResource(R.id.button_playpause_id, R.drawable.ic_action_play_disabled);
                }
            }

            // Flag positions map to views: 0 cover, 1 up, 2 down, 3 bookmark, so the loaded array
            // needs at least four entries.
            views.setViewVisibility(R.id.w_cover_id, visibilityFor(widgetSettings[0]));
            views.setViewVisibility(R.id.button_up_id, visibilityFor(widgetSettings[1]));
            views.setViewVisibility(R.id.button_down_id, visibilityFor(widgetSettings[2]));
            views.setViewVisibility(R.id.button_bookmark_id, visibilityFor(widgetSettings[3]));
        } else {
            // Missing settings are logged only when storage is not mounted; otherwise null is
            // returned with no log.
            if(!StorageUtils.isMounted(context)) {
                ErrorLogger.log(new Exception("initWidgetView was called with no options: " + appWidgetId + " sd card was unmounted"));
            }
        }
        return views;
    }

    private RemoteViews createBaseViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_vertical);
        updateCommon(context, views);
        return views;
    }

    @Override
    protected void updateCommon(Context context, RemoteViews views) {
        PendingIntent pendingIntent = getMainPendingIntent(context);
        // The cover opens the main screen only while the service runs and has a track; passing
        // null otherwise removes any click intent set by an earlier update.
        if(PlayerService.isServiceRunning() && PlayerService.getInstance().getCurrentTrack() != null) {
            views.setOnClickPendingIntent(R.id.w_cover_id, pendingIntent);
        } else {
            views.setOnClickPendingIntent(R.id.w_cover_id, null);
        }
        applyControls(context, views);
    }

    @Override
    protected void updateViews(RemoteViews views, Context context, int appWidgetId, PlayerService service) {
        // The playing state is read from the passed service, which therefore must be non-null,
        // while the track check below goes through PlayerService.getInstance().
        boolean isPlaying = service.isPlaying();
        boolean[] widgetSettings = WidgetConfigure.loadSettings(appWidgetId);
        if(widgetSettings != null && widgetSettings != WidgetConfigure.emptySettings) {
            if(isPlaying) {
                views.setImageViewResource(R.id.button_playpause_id, R.drawable.ic_action_pause);
            } else {
                if(PlayerService.getInstance() != null && PlayerService.getInstance().getCurrentTrack() != null) {
                    views.setImageViewResource(R.id.button_playpause_id, R.drawable.ic_play_arrow_white_36dp);
                } else {
                    views.setImageViewResource(R.id.button_playpause_id, R.drawable.ic_action_play_disabled);
                }
            }
            // Unlike createRemoteViews, which shows the playlist name, a refresh hides both text
            // views.
            views.setViewVisibility(R.id.song_name_id, View.GONE);
            views.setViewVisibility(R.id.play_list_name_id, View.GONE);
        } else {
            if(!StorageUtils.isMounted(context)) {
                ErrorLogger.log(new Exception("initWidgetView was called with no options: " + appWidgetId + " sd card was unmounted"));
            }
        }

        // Runs even when settings are missing, so the click wiring and controls are refreshed in
        // every case.
        updateCommon(context, views);
    }

    /**
     * Left empty, so progress values have no effect on this layout.
     */
    @Override
    protected void updateProgressViews(RemoteViews views, Context context, int appWidgetId, int progress, int max) {
    }
}
