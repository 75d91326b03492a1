/*
 * Renders the standard widget from the player service's state and the per-widget settings in
 * WidgetConfigure. createRemoteViews picks the plain or transparent layout and sets the play icon
 * and the visibility of each optional part. updateViews refreshes the texts, play icon and
 * progress bar, or shows a storage or empty-playlist message instead. Both paths end in
 * updateCommon, which links or unlinks click intents through the base class's applyControls. The
 * single shared instance is created lazily under the class lock.
 */
package com.cydaria.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.cydaria.ErrorLogger;
import com.cydaria.utils.StorageUtils;
import com.cydaria.playback.PlayerService;

import freemusic.player.R;

public class WidgetProvider extends WidgetProviderBase {

    private static WidgetProvider instance;

    public static WidgetProvider getInstance() {
        synchronized (WidgetProvider.class) {
            if (instance == null) {
                instance = new WidgetProvider();
            }
            return instance;
        }
    }

    /*
    * Update views with the current state of the service
    */
    @Override
    protected void updateViews(RemoteViews views, Context context, int appWidgetId, PlayerService service) {
        String albumName = service.getPlaylistName();
        String songName = service.getSongName();
        boolean isPlayingMusic = service.isPlaying();
        int duration = service.getDuration();
        int position = service.getPosition();

        // Either null or the emptySettings marker means the widget has no stored settings; then
        // the text and icon updates are skipped and only the click wiring is refreshed.
        boolean[] options = WidgetConfigure.loadSettings(appWidgetId);
        if (options == null || options == WidgetConfigure.emptySettings) {
            if (!StorageUtils.isMounted(context)) {
                ErrorLogger.log(new Exception("initWidgetView was called with no options: " + appWidgetId + " sd card was unmounted"));
            }
        } else {
            // The playlist name is passed, so a null playlist name selects the empty-playlist
            // message; a storage problem takes priority over it.
            String status = getStatusText(context, albumName);
            if (status != null) {

                views.setViewVisibility(R.id.play_list_name_id, View.GONE);
                views.setTextViewText(R.id.song_name_id, status);

            } else {
                views.setViewVisibility(R.id.play_list_name_id, View.VISIBLE);
                // Pause while playing, play when a track is loaded but paused, and disabled when
                // there is no track.
                if (isPlayingMusic) {
                    views.setImageViewResource(R.id.button_playpause_id,
                            R.drawable.ic_action_pause);
                } else if(PlayerService.getInstance() != null && PlayerService.getInstance().getCurrentTrack() != null) {
                    views.setImageViewResource(R.id.button_playpause_id,
                            R.drawable.ic_play_arrow_white_36dp);
                } else {
                    views.setImageViewResource(R.id.button_playpause_id,
                            R.drawable.ic_action_play_disabled);
                }
                views.setTextViewText(R.id.song_name_id, songName);
                views.setTextViewText(R.id.play_list_name_id, albumName);
                setProgress(duration, position, views);
            }
        }
        // When buttons are not linkable, applyControls replaces every control icon with its
        // disabled form, including the play/pause icon just set.
        updateCommon(context, views);
    }

    @Override
    public RemoteViews createRemoteViews(Context context, int appWidgetId) {
        RemoteViews views;
        // A null return means no settings; the base class still pushes and caches that null, and
        // refresh paths skip null views.
        boolean[] options = WidgetConfigure.loadSettings(appWidgetId);

        if (options == null || options == WidgetConfigure.emptySettings) {
            if (!StorageUtils.isMounted(context)) {
                ErrorLogger.log(new Exception("initWidgetView was called with no options: " + appWidgetId + " sd card was unmounted"));
            }
            views = null;
        } else {
            // Index 4 (transparency) selects the layout, and the layout already carries click
            // wiring from buildViews.
            views = buildViews(context, options[4]);

            views.setViewVisibility(R.id.play_list_name_id, View.VISIBLE);
            if(PlayerService.getInstance() != null && PlayerService.getInstance().isPlaying()) {
                views.setImageViewResource(R.id.button_playpause_id, R.drawable.ic_action_pause);
            } else if(PlayerService.getInstance() != null && PlayerService.getInstance().getCurrentTrack() != null) {
                views.setImageViewResource(R.id.button_playpause_id, R.drawable.ic_play_arrow_white_36dp);
            } else {
                views.setImageViewResource(R.id.button_playpause_id, R.drawable.ic_action_play_disabled);
            }

            // Index 1 (previous) shows button_up_id and index 2 (next) shows button_down_id,
            // matching the intents applyControls attaches to those views.
            views.setViewVisibility(R.id.w_cover_id, visibilityFor(options[0]));
            views.setViewVisibility(R.id.button_up_id, visibilityFor(options[1]));
            views.setViewVisibility(R.id.button_down_id, visibilityFor(options[2]));
            views.setViewVisibility(R.id.button_bookmark_id, visibilityFor(options[3]));
        }
        return views;
    }

    private RemoteViews buildViews(Context context, boolean isTransparent) {
        RemoteViews views;
        if (isTransparent) {
            views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_transparent);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider);
        }
        updateCommon(context, views);
        return views;
    }

    /*
    * Update the parts shared by all update paths
    */
    @Override
    protected void updateCommon(Context context, RemoteViews views) {
        // Link actions buttons to intents
        boolean linkButtons = PlayerService.isServiceRunning() && PlayerService.getInstance().getCurrentTrack() != null;

        // Clicks on the whole widget and on the cover open the main screen only when the service
        // runs and has a current track; otherwise both click intents are cleared.
        PendingIntent mainPi = getMainPendingIntent(context);
        if(linkButtons) {
            views.setOnClickPendingIntent(R.id.widget_id, mainPi);
            views.setOnClickPendingIntent(R.id.w_cover_id, mainPi);
        } else {
            views.setOnClickPendingIntent(R.id.widget_id, null);
            views.setOnClickPendingIntent(R.id.w_cover_id, null);
        }

        applyControls(context, views);
    }

    @Override
    protected void updateProgressViews(RemoteViews views, Context context, int appWidgetId, int duration, int currentPos) {
        setProgress(duration, currentPos, views);
        updateWidgetViews(context, new int[] {appWidgetId}, views);
    }

    /**
     * The progress bar always has a maximum of 100, and a zero duration shows 0 instead of
     * dividing by zero.
     */
    private void setProgress(int duration, int currentPos, RemoteViews views) {
        int percentProgress;
        if(duration != 0) {
            // The 100L makes the product a long. For example, 3,000,000 of 12,000,000 gives 25,
            // and positions above about 21,474,836 would overflow int arithmetic.
            percentProgress = (int) (currentPos * 100L / duration);
        } else {
            percentProgress = 0;
        }
        views.setProgressBar(R.id.w_progress_horizontal, 100, percentProgress, false);
    }

}
