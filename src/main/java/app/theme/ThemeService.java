package app.theme;

import c9.z_2;

import com.cydaria.gui.mediabrowser.tabs.themes.RemoteTheme;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ThemeService {

    /**
     * Suspending call: the Continuation parameter means callers must run it from a coroutine.
     */
    @e9.f_2("theme.json")
    Object fetchThemes(
            Continuation<? super z_2<List<RemoteTheme>>> continuation);
}
