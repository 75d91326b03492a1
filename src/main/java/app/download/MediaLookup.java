package app.download;

/**
 * Shared holders for the album-art URI and the MediaStore lookup maps, each built by the named
 * loader.
 */
public final class MediaLookup {

    public static final MediaLookup INSTANCE = new MediaLookup();

    public static final r7.f_2 albumArtUri = new r7.f_2<>(AlbumArtUriProvider.INSTANCE);

    /**
     * Column order matters: the loaders read index 0 as the id and index 1 as the name or artist.
     */
    public static final String[] genreColumns = new String[]{"_id", "name"};

    public static final String[] albumColumns = new String[]{"_id", "artist"};

    public static final r7.f_2 genresById = new r7.f_2<>(TrackGenresLoader.INSTANCE);

    public static final r7.f_2 genreByTrack = new r7.f_2<>(GenreNamesLoader.INSTANCE);

    public static final r7.f_2 albumNames = new r7.f_2<>(AlbumNamesLoader.INSTANCE);
}
