/*
 * Builds a map from album id to artist name by reading the media store's albums table, and
 * MediaLookup.albumNames runs it lazily on first access. Rows whose artist is null or the
 * "<unknown>" placeholder are left out. The cursor is closed whether the scan finishes or throws,
 * and a null cursor yields an empty map.
 */
package app.download;

import android.database.Cursor;
import android.provider.MediaStore;

import app.ui.handlers.AppHolder;

import java.util.HashMap;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumNamesLoader extends Lambda implements Function0 {

    public static final AlbumNamesLoader INSTANCE = new AlbumNamesLoader();

    public AlbumNamesLoader() {
        super(0);
    }

    @Override
    public final Object invoke() {
        HashMap map = new HashMap<>();
        Cursor cursor = AppHolder.getInstance().getContentResolver()
                .query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, MediaLookup.albumColumns, null, null, null);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    // Column indexes follow MediaLookup.albumColumns: 0 is _id and 1 is artist.
                    String artist = cursor.getString(1);
                    if (artist != null && !Intrinsics.areEqual(artist, "<unknown>")) {
                        map.put(cursor.getInt(0), artist);
                    }
                }
            } catch (Throwable e) {
                // On any failure the cursor is closed with the exception attached, and the
                // exception is rethrown, so the closing call below is never reached twice.
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(cursor, e);
                }
            }
        }
        // Reached only after a normal scan; closeFinally does nothing for a null cursor.
        CloseableKt.closeFinally(cursor, null);
        return map;
    }
}
