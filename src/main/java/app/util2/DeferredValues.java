/*
 * Holds three shared lazy values built through AppHelper.lazyOf from MediaLibraryProvider
 * variants, created once when the class loads and shared by all readers.
 */
package app.util2;

import app.media.query.AppHelper;
import app.ui2.MediaLibraryProvider;

public abstract class DeferredValues {
    public static final n9.m_2 lazyPrimary = AppHelper.lazyOf(MediaLibraryProvider.variant12);
    public static final n9.m_2 lazySecondary = AppHelper.lazyOf(MediaLibraryProvider.variant11);
    public static final n9.m_2 lazyTertiary;

    static {
        AppHelper.lazyOf(MediaLibraryProvider.variant14);
        lazyTertiary = AppHelper.lazyOf(MediaLibraryProvider.variant13);
    }
}
