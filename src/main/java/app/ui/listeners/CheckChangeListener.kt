/*
 * Handles the equalizer on/off switch of an EqActivity when listenerType is 0; for any other type,
 * the callback does nothing.
 */
package app.ui.listeners

import android.view.KeyEvent
import android.widget.CompoundButton
import android.widget.Toast
import app.player.DialogUtils
import com.cydaria.components.options.Options
import com.cydaria.gui.equalizer.EqActivity
import com.google.android.material.chip.Chip
import freemusic.player.R

class CheckChangeListener
        (val listenerObject: KeyEvent.Callback,
        val listenerType: Int): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {
            when (this.listenerType) {
                0 -> {
                    val formattedToastResource: EqActivity = this.listenerObject as EqActivity

                    // Presets that are null, empty or only whitespace cannot be read
                    val eqLaunchActivityClass = Options.eqPresets.isNullOrBlank()
                    if (eqLaunchActivityClass) {
                        Toast.makeText(formattedToastResource, R.string.cannot_read_eq_presets, Toast.LENGTH_LONG).show()
                        // When presets are unreadable, the switch state is ignored and the
                        // equalizer is forced off. refreshUi runs after that change, so it sees
                        // eqEnabled as false.
                        Options.eqEnabled = false
                        formattedToastResource.refreshUi()
                    }

                    else {
                        Options.eqEnabled = checked
                        // takeIf yields null when checked is false, so the elvis picks eq_off;
                        // when checked is true, eq_on is kept.
                        val eqOnOrOff: Int = R.string.eq_on.takeIf { checked } ?: R.string.eq_off
                        DialogUtils.showCenteredToast(eqOnOrOff, formattedToastResource)
                        formattedToastResource.refreshUi()
                        // Settings are pushed only after eqEnabled has been updated, and never on
                        // the unreadable-presets path.
                        EqActivity.pushEqSettings()
                    }

                    return
                }
            }

            // Default case removed: it was Material Chip's own internal listener forwarding (private Chip fields), library code.
    }
}
