/*
 * Gives the program one shared object holding a PlaybackSession (field cache) and an AppUtils
 * (field timer). The same object also acts as a VolumeListener and a PlayerEngine.Listener.
 */
package app.core;

import app.playback.PlaybackSession;
import app.util2.AppUtils;
import app.volume.VolumeListener;
import app.volume.VolumeObserver;

/**
 * Process-wide singleton, created on first use by {@link #getInstance()}.
 */
public final class ServiceLocator implements VolumeListener, PlayerEngine.Listener {
    public static ServiceLocator instance;
    public float volume = 0.0F;
    public final PlaybackSession cache;
    public VolumeObserver dataSource;
    public final AppUtils timer;
    public PlayerListener listener;
    public ServiceLocator(PlaybackSession session, AppUtils appUtils) {
        this.cache = session;
        this.timer = appUtils;
    }

    /**
     * Reuses the static instance when it is set. Otherwise it builds a new PlaybackSession and
     * AppUtils, wraps them, and stores the result. Later calls then get that same object until
     * something assigns the public instance field again.
     */
    public static ServiceLocator getInstance() {
        if (instance != null) {
            return instance;
        }
        AppUtils appUtils = new AppUtils();
        PlaybackSession session = new PlaybackSession();
        instance = new ServiceLocator(session, appUtils);
        return instance;
    }
}
