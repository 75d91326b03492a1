/*
 * Pairs a display title with a data string; the constructor rejects null for either one.
 */
package app.locale;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleItem {
    public final String title;
    public final String data;

    public LocaleItem(String title, String data) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(data, "data");
        this.title = title;
        this.data = data;
    }
}
