/*
 * Two static helpers: one builds a single-entry map, the other appends a message to the caller's
 * builder and logs the builder's whole accumulated text through the mediation adapter.
 */
package app.tracklist;

import com.applovin.mediation.adapters.ByteDanceMediationAdapter;

import java.util.HashMap;

public final class MediationLog {

    public static HashMap createMap(final String path, final String obj) {
        HashMap mp = new HashMap<>();
        mp.put(path, obj);
        return mp;
    }

    public static void logMessage(StringBuilder sbr, String msg, ByteDanceMediationAdapter mediator) {
        sbr.append(msg);
        mediator.log(sbr.toString());
    }
}
