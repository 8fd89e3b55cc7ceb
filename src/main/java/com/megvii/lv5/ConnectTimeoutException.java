/*
 * An InterruptedIOException for a failed or timed-out connection that records the target HttpHost
 * and builds its message from the host, any addresses and the cause.
 */
package com.megvii.lv5;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.util.Arrays;

import org.apache.http.HttpHost;

public class ConnectTimeoutException extends InterruptedIOException {
    private static final long serialVersionUID = -4816682903149535989L;
    private final HttpHost host;

    public ConnectTimeoutException() {
        super();
        this.host = null;
    }

    public ConnectTimeoutException(IOException cause, HttpHost host, InetAddress... remoteAddresses) {
        // Example: a null host, no addresses and a cause whose message is "refused" give "Connect
        // to remote host failed: refused". A cause without a message makes the text end in " timed
        // out" instead.
        super("Connect to " + ((host != null ? host.toHostString() : "remote host") + ((remoteAddresses == null || remoteAddresses.length <= 0) ? "" : " " + Arrays.asList(remoteAddresses))) + ((cause == null || cause.getMessage() == null) ? " timed out" : " failed: " + cause.getMessage()));
        this.host = host;
        // Keeps the original IOException in the cause chain; the superclass constructor above sets
        // no cause, so initCause can still set it.
        initCause(cause);
    }

    public ConnectTimeoutException(String str) {
        super(str);
        this.host = null;
    }

    public HttpHost getHost() {
        return this.host;
    }
}
