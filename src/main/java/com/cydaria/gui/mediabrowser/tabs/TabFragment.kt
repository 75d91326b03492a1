package com.cydaria.gui.mediabrowser.tabs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import compat.ActionHandler
import app.http2.HttpUtils
import menu.MenuActions

abstract class TabFragment : Fragment() {

    @JvmField
    val tag: String = ""

    override fun C(savedInstanceState: Bundle?) {
        F = true

        b0(true)
    }

    override fun M(item: MenuItem): Boolean {
        MenuActions.mapCodeToAction(item.itemId)
        // Item 63 is handled entirely here: it releases the player's playback thread if a player
        // exists. Every other id goes to MenuActions.
        val handled: Boolean = if (item.itemId == 63) {
            val p = HttpUtils.player
            if (p != null) {
                p.playbackThread?.release(p)
            }
            true
        } else {
            k()
            MenuActions.handleMenuAction(item.itemId)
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

    abstract fun onPlaystateChanged()

    final override fun N() {
        F = true

        // This uses the same k() null check as P, so unregistering only runs where registration
        // would have run.
        if (null != k()) {
            W().unregisterReceiver(playstateReceiver)
        }
    }

    override fun P() {
        F = true

        val filter = IntentFilter()
        filter.addAction("com.atp.playstatechanged.not.sticky");
        val act = k();
        if (null != act) {
            // From Android O onward, registration goes through ActionHandler. Older versions
            // register on W() directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ActionHandler.registerReceiver(W(), playstateReceiver, filter)
            } else {
                W().registerReceiver(playstateReceiver, filter)
            }
        }
    }
}
