/*
 * Turns each row of an audio cursor into a PlaylistTrack and returns them in an ArrayList, then
 * closes the cursor. The row layout is fixed by column position: id, title, album id, file path
 * and duration, then artist at 6 and album at 7. Each track gets a genre looked up by id, a cover
 * location chosen per file and per Android version, Locale.ROOT lowercase copies of its text
 * fields, and a MediaStore content URI built from its id. A null or empty cursor yields an empty
 * list.
 */
package app.sync;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import app.download.MediaLookup;
import app.download.MediaUtils;

import i8.z_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import model.PlaylistTrack;

@v7.e_2(c = "com.cydaria.tagger.SongLoader$getTracks$2", f = "SongLoader.kt", l = {}, m = "invokeSuspend")
public final class GetTracksLambda extends v7.h_2 implements z7.p_2 {
    // Supplied by the caller and walked from the first row by invokeSuspend, which also closes it,
    // so it must not be read again afterwards.
    public final Cursor cursor;

    public GetTracksLambda(Cursor cursor, t7.d_2<? super GetTracksLambda> continuation) {
        super(2, (t7.d_2) continuation);
        this.cursor = cursor;
    }

    @Override
    public final t7.d_2<r7.g_2> create(Object obj, t7.d_2<?> continuation) {
        return (t7.d_2<r7.g_2>) (t7.d_2) new GetTracksLambda(cursor, (t7.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs its body at once; the first
        // argument only passes through create, which does not keep it.
        return ((GetTracksLambda) (Object) create((z_2) obj, (t7.d_2) obj2)).invokeSuspend(r7.g_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2 coroutineSuspended = u7.a_2.COROUTINE_SUSPENDED;
        androidx.activity.k_2.v(obj);
        ArrayList arrayList = new ArrayList();
        Cursor cursor = this.cursor;
        // moveToFirst is false for an empty result, so no rows gives an empty list instead of a
        // loop.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Cursor cursor2 = this.cursor;
                // Columns are read by index, so the query's projection must list them in exactly
                // this order or values land in the wrong fields.
                long id = cursor2.getLong(0);
                String title = cursor2.getString(1);
                long albumId = cursor2.getLong(2);
                String data = cursor2.getString(3);
                long duration = cursor2.getLong(4);
                cursor2.getString(5);
                String artist = cursor2.getString(6);
                String album = cursor2.getString(7);
                // Genre names are keyed by the track's id; an id with no entry gets an empty genre
                // instead of null, which the toLowerCase call below needs.
                String nameGenre = (String) ((HashMap) MediaLookup.genresById.a()).get(id);
                if (nameGenre == null) {
                    nameGenre = "";
                }
                PlaylistTrack track = new PlaylistTrack();
                a8.i_2.e(data, "data");
                // Look for a cover image stored next to the track under /Pictures/
                String artPath = h8.h_2.z(h8.h_2.z(data, "/Music/", "/Pictures/"), ".mp3", ".jpg");
                if (!new File(artPath).exists() || Build.VERSION.SDK_INT >= 29) {
                    track.artPath = "content://media/external/audio/media/" + id + "/albumart";
                } else {
                    track.artPath = artPath;
                }
                // One location feeds every artwork field, so thumbnail, cover, large, small and
                // artwork URI always match.
                track.setThumbnail(track.artPath);
                track.setCover(track.artPath);
                track.setLargeCover(track.artPath);
                track.setSmallCover(track.artPath);
                track.setArtworkUri(track.artPath);
                track.data = data;
                track.setLowerPath(MediaUtils.lowercasePath(data));
                // Null tags become empty strings so the lowercase copies can always be computed;
                // Locale.ROOT keeps the lowercasing the same whatever the device language.
                if (title == null) title = "";
                track.title = title;
                track.lowerTitle = title != null ? title.toLowerCase(Locale.ROOT) : "";
                if (album == null) album = "";
                track.album = album;
                track.lowerAlbum = album != null ? album.toLowerCase(Locale.ROOT) : "";
                if (artist == null) artist = "";
                track.artist = artist;
                track.lowerArtist = artist != null ? artist.toLowerCase(Locale.ROOT) : "";
                track.albumId = albumId;
                track.duration = duration;
                track.genre = nameGenre;
                track.lowerGenre = nameGenre.toLowerCase(Locale.ROOT);
                // API 29+ takes the collection URI from getContentUri("external"), older versions
                // the fixed EXTERNAL_CONTENT_URI; the row id, e.g. 42, is appended as the last
                // path segment.
                String content = ContentUris.withAppendedId(Build.VERSION.SDK_INT >= 29 ? MediaStore.Audio.Media.getContentUri("external") : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
                a8.i_2.e(content, "withAppendedId(withAppendedId, id).toString()");
                track.contentUri = content;
                arrayList.add(track);
            } while (this.cursor.moveToNext());
        }
        // Closing here means the caller hands over ownership of the cursor when it starts this
        // work.
        Cursor cursor3 = this.cursor;
        if (cursor3 != null) {
            cursor3.close();
        }
        return arrayList;
    }
}
