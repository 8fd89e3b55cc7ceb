package util.codec2;

import util.logging.SecureLogger;

// Short-hand logger of the enrollment code; hands on to SecureLogger.
public final class Logger2 {
    private Logger2() {
    }

    public static void log(String tag, String message) {
        SecureLogger.logDebug(tag, message);
    }

    public static void logInfo(String tag, String message) {
        SecureLogger.logInfo(tag, message);
    }

    public static void record(String tag, String message) {
        SecureLogger.logDebug(tag, message);
    }
}
