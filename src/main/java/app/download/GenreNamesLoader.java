package app.download;

import android.database.Cursor;
import android.provider.MediaStore;

import app.ui.handlers.AppHolder;

import java.util.HashMap;

public final class GenreNamesLoader extends a8.j_2 implements z7.a_2 {

    public static final GenreNamesLoader INSTANCE = new GenreNamesLoader();

    public GenreNamesLoader() {
        super(0);
    }

    /**
     * Builds genre id (Integer) to name from MediaStore. Rows with a null id or name are skipped,
     * and a null cursor yields an empty map. TrackGenresLoader looks names up by the Integer from
     * getInt, so keys must stay Integer.
     */
    @Override
    public final Object a() {
        HashMap map = new HashMap<>();
        Cursor cursor = AppHolder.getInstance().getContentResolver()
                .query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, MediaLookup.genreColumns, null, null, null);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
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
                    c.c_2.f(cursor, e);
                }
            }
        }
        c.c_2.f(cursor, null);
        return map;
    }
}
