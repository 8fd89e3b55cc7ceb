package util.app.core.timing;

import util.logging.SecureLogger;

// Logs how long a payment step took since its start (currentTimeMillis).
public final class TimingLog {
    private static final String TAG = "TimingLog";

    private TimingLog() {
    }

    public static void record(String step, long start) {
        SecureLogger.logDebug(TAG, step + ": " + (System.currentTimeMillis() - start) + " ms");
    }
}
