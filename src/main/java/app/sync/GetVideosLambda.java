/*
 * Turns each row of a video cursor into a PlaylistTrack and returns them in an ArrayList; a null
 * or empty cursor gives an empty list. The column order is id, title, album id, file path,
 * duration, artist, album, which puts artist and album one column earlier than the audio layout.
 * The video file's own path stands in for every artwork field, and the content URI is built
 * against the video MediaStore collection. No genre is set, and the cursor is not closed here, so
 * closing it stays with the caller.
 */
package app.sync;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import app.download.MediaUtils;

import i8.z_2;

import java.util.ArrayList;
import java.util.Locale;

import model.PlaylistTrack;

@v7.e_2(c = "com.cydaria.tagger.SongLoader$getVideos$2", f = "SongLoader.kt", l = {}, m = "invokeSuspend")
public final class GetVideosLambda extends v7.h_2 implements z7.p_2 {
    public final Cursor cursor;

    public GetVideosLambda(Cursor cursor, t7.d_2<? super GetVideosLambda> continuation) {
        super(2, (t7.d_2) continuation);
        this.cursor = cursor;
    }

    @Override
    public final t7.d_2<r7.g_2> create(Object obj, t7.d_2<?> continuation) {
        return (t7.d_2<r7.g_2>) (t7.d_2) new GetVideosLambda(cursor, (t7.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body of a fresh copy made by create with the given continuation; the first
        // argument is not stored.
        return ((GetVideosLambda) (Object) create((z_2) obj, (t7.d_2) obj2)).invokeSuspend(r7.g_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2 coroutineSuspended = u7.a_2.COROUTINE_SUSPENDED;
        androidx.activity.k_2.v(obj);
        ArrayList arrayList = new ArrayList();
        Cursor cursor = this.cursor;
        if ((cursor != null && cursor.moveToFirst())) {
            do {
                // Index-based reads: the projection must match this order exactly or values land
                // in the wrong fields.
                long id = cursor.getLong(0);
                String title = cursor.getString(1);
                long albumId = cursor.getLong(2);
                String data = cursor.getString(3);
                long duration = cursor.getLong(4);
                String artist = cursor.getString(5);
                String album = cursor.getString(6);
                PlaylistTrack track = new PlaylistTrack();
                a8.i_2.e(data, "data");
                track.data = data;
                track.setLowerPath(MediaUtils.lowercasePath(data));
                // Null text columns become empty strings before the Locale.ROOT lowercase copies
                // are taken, so the search fields are never null.
                if (title == null) title = "";
                track.title = title;
                track.lowerTitle = title != null ? title.toLowerCase(Locale.ROOT) : "";
                if (album == null) album = "";
                track.album = album;
                track.lowerAlbum = album != null ? album.toLowerCase(Locale.ROOT) : "";
                if (artist == null) artist = "";
                track.artist = artist;
                track.lowerArtist = artist != null ? artist.toLowerCase(Locale.ROOT) : "";
                // All artwork fields hold the video file path rather than a separate image path.
                track.artPath = data;
                track.setThumbnail(data);
                track.setCover(track.artPath);
                track.setLargeCover(track.artPath);
                track.setSmallCover(track.artPath);
                track.albumId = albumId;
                track.duration = duration;
                // Same version split as for audio: API 29+ uses getContentUri("external"), older
                // versions EXTERNAL_CONTENT_URI, with the row id appended.
                String contentUri = ContentUris.withAppendedId(Build.VERSION.SDK_INT >= 29 ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString();
                a8.i_2.e(contentUri, "withAppendedId(externalContentUri, id).toString()");
                track.contentUri = contentUri;
                arrayList.add(track);
            } while (cursor.moveToNext());
        }
        return arrayList;
    }
}
