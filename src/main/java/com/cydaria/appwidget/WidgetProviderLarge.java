/*
 * Renders the large widget: play icon, shuffle and repeat state, album and track texts, and a
 * cover that opens the main screen. Building and refreshing share the same play-icon rule: pause
 * while playing, play with a loaded track, disabled otherwise. Both paths end in updateCommon,
 * which wires the cover and calls the base applyControls. Unlike the standard widget, no
 * per-widget settings are read and progress updates are ignored. The shared instance is created
 * lazily under the class lock.
 */
package com.cydaria.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.cydaria.components.options.Options;
import com.cydaria.playback.PlayerService;

import freemusic.player.R;

import java.lang.ref.WeakReference;

public class WidgetProviderLarge extends WidgetProviderBase {

    private static WidgetProviderLarge instance;
    private static WeakReference<PendingIntent[]> buttonIntentsRef = new WeakReference<>(null);

    /**
     * Lazily creates the single instance under the class lock, so concurrent callers get the same
     * object.
     */
    public static WidgetProviderLarge getInstance() {
        synchronized(WidgetProviderLarge.class) {
            if(instance == null) instance = new WidgetProviderLarge();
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

        // Uses the given service for the playing state, but the static player instance for the
        // loaded-track check.
        if (isPlayingMusic) {
            views.setImageViewResource(R.id.large_widget_play,
                    R.drawable.ic_action_pause);
        } else if(PlayerService.getInstance() != null && PlayerService.getInstance().getCurrentTrack() != null) {
            views.setImageViewResource(R.id.large_widget_play,
                    R.drawable.ic_play_arrow_white_36dp);
        } else {
            views.setImageViewResource(R.id.large_widget_play,
                    R.drawable.ic_action_play_disabled);
        }

        // Shuffle and repeat come from the global Options values, so every large widget shows the
        // same state.
        setShuffleState(views);
        setRepeatState(views);

        views.setTextViewText(R.id.large_widget_album, albumName);
        views.setTextViewText(R.id.large_widget_artist_and_track, songName);

        updateCommon(context, views);
    }

    @Override
    public RemoteViews createRemoteViews(Context context, int appWidgetId) {
        // The layout comes from buildViews with click wiring already applied; settings stored for
        // the id are not consulted.
        RemoteViews views = buildViews(context);

        // Set play button image
        if(PlayerService.getInstance() != null && PlayerService.getInstance().isPlaying()) {
            views.setImageViewResource(R.id.large_widget_play, R.drawable.ic_action_pause);
        } else if(PlayerService.getInstance() != null && PlayerService.getInstance().getCurrentTrack() != null) {
            views.setImageViewResource(R.id.large_widget_play, R.drawable.ic_play_arrow_white_36dp);
        } else {
            views.setImageViewResource(R.id.large_widget_play, R.drawable.ic_action_play_disabled);
        }
        setShuffleState(views);
        setRepeatState(views);

        return views;
    }

    private RemoteViews buildViews(Context context) {
        RemoteViews views;
        views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_large);
        updateCommon(context, views);
        return views;
    }

    /*
     * Update the parts shared by all update paths
     */
    @Override
    protected void updateCommon(Context context, RemoteViews views) {
        // Link actions buttons to intents
        boolean linkButtons = PlayerService.isServiceRunning() && PlayerService.getInstance().getCurrentTrack()!=null;

        // The cover opens the main screen only when the service runs and has a current track;
        // otherwise its click intent is cleared.
        PendingIntent mainPi = getMainPendingIntent(context);
        if(linkButtons){
            views.setOnClickPendingIntent(R.id.large_widget_cover_id, mainPi);
        } else {
            views.setOnClickPendingIntent(R.id.large_widget_cover_id, null);
        }

        applyControls(context, views);
    }

    @Override
    protected void updateProgressViews(RemoteViews views, Context context, int appWidgetId, int duration, int currentPos) {}

    private static void setShuffleState(RemoteViews views) {
        // The icon is the same in both states; only the round background marks shuffle as on, and
        // resource 0 removes it.
        if(Options.shuffle) {
            views.setInt(R.id.large_widget_toggle_shuffle, "setImageResource", R.drawable.ic_shuffle_white_24dp);
            // Shuffle on is highlighted with the player's round background, as PlayerFragment does.
            views.setInt(R.id.large_widget_toggle_shuffle, "setBackgroundResource", R.drawable.gray_backgroung_cirlce_button);
        } else {
            views.setInt(R.id.large_widget_toggle_shuffle, "setImageResource", R.drawable.ic_shuffle_white_24dp);
            views.setInt(R.id.large_widget_toggle_shuffle, "setBackgroundResource", 0);
        }
    }

    private static void setRepeatState(RemoteViews views) {
        // Modes 0 and 1 show the repeat icon and mode 2 the repeat-one icon; any other value
        // leaves the current icon unchanged.
        switch(Options.repeat) {
            case 0:
                views.setInt(R.id.large_widget_toggle_repeat, "setImageResource", R.drawable.ic_repeat_white_24dp);
                break;
            case 1:
                views.setInt(R.id.large_widget_toggle_repeat, "setImageResource", R.drawable.ic_repeat_white_24dp);
                break;
            case 2:
                views.setInt(R.id.large_widget_toggle_repeat, "setImageResource", R.drawable.ic_repeat_one_white_24dp);
                break;
        }
    }

}
