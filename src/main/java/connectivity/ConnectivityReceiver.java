/*
 * Broadcast receiver that, on every broadcast, reads c_2.b for the context and hands the result to
 * the strategy's a listener. The intent's contents play no part in the outcome.
 */
package connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ironsource.network.c_2;
import com.ironsource.sdk.service.Connectivity.BroadcastReceiverStrategy;

import org.json.JSONObject;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public final BroadcastReceiverStrategy strategy;

    public ConnectivityReceiver(BroadcastReceiverStrategy broadcastReceiverStrategy) {
        this.strategy = broadcastReceiverStrategy;
    }

    // Reports either a lost connection or the current connection type.
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String connectionType = c_2.b(context);
        boolean equals = connectionType.equals("none");
        BroadcastReceiverStrategy broadcastReceiverStrategy = this.strategy;
        // Exactly "none" picks the no-argument call; any other string s becomes a(s, new
        // JSONObject()) with an empty object.
        if (equals) {
            broadcastReceiverStrategy.a.a();
        } else {
            broadcastReceiverStrategy.a.a(connectionType, new JSONObject());
        }
    }
}
