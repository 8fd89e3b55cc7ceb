package util.sdk.common.errors;

import util.crypto.bytes.ErrorLogger;

// Formats a throwable with its stack trace for the SDK's logs.
public final class ThrowableFormatter {
    private ThrowableFormatter() {
    }

    public static String format(Throwable throwable) {
        return ErrorLogger.stackTraceOf(throwable);
    }
}
