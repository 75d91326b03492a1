package com.cydaria.appwidget;

import android.content.Context;

import com.cydaria.playback.PlayerService;

/** Redraws the app's home-screen widgets: one just configured, or all of them from the player's state. */
public final class WidgetUpdater {
    private static WidgetUpdater instance;

    public static synchronized WidgetUpdater getInstance() {
        if (instance == null) {
            instance = new WidgetUpdater();
        }
        return instance;
    }

    private WidgetProviderBase[] providers() {
        return new WidgetProviderBase[]{WidgetProvider.getInstance(), WidgetProviderLarge.getInstance(),
                WidgetProviderVertical.getInstance()};
    }

    /** Builds the widget's views anew (its settings may have changed) and fills them from the player. */
    public void updateWidget(Context context, int appWidgetId) {
        for (WidgetProviderBase provider : providers()) {
            for (int id : provider.getWidgetIds(context)) {
                if (id == appWidgetId) {
                    provider.createViews(context, appWidgetId);
                    PlayerService service = PlayerService.getInstance();
                    if (service != null) {
                        provider.refreshWidgets(service);
                    }
                }
            }
        }
    }

    /** Shows the player's current track and state on every widget. */
    public void refreshAll(PlayerService service) {
        for (WidgetProviderBase provider : providers()) {
            if (provider.hasWidgets(service.getApplicationContext())) {
                provider.refreshWidgets(service);
            }
        }
    }
}
