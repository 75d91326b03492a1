package app.download;

import android.app.Application;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.Pair;
import android.view.WindowManager;

import freemusic.player.R;

import i8.c0_2;
import i8.d1_2;
import i8.f1_2;
import i8.k0_2;
import i8.x1_2;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

/**
 * Static media helpers: library setup, LIKE clause building, album art lookup and continuation
 * resumption.
 */
public final class MusicUtils {

    public static MusicUtils instance;
    public static g2.a_2 initState = new g2.a_2();

    /**
     * Adds an f1_2 only when the context has no element under that key, so an element the caller
     * supplied is kept.
     */
    public static final i8.z_2 createScope(t7.f_2 context) {
        if (context.a(d1_2.b_2.c) == null) context = context.u(new f1_2(null));
        return new m8.d_2(context);
    }

    public static void initialize(Context context) {
        g2.a_2 initState = MusicUtils.initState;

        // Only the application context is stored in the static fields below, so no activity is
        // kept alive by them.
        Context applicationContext = context.getApplicationContext();
        c.b_2.b(applicationContext, "Application Context cannot be null");
        if (initState.a) {
            return;
        }
        // The flag is set before any setup, so a second call returns early even if setup threw
        // part way.
        initState.a = true;
        k2.g_2 manager = k2.g_2.a();
        Objects.requireNonNull(manager.c);
        c0_2 callback = new c0_2();
        u.c_2 config = manager.b;
        Handler handler = new Handler();
        Objects.requireNonNull(config);
        manager.d = new h2.b_2(handler, applicationContext, callback, manager);
        k2.b_2 activityCallbacks = k2.b_2.f;
        // Lifecycle callbacks can only be registered on an Application; any other context skips
        // this step.
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(activityCallbacks);
        }
        WindowManager previousWindowManager = m2.a_2.a;
        // Density and window manager are cached statically once and not refreshed later.
        m2.a_2.c = applicationContext.getResources().getDisplayMetrics().density;
        m2.a_2.a = (WindowManager) applicationContext.getSystemService("window");
        k2.d_2.b.a = applicationContext.getApplicationContext();
    }

    /**
     * Builds an SQL condition matching term at the start of each column, or right after any listed
     * separator. Each Pair is (column name as String, Boolean for comparing lower(column)).
     * Example: term "ab", column ("title", false) gives (title LIKE "ab%") OR (title LIKE "% ab%"
     * ESCAPE '\') OR ... one clause per separator.
     */
    public static final String buildLikeClause(String term, Pair... columns) {
        final String[] specialCharacters = new String[]{
                " ", "\"\"",
                "'", "(", ")",
                "[", "]", "{", "}",
                "@", ".", "|",
                "\\\\",
                ":", ";", "!",
                "@", "#", "$", "^", "&", "*",
                "\\%", "\\_", "-", "+", "=", "/",
                ",", "<", ">", "?", "`", "~"};
        StringBuilder l = new StringBuilder("");
        // Lower-cased so it can match lower() applied to the column.
        String t = term.toLowerCase(Locale.getDefault());
        // % and _ are LIKE wildcards, so they are escaped to match literally.
        t = h8.h_2.z(t, "%", "\\%");
        t = h8.h_2.z(t, "_", "\\_");
        // a double quote would end the quoted pattern, so it is doubled
        t = t.replace("\"", "\"\"");
        boolean first = true;

        // With no columns the result is an empty string.
        for (final Pair column : columns) {
            if (!first) {
                l.append(" OR ");
            } else {
                first = false;
            }
            // first must be a String and second a Boolean, or the casts throw ClassCastException.
            String selectedColumn = (Boolean) column.second ? "lower(" + (String) column.first + ")" : (String) column.first;
            l.append("(").append(selectedColumn).append(" LIKE \"").append(t).append("%\")");
            // add LIKE pattern: "%:" OR "%_"
            for (String item : specialCharacters) {
                l.append(" OR ").append("(").append(selectedColumn).append(
                        " LIKE \"%").append(item).append(t).append("%\" ESCAPE '\\')");
            }
        }
        return l.toString();
    }

    public static final Object loadAlbumArt(final Context context, final String urlId, final String albumArt) {
        Object defaultIcon = R.drawable.art1; // DEFAULT ICON
        Object filename = MediaUtils.isNoCover(albumArt) ? defaultIcon : albumArt;
        byte[] embedded = null;

        if (albumArt.startsWith("content://")) {
            String path;
            int index;

            // A cover path derived from a urlId under /storage/ is tried first; it is used only
            // when it is non-blank and the file exists.
            if (!MediaUtils.isBlank(urlId) && urlId.startsWith("/storage/") && (index = h8.k_2.H(urlId, ".", 0, 6)) != -1) {
                String substr = urlId.substring(index);
                path = h8.h_2.z(urlId, substr, ".jpg");
            } else {
                path = "";
            }

            if (!MediaUtils.isBlank(path) && (new File(path)).exists()) {
                filename = path;
            } else if (albumArt.endsWith("/0")) {
                File file = new File(urlId);
                if (file.isFile()) {
                    Uri uri = Uri.fromFile(file);
                    // read the cover embedded in the file
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    // Read failures, including running out of memory on a large picture, leave
                    // embedded null so the default icon is returned.
                    try {
                        mediaMetadataRetriever.setDataSource(context, uri);
                        embedded = mediaMetadataRetriever.getEmbeddedPicture();
                    } catch (RuntimeException e) {
                        boolean isCommon = AppInfo.isCommon;
                    } catch (OutOfMemoryError e) {
                        boolean isCommon = AppInfo.isCommon;
                    } finally {
                        try {
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                            throw rethrow(e);
                        }
                    }
                }
                filename = embedded != null ? embedded : defaultIcon;
            }
        }

        return filename;
    }

    /**
     * Hands the task's outcome to the continuation: the exception when one is present, otherwise
     * its value.
     */
    public static final void resumeCompat(k0_2 task, t7.d_2 continuation, boolean allowDirectResolution) {
        Object state = task.g();
        Throwable exception = task.c(state);
        Object result = exception != null ? androidx.activity.k_2.g(exception) : task.d(state);

        // Direct resolution requires continuation to be an m8.e_2. Its inner continuation is
        // resumed on this thread with the inner context state installed, and the old state is put
        // back in finally, so a throwing resume still restores it.
        if (allowDirectResolution) {
            final m8.e_2 dispatched = (m8.e_2) continuation;
            final t7.d_2 inner = dispatched.g;
            final Object countOrElement = dispatched.i;
            final t7.f_2 innerContext = inner.getContext();
            final Object oldValue = m8.r_2.b(innerContext, countOrElement);
            final x1_2 undispatched = oldValue != m8.r_2.a_5 ? i8.v.d(inner, innerContext, oldValue) : null;
            try {
                dispatched.g.resumeWith(result);
            } finally {
                if (undispatched == null || undispatched.b0()) {
                    m8.r_2.a(innerContext, oldValue);
                }
            }
        } else {
            continuation.resumeWith(result);
        }
    }

    /**
     * Only states 1 and 2 count as running; 0, negatives and larger values do not.
     */
    public static final boolean isRunningState(int i) {
        return i == 1 || i == 2;
    }

    // Rethrows the exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
