/*
 * Checks once, when the class loads, whether AudioManager has registerRemoteControlClient and
 * unregisterRemoteControlClient for the client class that ReflectionBridge loads. The register
 * method is kept in registerMethod. available becomes true only if both lookups succeed, so
 * registerMethod can be set while available is still false if only the unregister lookup fails.
 */
package app.playback;

import android.media.AudioManager;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteControlHelper {
    public static final RemoteControlHelper instance = new RemoteControlHelper();
    public static Method registerMethod;
    public static boolean available;

    static {
        try {
            ClassLoader classLoader = RemoteControlHelper.class.getClassLoader();
            ReflectionBridge.Companion companion = ReflectionBridge.Companion;
            Intrinsics.checkNotNullExpressionValue(classLoader, "classLoader");

            Class<?> audioManagerClass = AudioManager.class;
            Class<?> remoteControlClientClass = companion.loadRemoteControlClientClass(classLoader);

            registerMethod = audioManagerClass.getMethod("registerRemoteControlClient", remoteControlClientClass);

            // Validate existence of unregister method, but result is unused
            audioManagerClass.getMethod("unregisterRemoteControlClient", remoteControlClientClass);
            // Reached only after both lookups succeed, so check available before using
            // registerMethod.
            available = true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | SecurityException ignored) {
            // The remote control client API stays unavailable.
        }
    }
}
