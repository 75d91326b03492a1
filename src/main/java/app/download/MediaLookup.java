/*
 * Holds shared media-store lookups. These are the album-art Uri and three maps built lazily on
 * first getValue, plus the column lists the album and genre loaders query.
 */
package app.download;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MediaLookup {

    public static final MediaLookup INSTANCE = new MediaLookup();

    public static final Lazy albumArtUri = LazyKt.lazy(AlbumArtUriProvider.INSTANCE);

    public static final String[] genreColumns = new String[]{"_id", "name"};

    public static final String[] albumColumns = new String[]{"_id", "artist"};

    /**
     * genresById maps track id to genre name, and loading it forces genreByTrack, which maps genre
     * id to genre name.
     */
    public static Lazy genresById = LazyKt.lazy(TrackGenresLoader.INSTANCE);

    public static Lazy genreByTrack = LazyKt.lazy(GenreNamesLoader.INSTANCE);

    public static final Lazy albumNames = LazyKt.lazy(AlbumNamesLoader.INSTANCE);
}
