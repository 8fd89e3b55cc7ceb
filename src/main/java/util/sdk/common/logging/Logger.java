package util.sdk.common.logging;

import util.logging.SecureLogger;

// Logger of the SDK's exceptions; hands on to SecureLogger.
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        SecureLogger.logDebug(tag, message);
    }
}
