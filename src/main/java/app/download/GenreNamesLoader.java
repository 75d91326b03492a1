/*
 * Builds a map from genre id to genre name from the media store's genres table.
 * MediaLookup.genreByTrack holds the map lazily, and TrackGenresLoader reads it to turn each
 * membership row's genre id into a name. The cursor is closed on both the normal and the failing
 * path, and a null cursor leaves the map empty.
 */
package app.download;

import android.database.Cursor;
import android.provider.MediaStore;

import app.ui.handlers.AppHolder;

import java.util.HashMap;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GenreNamesLoader extends Lambda implements Function0 {

    public static final GenreNamesLoader INSTANCE = new GenreNamesLoader();

    public GenreNamesLoader() {
        super(0);
    }

    @Override
    public final Object invoke() {
        HashMap map = new HashMap<>();
        Cursor cursor = AppHolder.getInstance().getContentResolver()
                .query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, MediaLookup.genreColumns, null, null, null);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    // The non-short-circuit | evaluates both null checks, so a row missing either
                    // its id or its name is skipped rather than stored with a null.
                    if (!(cursor.isNull(0) | cursor.isNull(1))) {
                        Integer id = cursor.getInt(0);
                        String name = cursor.getString(1);
                        map.put(id, name);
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
        // Runs only when the scan did not throw; passing a null cursor is harmless here.
        CloseableKt.closeFinally(cursor, null);
        return map;
    }
}
