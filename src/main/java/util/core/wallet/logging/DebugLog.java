package util.core.wallet.logging;

import util.logging.SecureLogger;

// Debug log of the card entry code; hands on to SecureLogger.
public final class DebugLog {
    private DebugLog() {
    }

    public static void logDebug(String tag, String message) {
        SecureLogger.logDebug(tag, message);
    }
}
