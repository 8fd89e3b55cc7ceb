package util.core.wallet.trace;

import util.logging.SecureLogger;

// Trace log of the card entry code; hands on to SecureLogger.
public final class Tracer {
    private Tracer() {
    }

    public static void trace(String tag, String message) {
        SecureLogger.logDebug(tag, message);
    }
}
