package app.download;

import android.database.Cursor;
import android.provider.MediaStore;

import app.ui.handlers.AppHolder;

import java.util.HashMap;

public final class AlbumNamesLoader extends a8.j_2 implements z7.a_2 {

    public static final AlbumNamesLoader INSTANCE = new AlbumNamesLoader();

    public AlbumNamesLoader() {
        super(0);
    }

    /**
     * Builds album id (Integer) to artist from MediaStore, so lookups must use Integer keys. Rows
     * with a null artist, or that the "<unknown>" check rejects, are left out. A null cursor gives
     * an empty map, and for a duplicate id the last row wins.
     */
    @Override
    public final Object a() {
        HashMap map = new HashMap<>();
        Cursor cursor = AppHolder.getInstance().getContentResolver()
                .query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, MediaLookup.albumColumns, null, null, null);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    String artist = cursor.getString(1);
                    if (artist != null && !a8.i_2.a(artist, "<unknown>")) {
                        map.put(cursor.getInt(0), artist);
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
