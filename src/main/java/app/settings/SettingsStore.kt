package app.settings

import android.content.Context
import app.widget.OptionsStore

/** Saves the settings in Options (OptionsStore's options file). */
object SettingsStore {
    /**
     * Saves on the caller's thread (the remote config's io thread), so the saves before and after the config is
     * applied reach the file in that order (two save threads could leave the earlier one's values in the file).
     */
    fun save(context: Context) {
        OptionsStore.saveOptionsFile(context)
    }
}
