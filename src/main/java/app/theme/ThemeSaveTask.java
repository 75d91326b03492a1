package app.theme;

import android.graphics.Bitmap;

import androidx.activity.k_2;

import app.settings.SettingsStore;
import app.support.MenuHelper;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that makes a theme's image the custom theme. It downloads only when no cached
 * file exists.
 */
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
        return ((ThemeSaveTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        k_2.v(obj);
        MainActivity mainActivity = this.activity;
        // The cache file is named from theme.name plus ".jpg", so themes with the same name share
        // one file.
        File file = new File(mainActivity.getFilesDir(), android.support.v4.media.c_2.b(new StringBuilder(), this.theme.name, ".jpg"));
        if (!file.exists()) {
            // Download the theme image once and cache it as a JPEG in the app's files dir
            try {
                // get() waits for the result. Any throwable from here on is swallowed below, which
                // leaves the current theme unchanged.
                Bitmap bitmap = (Bitmap) ((w5.g_2) com.bumptech.glide.b_2.h(this.activity).a().J(this.theme.url).L()).get();
                if (bitmap != null) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // Quality 100. The stream is closed on both paths, and on error the
                        // original throwable is rethrown after closing.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    } catch (Throwable error) {
                        MenuHelper.closeFinally(fileOutputStream, error);
                        throw error;
                    }
                    MenuHelper.closeFinally(fileOutputStream, null);
                    Options options = Options.INSTANCE;
                    // The setting changes and is saved only after the JPEG is written. A null
                    // bitmap changes nothing.
                    Options.customTheme = file.getAbsolutePath();
                    BaseApplication.AppStateHolder contentProviderHelper = BaseApplication.analyticsHelper;
                    SettingsStore.save(BaseApplication.getMainActivity());
                }
            } catch (Throwable ignored) {
            }

        } else {
            // An existing file is reused as is; url is not consulted again.
            Options options = Options.INSTANCE;
            Options.customTheme = file.getAbsolutePath();
            BaseApplication.AppStateHolder contentProviderHelper = BaseApplication.analyticsHelper;
            SettingsStore.save(BaseApplication.getMainActivity());
        }
        return Unit.INSTANCE;
    }
}
