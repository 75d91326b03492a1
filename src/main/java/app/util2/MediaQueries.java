/*
 * Holds shared query settings created when the class first loads: two column projections pairing
 * "_id" with a name or artist column, and two lazily built sort orders from MediaLibraryProvider
 * variants.
 */
package app.util2;

import app.media.query.AppHelper;
import app.ui2.MediaLibraryProvider;

public abstract class MediaQueries {
    public static final n9.m_2 firstSortOrder;
    public static final n9.m_2 secondSortOrder;
    public static final String[] songProjection;
    public static final String[] artistProjection;

    static {
        AppHelper.lazyOf(MediaLibraryProvider.variant4);
        songProjection = new String[]{"_id", "name"};
        artistProjection = new String[]{"_id", "artist"};
        firstSortOrder = AppHelper.lazyOf(MediaLibraryProvider.variant6);
        secondSortOrder = AppHelper.lazyOf(MediaLibraryProvider.variant7);
        AppHelper.lazyOf(MediaLibraryProvider.variant5);
    }
}
