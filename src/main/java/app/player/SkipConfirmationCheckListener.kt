/*
 * Copies the checkbox state into the Options field named by fieldName through reflection, then
 * saves the options with saveOptionsAsync. If the field is missing or not a boolean, the exception
 * is ignored and nothing is saved.
 */
package app.player

import android.content.Context
import android.widget.CompoundButton
import app.widget.OptionsStore
import com.cydaria.components.options.Options

class SkipConfirmationCheckListener(@JvmField val context: Context) : CompoundButton.OnCheckedChangeListener {
    @JvmField
    val fieldName = "skipDeleteFromSdCardConfirmation"

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        try {
            // The option is set by its field name through reflection
            val field = Options::class.java.getField(fieldName)
            // Passing null as the receiver works only because the field is static.
            field.setBoolean(null, isChecked)
            OptionsStore.saveOptionsAsync(context)
        } catch (e: Exception) {
        }
    }
}
