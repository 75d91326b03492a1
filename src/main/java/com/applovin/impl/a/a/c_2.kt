package com.applovin.impl.a.a

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.playlist3.AddToPlaylistDialog
import freemusic.player.R
import com.cydaria.gui.equalizer.EqActivity

/**
 * Click listener that runs one of several handlers, chosen by [a], on the target object [b].
 * (The AppLovin, MaterialDatePicker and sliding-panel click lambdas merged in here are those
 * libraries' own; the item-click, power-saver, chat-send and "search on YouTube" handlers are
 * held by the copies the app builds: ItemClickSupport/ActionClickListener, PlayerLockService,
 * the chat fragment and ActionClickHandler case 4.)
 */
class c_2(@JvmField val b: Any?, @JvmField val a: Int) : View.OnClickListener {

    /**
     * The value of a, fixed at construction, picks the handler, and b is cast to the type that
     * handler expects. A mismatched pair fails here with a ClassCastException.
     */
    override fun onClick(view: View) {
        when (a) {
            5 -> {
                val dialog = b as DialogFragment
                dialog.dismiss()
            }
            6 -> {
                val activity = b as EqActivity
                val resetListener = DialogInterface.OnClickListener { _, _ ->
                    // The current band levels are saved before the gallery jumps to the custom
                    // preset; clicks within 100 ms collapse into one refresh.
                    activity.saveBandLevels(true)
                    activity.presetGallery?.setAnimationDuration(1000)
                    activity.presetGallery?.setSelection(activity.customPresetIndex, true)
                    activity.refreshHandler.removeMessages(3)
                    activity.refreshHandler.sendEmptyMessageDelayed(3, 100L)
                    EqActivity.pushEqSettings()
                }
                val builder = AlertDialog.Builder(activity)
                val string = activity.getString(R.string.reset_eq_confirmation)
                builder.setMessage(string)
                builder.setIcon(android.R.drawable.ic_dialog_alert)
                builder.setPositiveButton(android.R.string.yes, resetListener).setNegativeButton(android.R.string.no, null).create()
                    .show()
            }
            10 -> {
                val dialog = b as AddToPlaylistDialog
                val onConfirm = dialog.holder
                // The confirm callback, if set, runs before the dialog is dismissed. The dialog is
                // dismissed even when no callback is set.
                if (onConfirm != null) {
                    onConfirm.invoke()
                }
                dialog.dialog!!.dismiss()
            }
            11 -> {
                val activity = b as AppCompatActivity
                activity.onBackPressed()
            }
        }
    }
}
