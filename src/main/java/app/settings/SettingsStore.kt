package app.settings

import android.content.Context
import app.widget.OptionsStore

/** Saves the settings in Options (OptionsStore's options file). */
object SettingsStore {
    fun save(context: Context) {
        OptionsStore.saveOptionsAsync(context)
    }
}
