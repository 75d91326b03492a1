package app.download;

import android.net.Uri;

public final class AlbumArtUriProvider extends a8.j_2 implements z7.a_2 {

    public static final AlbumArtUriProvider INSTANCE = new AlbumArtUriProvider();

    public AlbumArtUriProvider() {
        super(0);
    }

    /**
     * Every call parses a new Uri for the fixed external album-art content location.
     */
    @Override
    public final Object a() {
        return Uri.parse("content://media/external/audio/albumart");
    }
}
