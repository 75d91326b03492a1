/*
 * Handles dialog clicks for four actions picked by the integer tag, with two captured objects
 * whose types depend on the tag. Tag 3 is a player options menu. There the pressed item index
 * picks one action: creating a playlist, running a delayed player update, launching the
 * CircularTimePicker or PlaybackSpeedPicker activity, or collapsing the player panel and searching
 * for the current track. A tag outside 1 to 4 matches no branch and does nothing.
 */
package com.applovin.impl.privacy.a

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.norlalio.FloatingPlayer
import app.player.DialogUtils
import app.dispatch.DispatchCallback
import app.helper.AppHelpers
import app.player.coroutines.DelayedPlayerUpdate
import app.util2.ThreadPools
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.CircularTimePicker
import com.cydaria.components.PlaybackSpeedPicker
import com.cydaria.gui.mediabrowser.PlayerFragment
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import freemusic.player.R

// Shared dialog listener; [a] selects which action runs with the captured objects [b] and [c].
// (The AppLovin consent-flow and ExoPlayer track-selection dialog lambdas merged in here are those
// libraries' own and run inside them.)
class k_2(
    @JvmField val b: Any,
    @JvmField val a: Int,
    @JvmField val c: Any
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (a) {
            1 -> {
                val context = b as Context
                val url = c as String
                // The dialog is closed before the URL is handed to the helper, so it is not left
                // open behind the page.
                dialog.dismiss()
                AppHelpers.openWebPage(context, url)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val onSelect = b as (String) -> Unit
                val itemsArray = c as Array<String>
                // The pressed index maps straight into the captured array; for example, which = 1
                // with ["a", "b"] passes "b". This relies on the dialog listing the same items in
                // the same order.
                onSelect.invoke(itemsArray[which])
            }
            3 -> {
                val fragment = b as PlayerFragment
                val activity = c as MainActivity?
                when (which) {
                    0 -> {
                        val activityContext = fragment.activity
                        // Without an attached activity no builder is created, and the new-playlist
                        // dialog is skipped without notice.
                        val builder = if (activityContext != null) {
                            // With the false flag, MaterialDialog rejects empty input; the entered
                            // name goes to a DispatchCallback holding the fragment, its activity
                            // and mode 6.
                            MaterialDialog.Builder(activityContext)
                                .title(R.string.new_playlist)
                                .inputType(49)
                                .positiveText(R.string.ok)
                                .input(R.string.playlist_name, R.string.empty, false,
                                    DispatchCallback(fragment, activityContext, 6))
                        } else {
                            null
                        }
                        if (builder != null) {
                            val dialogInstance = builder.build()
                            if (dialogInstance != null) {
                                // The dialog is shown through DialogUtils on
                                // BaseApplication.mainActivity, not on the fragment's own
                                // activity.
                                DialogUtils.showDialogSafely(BaseApplication.mainActivity, dialogInstance)
                            }
                        }
                    }
                    1 -> {
                        // DelayedPlayerUpdate with mode 2 runs on the shared executor rather than
                        // on the click thread.
                        ThreadPools.executor.execute(DelayedPlayerUpdate(fragment, 2))
                    }
                    2 -> {
                        val context: Context? = fragment.activity
                        val intent = Intent(context, CircularTimePicker::class.java)
                        context!!.startActivity(intent)
                    }
                    3 -> {
                        val context: Context? = fragment.activity
                        val intent = Intent(context, PlaybackSpeedPicker::class.java)
                        context!!.startActivity(intent)
                    }
                    4 -> {
                        // The panel is collapsed through the captured activity c, while the search
                        // goes through the fragment's own activity, and only when that is a
                        // MainActivity.
                        activity!!.slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
                        val mainActivity = fragment.activity as? MainActivity
                        if (mainActivity != null) {
                            mainActivity.searchCurrentTrack()
                        }
                    }
                }
                // Runs for any pressed index, including ones that match no branch above, so the
                // menu closes after every choice.
                dialog.dismiss()
            }
            4 -> {
                val player = b as FloatingPlayer
                val url = c as Uri
                // The player's dialogShowing flag is cleared before the dialog is dismissed and
                // the URI is opened, so the player no longer reports an open dialog.
                player.dialogShowing = false
                dialog.dismiss()
                player.openUri(url)
            }
        }
    }
}
