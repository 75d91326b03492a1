package app.download;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Pair;

import freemusic.player.R;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import java.io.File;
import java.util.Locale;

// Removed with no callers: initialize (the ad-measurement SDK's activation, not served) and resumeCompat (kotlinx DispatchedTask internals).
/**
 * Static media helpers: library setup, LIKE clause building, album art lookup and continuation
 * resumption.
 */
public final class MusicUtils {

    public static MusicUtils instance;

    /**
     * Adds a Job only when the context has no element under that key, so an element the caller
     * supplied is kept.
     */
    public static final CoroutineScope createScope(CoroutineContext context) {
        if (context.get(Job.Key) == null) context = context.plus(JobKt.Job((Job) null));
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /**
     * Builds an SQL condition matching term at the start of each column, or right after any listed
     * separator. Each Pair is (column name as String, Boolean for comparing lower(column)).
     * Example: term "ab", column ("title", false) gives (title LIKE "ab%" ESCAPE '\') OR
     * (title LIKE "% ab%" ESCAPE '\') OR ... one clause per separator.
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
        t = t.replace("%", "\\%");
        t = t.replace("_", "\\_");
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
            l.append("(").append(selectedColumn).append(" LIKE \"").append(t).append("%\" ESCAPE '\\')");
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
            if (!MediaUtils.isBlank(urlId) && urlId.startsWith("/storage/") && (index = urlId.lastIndexOf(".")) != -1) {
                String substr = urlId.substring(index);
                path = urlId.replace(substr, ".jpg");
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
