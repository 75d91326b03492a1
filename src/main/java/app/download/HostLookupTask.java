package app.download;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

public final class HostLookupTask implements Callable {

    public final String hostname;

    public HostLookupTask(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Resolves every address of hostname and blocks the calling thread; an unknown host throws
     * UnknownHostException.
     */
    @Override
    public final Object call() throws UnknownHostException {
        InetAddress[] inetAddresses = InetAddress.getAllByName(this.hostname);
        return s7.b_2.B(inetAddresses);
    }
}
