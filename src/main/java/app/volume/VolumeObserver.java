/*
 * Reacts to content change callbacks by reading the music stream volume as a fraction from 0 to 1.
 * When the fraction differs from the last one seen, it is stored on the VolumeDispatcher and
 * pushed to the publisher of each registered session. The volume field holds the last published
 * fraction and is shared by onChange and publishVolume.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import app.core.ListenerDefaults;
import app.core.VolumeDispatcher;
import app.session.Session;

import i8.c0_2;

import java.util.Objects;

public final class VolumeObserver extends ContentObserver {

    public final AudioManager audioManager;
    public final ServiceLocator store;
    /**
     * Starts at 0, so the first change publishes only if the stream is above zero.
     */
    public float volume;
    public final Context context;
    public final c0_2 lock;

    public VolumeObserver(Handler handler,
                          Context context,
                          c0_2 lock,
                          ServiceLocator store) {
        super(handler);
        this.context      = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.lock         = lock;
        this.store        = store;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        float currentVolume = getVolumeLevel();
        // Callbacks that leave the level unchanged publish nothing.
        boolean isVolumeChanged = currentVolume != volume;
        if (isVolumeChanged) {
            volume = currentVolume;
            publishVolume();
        }

    }

    public final void publishVolume() {
        float volume = this.volume;
        // store must be a VolumeDispatcher; any other ServiceLocator fails here with
        // ClassCastException.
        VolumeDispatcher dispatcher = (VolumeDispatcher) store;
        dispatcher.volume = volume;
        // The registry is looked up lazily on first use
        if (dispatcher.registry == null) {
            dispatcher.registry = ListenerDefaults.instance;
        }
        for (Session session : dispatcher.registry.getSessions()) {
            session.publisher.setVolume(volume);
        }
    }

    public final float getVolumeLevel() {
        // For example, 7 of 15 gives about 0.4667; a max of 0 or a muted stream gives 0 without
        // dividing, and a current above the max is clamped to 1.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Throws NullPointerException when lock is null, before any level is returned.
        Objects.requireNonNull(lock);
        float result;
        if (maxVolume > 0 && currentVolume > 0) {
            float currentVolume2 = (float) currentVolume;
            float volume = currentVolume2 / maxVolume;
            if (volume > 1) {
                volume = 1f;
            }
            result = volume;
        } else {
            result = 0f;
        }
        return result;
    }
}
