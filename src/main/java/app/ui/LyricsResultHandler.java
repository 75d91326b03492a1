/*
 * Kotlin callback that takes a list of LocaleItem results and stores a language name derived from
 * the first item's data on the activity. It then refreshes the translate label and loads a URL
 * built from that name and the activity's saved URL.
 */
package app.ui;

import com.cydaria.components.LyricsActivity;

import java.util.ArrayList;

import app.download.Codec;
import app.locale.LocaleItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class LyricsResultHandler extends Lambda implements Function1 {
    public final LyricsActivity activity;

    public LyricsResultHandler(LyricsActivity lyricsActivity) {
        super(1);
        this.activity = lyricsActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        // A null or empty list does nothing, and the callback always returns Unit.
        if ((arrayList != null ? arrayList.size() : 0) > 0) {
            String replace = null;
            LocaleItem localeItem;
            String data;
            if (arrayList != null && (localeItem = (LocaleItem) arrayList.get(0)) != null) {
                data = localeItem.data;
            } else {
                data = null;
            }
            if (data != null) {
                replace = StringsKt.replace(data, "", "-", false);
            }
            // languageName is overwritten only when a value was derived; otherwise the previous
            // name stays.
            if (replace != null) {
                this.activity.languageName = replace;
            }
            LyricsActivity lyricsActivity = this.activity;
            int i = LyricsActivity.initialMode;
            lyricsActivity.updateTranslateLabel(lyricsActivity);
            // Loaded after updateTranslateLabel, with savedUrl appended at the end.
            this.activity.loadUrl(Codec.decode("") + replace + ""
                    + this.activity.savedUrl);
        }
        return Unit.INSTANCE;
    }
}
