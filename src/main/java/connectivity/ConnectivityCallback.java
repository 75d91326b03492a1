/*
 * Passes Android network callbacks on to the listener held in the strategy's b field. onAvailable
 * calls that listener's two-argument a with a pair computed by c_2 from the network and context.
 * Capability and link-property changes call its b with the same pair. onLost calls its no-argument
 * a only when c_2.b still gives "none" for the context.
 */
package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.ironsource.network.c_2;
import com.ironsource.sdk.service.Connectivity.d_2;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final d_2 strategy;
    public final Context context;

    public ConnectivityCallback(d_2 strategy, Context context) {
        this.strategy = strategy;
        this.context = context;
    }

    /**
     * A null network still produces a report: the pair is then built from c_2.b(context) and from
     * c_2.a applied to the context's own network.
     */
    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        d_2 strategy = this.strategy;
        Context context = this.context;
        if (network != null) {
            strategy.b.a(c_2.a(network, context), c_2.a(context, network));
        } else {
            // No network given: fall back to the currently active one.
            strategy.b.a(c_2.b(context), c_2.a(context, c_2.a(context)));
        }
    }

    /**
     * A null network is dropped here, unlike in onAvailable, and the pair is recomputed from the
     * network and context.
     */
    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        if (network != null) {
            com.ironsource.sdk.service.Connectivity.c_2 listener = this.strategy.b;
            Context context = this.context;
            listener.b(c_2.a(network, context), c_2.a(context, network));
        }
    }

    /**
     * Same forwarding as onCapabilitiesChanged: the pair comes from the network and context, and
     * null networks are skipped.
     */
    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        if (network != null) {
            com.ironsource.sdk.service.Connectivity.c_2 listener = this.strategy.b;
            Context context = this.context;
            listener.b(c_2.a(network, context), c_2.a(context, network));
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        // The lost network is not consulted; only the context-wide check decides whether the loss
        // is reported.
        if (c_2.b(this.context).equals("none")) {
            this.strategy.b.a();
        }
    }
}
