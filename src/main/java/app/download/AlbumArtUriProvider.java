/*
 * Supplies the media store's album-art content Uri; MediaLookup wraps the shared INSTANCE in a
 * Kotlin lazy, so the Uri is parsed on first use of that Lazy.
 */
package app.download;

import android.net.Uri;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlbumArtUriProvider extends Lambda implements Function0 {

    public static final AlbumArtUriProvider INSTANCE = new AlbumArtUriProvider();

    public AlbumArtUriProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Uri.parse("content://media/external/audio/albumart");
    }
}
