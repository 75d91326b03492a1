package app.picker

import app.dialog.NameValuePair
import app.widget.OptionsStore
import com.cydaria.SettingsActivity
import com.cydaria.components.options.Options

/**
 * Result of a settings picker. The language picker (kind 3) stores the picked language code and
 * restarts the process so every screen loads in it; an empty pick changes nothing.
 */
class PickerCallback(private val activity: SettingsActivity, private val kind: Int) : (ArrayList<NameValuePair>?) -> Unit {
    override fun invoke(selected: ArrayList<NameValuePair>?) {
        if (selected.isNullOrEmpty()) return
        Options.locale = selected[0].data
        OptionsStore.saveOptionsFile(activity)
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
    }
}
