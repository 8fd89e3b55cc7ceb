package util.crypto.bytes;

import android.util.Log;

import util.logging.SecureLogger;

// Formats and logs throwables for the SDK's error reports.
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public enum Level {
        DEBUG, INFO, ERROR
    }

    private ErrorLogger() {
    }

    public static String stackTraceOf(Throwable throwable) {
        return throwable == null ? "" : Log.getStackTraceString(throwable);
    }

    public static String describe(Throwable throwable) {
        return stackTraceOf(throwable);
    }

    public static String formatError(Throwable throwable) {
        return stackTraceOf(throwable);
    }

    public static String formatThrowable(Throwable throwable) {
        return stackTraceOf(throwable);
    }

    public static void logException(Throwable throwable) {
        SecureLogger.logError(TAG, stackTraceOf(throwable));
    }

    public static void log(String message, Level level) {
        if (level == Level.ERROR) {
            SecureLogger.logError(TAG, message);
        } else if (level == Level.INFO) {
            SecureLogger.logInfo(TAG, message);
        } else {
            SecureLogger.logDebug(TAG, message);
        }
    }
}
