package util.bundle;

import java.net.URI;

import util.transport.api.ErrorCode2;
import util.transport.api.ProtocolException2;

// Accepts only absolute https endpoints with a host.
public final class EndpointChecker {
    private EndpointChecker() {
    }

    public static void check(URI endpoint) throws ProtocolException2 {
        if (!"https".equalsIgnoreCase(endpoint.getScheme()) || endpoint.getHost() == null) {
            throw new ProtocolException2(ErrorCode2.GENERIC, "endpoint not accepted: " + endpoint);
        }
    }
}
