/*
 * Coroutine body that makes a theme's image the app's custom background. It keeps a JPEG copy in
 * the files directory and downloads it through Glide only when no file of that name exists. It
 * then stores the file's absolute path in Options.customTheme and saves the options
 * asynchronously. Any failure while downloading or writing is swallowed, leaving the option
 * unchanged. create and invoke follow the coroutine lambda contract: each invocation builds a
 * fresh task with the same activity and theme and runs invokeSuspend, which has no suspension
 * points.
 */
package app.theme;

import android.graphics.Bitmap;


import app.widget.OptionsStore;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.themes.ThemeRecyclerViewAdapter$onBindViewHolder$1$1$1", f = "ThemeRecyclerViewAdapter.kt", l = {}, m = "invokeSuspend")
public final class ThemeSaveTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MainActivity activity;
    public final ThemeItem theme;

    public ThemeSaveTask(MainActivity activity, ThemeItem theme, Continuation<? super ThemeSaveTask> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.theme = theme;

    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new ThemeSaveTask(this.activity, this.theme, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ThemeSaveTask) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // The file name comes from the theme's name alone, so two themes with the same name share
        // one cached file.
        File file = new File(mainActivity.getFilesDir(), this.theme.getName() + ".jpg");
        if (!file.exists()) {
            // Download the theme image once and cache it as a JPEG in the app's files dir
            try {
                // submit().get() blocks until Glide finishes or fails, so this must not run on the
                // main thread.
                Bitmap bitmap = com.bumptech.glide.Glide.with(this.activity).asBitmap().load(this.theme.getUrl()).submit().get();
                if (bitmap != null) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // Quality is 100, and a false return is turned into an IOException so it
                        // takes the same cleanup path as a thrown error.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                            throw new IOException("JPEG not written");
                        }
                    } catch (Throwable error) {
                        // Closes with the error attached, then deletes the partial file; otherwise
                        // the exists() test above would reuse a broken image on every later run.
                        CloseableKt.closeFinally(fileOutputStream, error);
                        file.delete();
                        throw error;
                    }
                    try {
                        CloseableKt.closeFinally(fileOutputStream, null);
                    } catch (Throwable error) {
                        // A failed close can also leave a truncated file, so it is deleted too.
                        file.delete();
                        throw error;
                    }
                    Options options = Options.INSTANCE;
                    // Set only after the stream has closed, so the stored path never names a
                    // half-written file.
                    Options.customTheme = file.getAbsolutePath();
                    BaseApplication.AnalyticsLogger contentProviderHelper = BaseApplication.analyticsHelper;
                    OptionsStore.INSTANCE.saveOptionsAsync(BaseApplication.getMainActivity());
                }
            } catch (Throwable ignored) {
            }

        } else {
            // A cached file is found, so it is reused without any download.
            Options options = Options.INSTANCE;
            Options.customTheme = file.getAbsolutePath();
            BaseApplication.AnalyticsLogger contentProviderHelper = BaseApplication.analyticsHelper;
            OptionsStore.INSTANCE.saveOptionsAsync(BaseApplication.getMainActivity());
        }
        return Unit.INSTANCE;
    }
}
