/*
 * Tracks network connectivity from broadcasts and passes the state to registered listeners.
 * onReceive updates connected from the ConnectivityManager, then calls notifyListener for each
 * entry in listeners.
 */
package com.cydaria.playback.youtube

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

import java.util.ArrayList

class NetworkStateReceiver: BroadcastReceiver() {

    val listeners = ArrayList<ConnectivityListener>()
    /**
     * Null until a broadcast first sets it; notifyListener stays silent while it is null.
     */
    var connected: Boolean? = null

    interface ConnectivityListener {
        fun onConnected()
        fun onDisconnected()
    }

    fun notifyListener(listener: ConnectivityListener?) {
        if (connected != null && listener != null){
            if (connected == true)
                listener.onConnected()
            else
                listener.onDisconnected()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.extras == null) return

        // Update connectivity
        val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = conn.activeNetworkInfo
        // If the active network is not connected and the intent lacks EXTRA_NO_CONNECTIVITY set to
        // true, connected keeps its previous value, and listeners are still notified with it.
        if (activeNetwork != null && activeNetwork.state == NetworkInfo.State.CONNECTED) {
            connected = true
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
            connected = false

        for (listener in listeners)
            notifyListener(listener)
    }
}
