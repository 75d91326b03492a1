/*
 * Resolves a host name to all of its IP addresses as a Callable, so the blocking lookup can run on
 * an executor. An unknown host reaches the caller as UnknownHostException from call.
 */
package app.download;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Callable;

public final class HostLookupTask implements Callable<List<InetAddress>> {

    public final String hostname;

    public HostLookupTask(String hostname) {
        this.hostname = hostname;
    }

    @Override
    public final List<InetAddress> call() throws UnknownHostException {
        InetAddress[] inetAddresses = InetAddress.getAllByName(this.hostname);
        return kotlin.collections.ArraysKt.toList(inetAddresses);
    }
}
