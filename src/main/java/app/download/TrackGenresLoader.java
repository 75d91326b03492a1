/*
 * Builds a map from audio track id, stored as a Long, to genre name. It reads every
 * genre-membership row from the media provider's genres/all/members Uri. Each row's genre id is
 * turned into a name through MediaLookup.genreByTrack, so building this map first forces the
 * genre-name map to load. MediaLookup.genresById holds the result lazily.
 */
package app.download;

import android.database.Cursor;
import android.net.Uri;

import app.ui.handlers.AppHolder;

import java.util.HashMap;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TrackGenresLoader extends Lambda implements Function0 {

    public static final TrackGenresLoader INSTANCE = new TrackGenresLoader();

    public TrackGenresLoader() {
        super(0);
    }

    @Override
    public final Object invoke() {
        HashMap map = new HashMap<>();
        Cursor cursor = AppHolder.getInstance().getContentResolver()
                .query(Uri.parse("content://media/external/audio/genres/all/members"),
                        new String[]{"audio_id", "genre_id"}, null, null, null);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    // Rows with a null audio_id or a null genre_id are skipped.
                    if (!(cursor.isNull(0) | cursor.isNull(1))) {
                        String genre = (String) ((HashMap) MediaLookup.genreByTrack.getValue()).get(cursor.getInt(1));
                        // A genre id missing from the name map is stored as "", so a track with a
                        // membership row never maps to null.
                        if (genre == null) {
                            genre = "";
                        }
                        // A track in several genres keeps only the last row's name, because put
                        // replaces the earlier value.
                        map.put(cursor.getLong(0), genre);
                    }
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(cursor, e);
                }
            }
        }
        CloseableKt.closeFinally(cursor, null);
        return map;
    }
}
