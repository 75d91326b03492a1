package com.cydaria.gui.mediabrowser.tabs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.http2.HttpUtils
import app.helper.AppHelpers

abstract class TabFragment : Fragment() {

    @JvmField
    val tag: String = ""

    /** Set once the tab's onCreate has run. */
    @JvmField
    var isCreated: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppHelpers.mapCodeToAction(item.itemId)
        // Item 63 is handled entirely here: it releases the player's playback thread if a player
        // exists. Every other id goes to AppHelpers.
        val handled: Boolean = if (item.itemId == 63) {
            val p = HttpUtils.player
            if (p != null) {
                p.closePlayer()
            }
            true
        } else {
            activity
            AppHelpers.handleMenuAction(item.itemId)
        }

        return handled
    }

    private val playstateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.atp.playstatechanged.not.sticky" == intent.action) {
                onPlaystateChanged()
            }
        }
    }

    open fun onPlaystateChanged() {}

    // Tab hooks; each tab overrides the ones it supports.
    open fun refreshAdapter() {}

    open fun clearCachedViews() {}

    open fun refresh() {}

    open fun refreshList() {}

    open fun onVisibilityChanged(isVisible: Boolean) {}

    /** Back: closes what the tab has opened (its list shows again) and returns true; false with nothing opened. */
    open fun onBackPressed(): Boolean = false

    final override fun onPause() {
        super.onPause()

        // This uses the same k() null check as P, so unregistering only runs where registration
        // would have run.
        if (null != activity) {
            requireActivity().unregisterReceiver(playstateReceiver)
        }
    }

    override fun onResume() {
        super.onResume()

        val filter = IntentFilter()
        filter.addAction("com.atp.playstatechanged.not.sticky");
        val act = activity;
        if (null != act) {
            // From Android O onward, registration goes through ActionHandler. Older versions
            // register on W() directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requireActivity().registerReceiver(playstateReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                requireActivity().registerReceiver(playstateReceiver, filter)
            }
        }
    }
}
