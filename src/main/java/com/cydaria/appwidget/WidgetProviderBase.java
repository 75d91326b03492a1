/*
 * Shared machinery for the app's widget providers: finding this provider's widget ids, caching
 * built views per id, and pushing views through a cached AppWidgetManager. Subclasses supply
 * createRemoteViews, updateViews, updateCommon and updateProgressViews. The base drives them
 * through getViews, which builds and caches, then refreshWidgets and updateProgress. Static weak
 * references keep the last manager and context, the pending intent that opens the main screen, and
 * the four service control intents, and each is rebuilt when collected. Deleting a widget also
 * deletes its stored configuration.
 */
package com.cydaria.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

import com.cydaria.ErrorLogger;
import com.cydaria.MainActivity;
import com.cydaria.playback.PlayerService;

import freemusic.player.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public abstract class WidgetProviderBase extends AppWidgetProvider {

    /**
     * Per instance and weakly keyed by boxed widget id, so cached views can vanish and are then
     * rebuilt by getViews.
     */
    private final Map<Integer, RemoteViews> viewCache = new WeakHashMap<Integer, RemoteViews>();

    public boolean hasWidgets(Context context) {
        int[] wids = getWidgetIds(context);
        // A null or empty id array both mean no widgets.
        return !(wids == null || wids.length <= 0);

    }

    protected int[] getWidgetIds(Context context) {
        // Uses the runtime class, so each subclass sees only the widgets bound to its own provider
        // component.
        ComponentName widget = new ComponentName(context, this.getClass());
        AppWidgetManager tempManager = this.getAppWidgetManager(context);
        return tempManager.getAppWidgetIds(widget);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Initialize widget
        lastContext = new WeakReference<>(context);
        // Kept so getAppWidgetManager can reuse the system-supplied manager later.
        lastManager = new WeakReference<>(appWidgetManager);
        updateAll(context, appWidgetIds);
    }

    /**
     * Each id is built and pushed only when missing from the cache; existing views are not rebuilt
     * here.
     */
    void updateAll(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            getViews(context, appWidgetId);
        }
        // Broadcast with the "widget_update" command and the affected ids after the views exist.
        sendUpdateBroadcast(context, appWidgetIds);
    }

    /*
     * Link control buttons to service intents and set their icons
     */
    protected void applyControls(Context context, RemoteViews views) {
        // The three arrays line up by index: play/pause, next, previous and bookmark, in the same
        // order as the actions in getControlIntents.
        final int[] viewIds = new int[]{R.id.button_playpause_id, R.id.button_down_id, R.id.button_up_id, R.id.button_bookmark_id};
        final int[] viewIconsId = new int[]{R.drawable.ic_play_arrow_white_36dp, R.drawable.ic_action_next,
                R.drawable.ic_action_previous, R.drawable.ic_action_bookmark};
        final int[] disabledViewIconsId = new int[]{R.drawable.ic_action_play_disabled, R.drawable.ic_action_next_disabled,
                R.drawable.ic_action_previous_disabled, R.drawable.ic_action_bookmark_disabled};

        // Buttons are live only when a player instance exists and has a current track; otherwise
        // they are unlinked and shown with disabled icons.
        PendingIntent[] pi = getControlIntents(context, viewIds);
        boolean linkButtons = PlayerService.getInstance() != null && PlayerService.getInstance().getCurrentTrack() != null;
        for (int i = 0; i < viewIds.length; i++) {
            if (pi[i] != null) {
                if (linkButtons) {
                    views.setOnClickPendingIntent(viewIds[i], pi[i]);
                    // The callers set the play/pause icon from the player's state (pause while playing).
                    if (i > 0) views.setImageViewResource(viewIds[i], viewIconsId[i]);
                } else {
                    views.setOnClickPendingIntent(viewIds[i], null);
                    views.setImageViewResource(viewIds[i], disabledViewIconsId[i]);
                }
            }
        }
    }

    protected static void sendUpdateBroadcast(Context context, int[] appWidgetIds) {
        Intent intent = new Intent("com.atp.playerservicecommand");
        intent.putExtra("command", "widget_update");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // Limits delivery to receivers registered at runtime, so manifest-declared receivers do
        // not get the command.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            // Removes the stored settings file and cache entry for each deleted widget before the
            // framework's own handling.
            WidgetConfigure.deleteSettings(id);
        }
        super.onDeleted(context, appWidgetIds);
    }

    protected PendingIntent getMainPendingIntent(Context context) {
        PendingIntent result = mainIntentRef.get();
        if(result == null) {
            Intent mainintent = new Intent(context, MainActivity.class);
            mainintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 and immutable. Single-top means a MainActivity already on top is
            // reused instead of stacked.
            result = PendingIntent.getActivity(context, 0, mainintent, PendingIntent.FLAG_IMMUTABLE);
            mainIntentRef = new WeakReference<>(result);
        }
        return result;
    }

    protected static PendingIntent[] getControlIntents(Context context, int[] viewIds) {
        synchronized (WidgetProviderBase.class) {
            // The array built on the first call is reused while it stays reachable, whatever
            // viewIds later callers pass. The action list has four entries, so viewIds must not be
            // longer than four.
            PendingIntent[] result = controlIntentsRef.get();
            if(result == null) {
                // Each intent gets its own random request code; the actions differ, so they also
                // stay separate pending intents.
                Random r = new Random();
                ComponentName service = new ComponentName(context, PlayerService.class);
                final String[] actions = new String[]{
                        "com.atp.playerservicecommand.togglepause",
                        "com.atp.playerservicecommand.next",
                        "com.atp.playerservicecommand.previous",
                        "com.atp.playerservicecommand.bookmark"
                };

                result = new PendingIntent[viewIds.length];
                for (int i = 0; i < viewIds.length; i++) {
                    Intent i1 = new Intent(actions[i]);
                    i1.setComponent(service);
                    result[i] = PendingIntent.getService(context, r.nextInt(), i1, PendingIntent.FLAG_IMMUTABLE);
                }
                controlIntentsRef = new WeakReference<>(result);
            }
            return result;
        }
    }

    void updateWidgetViews(Context context, int[] appWidgetIds, RemoteViews views) {
        try {
            // Runtime errors from the widget manager are logged rather than thrown, so one failed
            // push does not abort a refresh loop.
            this.getAppWidgetManager(context).updateAppWidget(appWidgetIds, views);
        } catch (RuntimeException ex) {
            ErrorLogger.log(ex);
        }

    }

    void updateWidgetView(Context context, int appWidgetId, RemoteViews view) {
        try {
            this.getAppWidgetManager(context).updateAppWidget(appWidgetId, view);
        } catch (RuntimeException ex) {
            ErrorLogger.log(ex);
        }
    }

    protected AppWidgetManager getAppWidgetManager(Context context) {
        AppWidgetManager result = null;

        // Prefers the manager saved in onUpdate or by an earlier call, and falls back to the
        // system instance.
        if(lastManager != null) {
            result = lastManager.get();
        }

        if(result == null) {
            result = AppWidgetManager.getInstance(context);
            lastManager = new WeakReference<>(result);
        }

        return result;
    }

    public static WeakReference<AppWidgetManager> lastManager;
    public static WeakReference<Context> lastContext;

    private static WeakReference<PendingIntent> mainIntentRef = new WeakReference<>(null);
    private static WeakReference<PendingIntent[]> controlIntentsRef = new WeakReference<>(null);

    public String getStatusText(Context context, String songName) {
        String sdStatus = Environment.getExternalStorageState();
        String status;
        // Storage state is checked first: shared or unmounted gives the busy text, removed gives
        // the missing text. Only then does a null name give the empty-playlist text; null means no
        // message applies.
        if (sdStatus != null && (sdStatus.equals(Environment.MEDIA_SHARED)
                || sdStatus.equals(Environment.MEDIA_UNMOUNTED))) {
            status = context.getString(R.string.sdcard_busy);
        } else if (sdStatus != null && sdStatus.equals(Environment.MEDIA_REMOVED)) {
            status = context.getString(R.string.sdcard_missing);
        } else if (songName == null) {
            status = context.getString(R.string.playlist_is_empty);
        } else {
            return null;
        }
        return status;
    }

    protected void refreshWidgets(PlayerService context) {
        Context c = context.getApplicationContext();
        // Uses the application context for lookups and updates, and the service itself as the
        // state source for updateViews.
        for (int id : getWidgetIds(c)) {
            RemoteViews views = getViews(c, id);
            if (views != null) {
                updateViews(views, c, id, context);
                updateWidgetViews(c, new int[]{id}, views);
            }
        }
    }

    public void updateProgress(Context context, int duration, int currentPos) {
        // Widget ids are queried twice, once for the check and once for the loop; with no widgets
        // nothing is built.
        if (hasWidgets(context)) {
            for (int id : this.getWidgetIds(context)) {
                RemoteViews remoteViews = getViews(context, id);
                if (remoteViews != null) {
                    updateProgressViews(remoteViews, context, id, duration, currentPos);
                }
            }
        }
    }

    protected RemoteViews getViews(Context context, int appWidgetId) {
        // On a miss the views are built, pushed and cached at once, so the first progress or
        // refresh call also draws the widget.
        RemoteViews result = viewCache.get(appWidgetId);
        if(result == null) result = createViews(context, appWidgetId);
        return result;
    }

    public RemoteViews createViews(Context context, int appWidgetId) {
        RemoteViews result = createRemoteViews(context, appWidgetId);

        // Push the freshly built views to the widget
        updateWidgetView(context, appWidgetId, result);

        // Caches the result even when createRemoteViews returned null, so later lookups for that
        // id return null until the entry is collected.
        viewCache.put(appWidgetId, result);
        return result;
    }

    /**
     * Hidden parts use GONE, not INVISIBLE, so they take up no layout space.
     */
    public static int visibilityFor(boolean regular) {
        return regular ? View.VISIBLE : View.GONE;
    }

    public abstract RemoteViews createRemoteViews(Context context, int appWidgetId);

    protected abstract void updateViews(RemoteViews views, Context context, int appWidgetId, PlayerService service);

    protected abstract void updateCommon(Context context, RemoteViews views);

    protected abstract void updateProgressViews(RemoteViews views, Context context, int appWidgetId,
                                                int duration, int currentPos);
}
