/*
 * Routes a dialog button press to one of seven actions picked by the integer tag, casting the
 * single captured object to the type that branch expects. Tags 0 to 2 pass the dialog and the
 * pressed button index on to static handlers. Tag 3 dismisses the dialog and then calls back. The
 * remaining tags act directly on equalizer state, a playlist task, or a name typed into a playlist
 * dialog.
 */
package com.applovin.impl.mediation.debugger

import android.content.DialogInterface
import android.net.Uri
import android.widget.Toast
import app.actions.AddToPlaylistTask
import app.actions.CreatePlaylistCoroutine
import app.actions.EditTextAction
import app.async.BackgroundScope
import app.util2.ThreadPools
import com.cydaria.gui.equalizer.EqActivity
import events.ActionFunction
import freemusic.player.R

// Shared dialog listener; [a] selects which action runs with the captured object [b].
class c_2(
    @JvmField val b: Any,
    @JvmField val a: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (a) {
            0 -> {
                b_2.a(b as b_2, dialog, which)
            }
            1 -> {
                val uri = b as Uri
                com.applovin.impl.privacy.a.c_2.c(uri, dialog, which)
            }
            2 -> {
                val runnable = b as Runnable
                com.applovin.impl.sdk.b.b_2.f(runnable, dialog, which)
            }
            3 -> {
                val callback = b as ActionFunction
                // The dialog is closed before the callback runs, so the callback never sees it
                // still open.
                dialog.dismiss()
                callback.invoke()
            }
            4 -> {
                val activity = b as EqActivity
                // The band levels are saved first. The preset gallery then animates to the custom
                // preset slot, and each gallery read tolerates a null gallery.
                activity.saveBandLevels(true)
                val gallery = activity.presetGallery
                if (gallery != null) {
                    gallery.setAnimationDuration(1000)
                }
                val selectionGallery = activity.presetGallery
                if (selectionGallery != null) {
                    selectionGallery.setSelection(activity.customPresetIndex, true)
                }
                val handler = activity.refreshHandler
                // Removing any pending message 3 before re-posting it keeps at most one refresh
                // queued, due 100 ms after the latest press. Repeated presses push the refresh
                // back instead of stacking it.
                handler.removeMessages(3)
                handler.sendEmptyMessageDelayed(3, 100L)
                EqActivity.pushEqSettings()
            }
            5 -> {
                val task = b as AddToPlaylistTask
                task.execute()
            }
            else -> {
                val action = b as EditTextAction
                val editable = action.input.text.toString()
                // Trimming drops leading and trailing characters at or below a space, so a name
                // made only of spaces counts as empty and shows the toast instead of creating a
                // playlist.
                val trimmed = editable.trim { it <= ' ' }
                if (trimmed.isNotEmpty()) {
                    com.bumptech.glide.d_2.A(
                        BackgroundScope.instance,
                        ThreadPools.dispatcher,
                        CreatePlaylistCoroutine(action, trimmed, null),
                        2
                    )
                } else {
                    Toast.makeText(action.context, R.string.empty_playlist_name, 0).show()
                }
                // Runs whether or not a playlist was created.
                action.execute()
            }
        }
    }
}
