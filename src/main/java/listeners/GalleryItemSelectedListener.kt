package listeners

import android.view.View
import android.widget.AdapterView
import com.cydaria.components.options.Options
import com.cydaria.gui.equalizer.EqActivity

/**
 * Equalizer screen listener: a preset picked in the gallery becomes the selected preset, the
 * curve moves to it and the service gets the settings; a band dragged on the curve is stored as
 * the Custom preset.
 */
class GalleryItemSelectedListener(val activity: EqActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.selectedPreset = position
        Options.eqPresetIndex = position
        EqActivity.applyBandLevels(activity, true)
        EqActivity.pushEqSettings()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /** The user changed the curve: the levels are saved as Custom, which becomes selected. */
    fun onBandsChanged() {
        activity.saveBandLevels(false)
        activity.selectedPreset = activity.customPresetIndex
        activity.presetGallery?.setSelection(activity.customPresetIndex)
        EqActivity.pushEqSettings()
    }
}
